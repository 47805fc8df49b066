// Stand-in server (not the app's real server): the map searches that the map SDK stand-in asks for (geocoding,
// reverse geocoding, place suggestions, driving routes), computed from the request and the table "places".
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class MapApis {
    private static final double SPEED = 40 / 3.6;
    private static final int STEPS = 3;
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    public static void register(StandInServer s) {
        s.route("map/geocoder", MapApis::geocode);
        s.route("map/reversegeocoder", MapApis::reverseGeocode);
        s.route("map/suggestion", MapApis::suggestion);
        s.route("map/route", MapApis::route);
    }

    /** address (and city): the first place whose address or name contains it. */
    static Object geocode(Call call) {
        String address = call.required("address");
        String city = call.param("city", "");
        // Unlike a geocoding service, matching here is a plain substring test on the stored
        // places' address or name, and the first match in table order is returned.
        for (JsonObject p : call.store.table("places")) {
            if (inCity(p, city) && (text(p, "address").contains(address) || text(p, "name").contains(address))) {
                return p;
            }
        }
        throw new Fault(1, "没有找到该地址: " + address);
    }

    /** lat, lng: the nearest place, with its distance in meters. */
    static Object reverseGeocode(Call call) {
        double lat = Double.parseDouble(call.required("lat"));
        double lng = Double.parseDouble(call.required("lng"));
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonObject p : call.store.table("places")) {
            double d = distance(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        if (nearest == null) {
            throw new Fault(1, "没有地点数据");
        }
        JsonObject r = nearest.deepCopy();
        r.addProperty("distance", Math.round(best));
        return r;
    }

    /** keyword (and city): the places whose name or address contains the keyword. */
    static Object suggestion(Call call) {
        String keyword = call.required("keyword");
        String city = call.param("city", "");
        JsonArray out = new JsonArray();
        for (JsonObject p : call.store.table("places")) {
            if (inCity(p, city) && (text(p, "name").contains(keyword) || text(p, "address").contains(keyword))) {
                JsonObject s = new JsonObject();
                s.addProperty("key", text(p, "name"));
                s.addProperty("city", text(p, "city"));
                s.addProperty("district", text(p, "district"));
                s.add("lat", p.get("lat"));
                s.add("lng", p.get("lng"));
                out.add(s);
            }
        }
        return out;
    }

    /** fromLat, fromLng, toLat, toLng: the straight way between them in a few steps, at 40 km/h. */
    static Object route(Call call) {
        double fromLat = Double.parseDouble(call.required("fromLat"));
        double fromLng = Double.parseDouble(call.required("fromLng"));
        double toLat = Double.parseDouble(call.required("toLat"));
        double toLng = Double.parseDouble(call.required("toLng"));
        // Unlike a driving-route service, the way is the straight great-circle line between the
        // two points, cut into STEPS equal parts at the fixed SPEED of 40 km/h, with no roads
        // considered.
        double total = distance(fromLat, fromLng, toLat, toLng);
        double bearing = Math.toDegrees(Math.atan2((toLng - fromLng) * Math.cos(Math.toRadians(fromLat)), toLat - fromLat));
        String direction = DIRECTIONS[(int) Math.round((bearing + 360) / 45) % 8];
        JsonArray steps = new JsonArray();
        for (int i = 0; i < STEPS; i++) {
            long meters = Math.round(total / STEPS);
            JsonObject step = new JsonObject();
            step.addProperty("distance", meters);
            step.addProperty("duration", Math.round(meters / SPEED));
            step.addProperty("instructions", (i == 0 ? "从起点向" + direction + "出发，行驶" : "继续向" + direction + "行驶")
                    + meters + "米" + (i == STEPS - 1 ? "，到达终点" : ""));
            JsonArray points = new JsonArray();
            for (int k = i; k <= i + 1; k++) {
                JsonArray point = new JsonArray();
                point.add(fromLat + (toLat - fromLat) * k / STEPS);
                point.add(fromLng + (toLng - fromLng) * k / STEPS);
                points.add(point);
            }
            step.add("points", points);
            steps.add(step);
        }
        JsonObject r = new JsonObject();
        r.addProperty("distance", Math.round(total));
        r.addProperty("duration", Math.round(total / SPEED));
        r.add("steps", steps);
        return r;
    }

    private static boolean inCity(JsonObject place, String city) {
        String c = text(place, "city");
        return city.isEmpty() || c.contains(city) || city.contains(c);
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    /** Haversine distance in meters. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double h = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6378137 * Math.asin(Math.sqrt(h));
    }
}
