// Stand-in server (not the app's real server): a car's position, its settings, related devices, two-point lookups and reverse geocoding.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A car's latest data joins its row in "objects" (position in the map's BD-09, speed, state) with
 * its row in "locations" (location sources, defence circle with its centre in GPS WGS-84, device
 * status, related devices, device-login setting). Cars without a "locations" row get the defaults.
 */
public class LocationApis {
    /** Places farther than this from a position give it no address. */
    private static final double ADDRESS_REACH = 50000;

    public static void register(StandInServer s) {
        final Store store = s.store();
        // objIds (comma separated): the latest data of each of those cars the user may see.
        s.route("api/GetObjectTracks", call -> {
            Set<String> visible = visibleCars(store, call.user());
            List<JsonObject> result = new ArrayList<>();
            for (String id : call.param("objIds", "").split(",")) {
                JsonObject car = store.first("objects", "ObjectID", id.trim());
                if (car != null && visible.contains(id.trim())) {
                    result.add(objectData(store, car));
                }
            }
            return result;
        });
        // objectid: the ids of the devices related to that car, comma separated ("" for none).
        s.route("api/GetVehicleRelatedObjs", call -> text(extra(store, visibleCar(store, call, "objectid")), "related", ""));
        // objectID alone reads the device-login setting; with isDeviceLogin (1 with a queryPwd of
        // 6 to 15 characters, or 0) it changes it.
        s.route("api/object", call -> {
            JsonObject car = visibleCar(store, call, "objectID");
            JsonObject extra = extra(store, car);
            String change = call.param("isDeviceLogin");
            if (change == null) {
                JsonObject r = new JsonObject();
                r.addProperty("isDeviceLogin", extra.has("isDeviceLogin") ? extra.get("isDeviceLogin").getAsInt() : 0);
                return r;
            }
            String pwd = call.param("queryPwd", "");
            if ("1".equals(change) && (pwd.length() < 6 || pwd.length() > 15)) {
                throw new Fault(1, "密码长度须为6到15位");
            }
            if (!"1".equals(change) && !"0".equals(change)) {
                throw new Fault(1, "参数isDeviceLogin错误");
            }
            extra.addProperty("isDeviceLogin", Integer.parseInt(change));
            extra.addProperty("queryPwd", "1".equals(change) ? pwd : "");
            return null;
        });
        // location "lon,lat" (BD-09): a text reply "[0]" + the address, the nearest place's.
        s.route("geocoder", call -> {
            String[] lonLat = call.required("location").split(",");
            String address = lonLat.length == 2 ? address(store, number(lonLat[1]), number(lonLat[0])) : null;
            if (address == null) {
                throw new IllegalArgumentException("无法解析该位置: " + call.param("location"));
            }
            return new Raw("text/plain; charset=utf-8", ("[0]" + address).getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The car the named value gives, refused when the user may not see it. */
    static JsonObject visibleCar(Store store, Call call, String name) {
        String id = call.required(name);
        JsonObject car = store.first("objects", "ObjectID", id);
        if (car == null || !visibleCars(store, call.user()).contains(id)) {
            throw new Fault(1, "车辆不存在或无权查看");
        }
        return car;
    }

    /** A car login sees its car and the devices related to it; other users their accounts' cars. */
    static Set<String> visibleCars(Store store, JsonObject user) {
        Set<String> ids = new LinkedHashSet<>();
        if (user.get("loginflag").getAsInt() == 2) {
            String own = user.get("objectID").getAsString();
            ids.add(own);
            JsonObject car = store.first("objects", "ObjectID", own);
            if (car != null) {
                for (String id : text(extra(store, car), "related", "").split(",")) {
                    ids.add(id.trim());
                }
            }
        } else {
            for (JsonObject car : HomeApis.cars(store, HomeApis.hold(store, user.get("holdid").getAsString()))) {
                ids.add(car.get("ObjectID").getAsString());
            }
        }
        return ids;
    }

    /** The car's row in "locations", added when it has none. */
    static JsonObject extra(Store store, JsonObject car) {
        JsonObject row = store.first("locations", "ObjectID", car.get("ObjectID").getAsString());
        if (row == null) {
            row = new JsonObject();
            row.add("ObjectID", car.get("ObjectID"));
            store.table("locations").add(row);
        }
        return row;
    }

    /** The car in WeekInstallBean.ObjectData's shape. */
    static JsonObject objectData(Store store, JsonObject car) {
        JsonObject extra = extra(store, car);
        String flag = text(extra, "gpsFlag", "30");
        String lat = number(car, "Lat");
        String lon = number(car, "Lon");
        String bsLat = text(extra, "bsLat", "0");
        String bsLon = text(extra, "bsLon", "0");
        String wifiLat = text(extra, "wifiLat", "0");
        String wifiLon = text(extra, "wifiLon", "0");
        String gpsTime = text(car, "GPSTime", "");
        boolean online = car.get("TransType").getAsInt() == 1;
        boolean stopped = car.get("IsStop").getAsBoolean();
        int radius = extra.has("defenseRadius") ? extra.get("defenseRadius").getAsInt() : 0;
        JsonObject hold = store.first("holds", "holdid", car.get("HoldID").getAsString());

        JsonObject o = new JsonObject();
        o.add("objectId", car.get("ObjectID"));
        o.addProperty("objectName", text(car, "ObjectName", ""));
        o.addProperty("objectCode", text(car, "ObjectCode", ""));
        o.addProperty("objectType", text(car, "ObjectType", ""));
        o.addProperty("imei", text(car, "IMEI", ""));
        o.addProperty("sim", text(car, "SIM", ""));
        o.add("holdId", car.get("HoldID"));
        o.addProperty("holdName", hold == null ? "" : hold.get("name").getAsString());
        o.addProperty("lat", lat);
        o.addProperty("lon", lon);
        o.addProperty("gpsLat", lat);
        o.addProperty("gpsLon", lon);
        o.addProperty("bsLat", bsLat);
        o.addProperty("bsLon", bsLon);
        o.addProperty("wifiLat", wifiLat);
        o.addProperty("wifiLon", wifiLon);
        o.addProperty("gpsFlag", flag);
        o.addProperty("gpsTime", gpsTime);
        o.addProperty("bsTime", "0".equals(bsLat) ? "" : gpsTime);
        o.addProperty("wifiTime", "0".equals(wifiLat) ? "" : gpsTime);
        o.addProperty("rcvTime", text(car, "RcvTime", ""));
        o.addProperty("speed", number(car, "Speed"));
        o.addProperty("direct", number(car, "Direct"));
        o.addProperty("transType", online ? "1" : "0");
        o.addProperty("isAlarm", car.get("IsAlarm").getAsBoolean() ? "1" : "0");
        o.addProperty("alarmDesc", text(extra, "alarmDesc", ""));
        o.addProperty("isstopState", stopped ? "静止" : "行驶");
        o.addProperty("carstate", text(extra, "carstate", stopped ? "ACC关" : "ACC开"));
        o.add("state", car.get("State"));
        o.addProperty("statusDes", flag.startsWith("31") ? "基站定位" : flag.startsWith("34") ? "WIFI定位" : "GPS定位");
        o.addProperty("mileage", number(car, "Mileage"));
        o.addProperty("dayMileage", number(car, "TheDayMileage"));
        o.add("MDTTypeStatus", car.get("MDTTypeStatus"));
        o.addProperty("runOrStopDeffTime", text(extra, "runOrStopDeffTime", ""));
        o.addProperty("defenseRadius", String.valueOf(radius));
        o.addProperty("isDefences", radius > 0 ? 1 : 0);
        o.addProperty("deLat", text(extra, "deLat", "0"));
        o.addProperty("deLon", text(extra, "deLon", "0"));
        o.addProperty("gpsLocatinAddr", orEmpty(address(store, number(lat), number(lon))));
        o.addProperty("lbsLocatinAddr", orEmpty("0".equals(bsLat) ? address(store, number(lat), number(lon))
                : address(store, number(bsLat), number(bsLon))));
        o.addProperty("startTime", text(extra, "startTime", ""));
        o.addProperty("stopTime", text(extra, "stopTime", ""));
        JsonObject status = new JsonObject();
        status.add("objectId", car.get("ObjectID"));
        status.addProperty("acc", stopped ? "0" : "1");
        status.addProperty("gpsSignal", text(extra, "gpsSignal", "0"));
        status.addProperty("gsmSignal", text(extra, "gsmSignal", "0"));
        status.addProperty("voltage", text(extra, "voltage", "0"));
        status.addProperty("speed", number(car, "Speed"));
        status.addProperty("sim", text(car, "SIM", ""));
        o.add("MDTStatus", status);
        return o;
    }

    /** The nearest place's address and distance, or null when no place is within reach. */
    static String address(Store store, double lat, double lng) {
        JsonObject nearest = null;
        double best = ADDRESS_REACH;
        for (JsonObject p : store.table("places")) {
            double d = distance(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
            if (d <= best) {
                best = d;
                nearest = p;
            }
        }
        return nearest == null ? null : nearest.get("address").getAsString() + "附近" + Math.round(best) + "米";
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** A number field as the app shows it: 46.5 stays "46.5", 90.0 becomes "90". */
    private static String number(JsonObject o, String name) {
        if (!o.has(name) || o.get(name).isJsonNull()) {
            return "0";
        }
        double v = o.get(name).getAsDouble();
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static String text(JsonObject o, String name, String fallback) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    /** Haversine distance in meters. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double h = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6378137 * Math.asin(Math.sqrt(h));
    }
}
