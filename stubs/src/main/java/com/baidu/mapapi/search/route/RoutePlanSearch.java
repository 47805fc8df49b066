// Stand-in for the Baidu map SDK's RoutePlanSearch (the SDK can't be had here): asks the stand-in server's map/route
// for a driving route and hands it to the listener on the main looper.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.ServerQuery;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * drivingSearch returns nothing here, while the SDK's drivingSearch returns a boolean telling
 * whether the request was sent. The option's policy is never passed to the server, while the SDK
 * plans the route by it (ECAR_DIS_FIRST puts shortest distance first).
 */
public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        Map<String, String> params = new HashMap<>();
        params.put("fromLat", String.valueOf(option.from.location.latitude));
        params.put("fromLng", String.valueOf(option.from.location.longitude));
        params.put("toLat", String.valueOf(option.to.location.latitude));
        params.put("toLng", String.valueOf(option.to.location.longitude));
        ServerQuery.ask("map/route", params, new ServerQuery.Reply() {
            @Override
            public void done(SearchResult.ERRORNO error, JsonElement result) {
                DrivingRouteResult r = new DrivingRouteResult();
                r.error = error;
                if (error == SearchResult.ERRORNO.NO_ERROR) {
                    JsonObject route = result.getAsJsonObject();
                    DrivingRouteLine line = new DrivingRouteLine();
                    line.distance = route.get("distance").getAsInt();
                    line.duration = route.get("duration").getAsInt();
                    for (JsonElement e : route.getAsJsonArray("steps")) {
                        JsonObject s = e.getAsJsonObject();
                        DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep();
                        step.distance = s.get("distance").getAsInt();
                        step.duration = s.get("duration").getAsInt();
                        step.instructions = ServerQuery.text(s, "instructions");
                        for (JsonElement p : s.getAsJsonArray("points")) {
                            JsonArray ll = p.getAsJsonArray();
                            step.wayPoints.add(new LatLng(ll.get(0).getAsDouble(), ll.get(1).getAsDouble()));
                        }
                        line.steps.add(step);
                    }
                    r.routeLines = Collections.singletonList(line);
                }
                if (listener != null) {
                    listener.onGetDrivingRouteResult(r);
                }
            }
        });
    }

    /** Results that arrive afterwards go to no one. */
    public void destroy() {
        listener = null;
    }
}
