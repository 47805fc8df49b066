// Stand-in for the Baidu location SDK's LocationClient (the SDK can't be had here): the phone's position is the
// system property standin.location ("lat,lng" in the map's BD-09 coordinates, default 22.5431,114.0579; anything
// else is a fix that fails with TypeCriteriaException). Fixes go to the listeners on the main looper, once per
// start or request, or every scan span while started; the address comes from the stand-in server when asked for.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.ServerQuery;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            locate();
            if (option.scanSpan >= 1000) {
                main.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored, whereas the Baidu SDK's client uses it to bind to its location
     * service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            main.post(scan);
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacks(scan);
    }

    public void requestLocation() {
        if (started) {
            locate();
        }
    }

    private void locate() {
        final BDLocation fix = new BDLocation();
        String[] parts = System.getProperty("standin.location", "22.5431,114.0579").split(",");
        try {
            fix.latitude = Double.parseDouble(parts[0].trim());
            fix.longitude = Double.parseDouble(parts[1].trim());
            fix.locType = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        } catch (RuntimeException e) {
            fix.locType = BDLocation.TypeCriteriaException;
        }
        if (fix.locType == BDLocation.TypeCriteriaException || !(option.needAddress || option.needLocationDescribe)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    deliver(fix);
                }
            });
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("lat", String.valueOf(fix.latitude));
        params.put("lng", String.valueOf(fix.longitude));
        ServerQuery.ask("map/reversegeocoder", params, new ServerQuery.Reply() {
            @Override
            public void done(SearchResult.ERRORNO error, JsonElement result) {
                JsonObject place = error == SearchResult.ERRORNO.NO_ERROR ? result.getAsJsonObject() : null;
                if (place != null && option.needAddress) {
                    fix.address = new Address(ServerQuery.text(place, "province"), ServerQuery.text(place, "city"),
                            ServerQuery.text(place, "district"), ServerQuery.text(place, "street"), ServerQuery.text(place, "address"));
                }
                if (place != null && option.needLocationDescribe) {
                    fix.locationDescribe = "在" + ServerQuery.text(place, "name") + "附近";
                }
                deliver(fix);
            }
        });
    }

    private void deliver(BDLocation fix) {
        if (started) {
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(fix);
            }
        }
    }
}
