// Stand-in for the Baidu map SDK's GeoCoder (the SDK can't be had here): asks the stand-in server's map/geocoder and
// map/reversegeocoder and hands the result to the listener on the main looper.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.ServerQuery;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * geocode and reverseGeoCode return nothing here, while the SDK's return a boolean telling whether
 * the request was sent, so in this stub every outcome, network failure included, reaches the
 * caller only through the listener.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void geocode(GeoCodeOption option) {
        Map<String, String> params = new HashMap<>();
        params.put("city", option.city);
        params.put("address", option.address);
        ServerQuery.ask("map/geocoder", params, new ServerQuery.Reply() {
            @Override
            public void done(SearchResult.ERRORNO error, JsonElement result) {
                GeoCodeResult r = new GeoCodeResult();
                r.error = error;
                if (error == SearchResult.ERRORNO.NO_ERROR) {
                    JsonObject place = result.getAsJsonObject();
                    r.location = new LatLng(place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
                    r.address = ServerQuery.text(place, "address");
                }
                if (listener != null) {
                    listener.onGetGeoCodeResult(r);
                }
            }
        });
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        Map<String, String> params = new HashMap<>();
        params.put("lat", String.valueOf(option.location.latitude));
        params.put("lng", String.valueOf(option.location.longitude));
        ServerQuery.ask("map/reversegeocoder", params, new ServerQuery.Reply() {
            @Override
            public void done(SearchResult.ERRORNO error, JsonElement result) {
                ReverseGeoCodeResult r = new ReverseGeoCodeResult();
                r.error = error;
                if (error == SearchResult.ERRORNO.NO_ERROR) {
                    r.address = ServerQuery.text(result.getAsJsonObject(), "address");
                }
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(r);
                }
            }
        });
    }

    /** Results that arrive afterwards go to no one. */
    public void destroy() {
        listener = null;
    }
}
