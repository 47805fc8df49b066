// Stand-in server (not the app's real server): tracks, parking, travel records, rails (fences) and two-point addresses.
// Tracks, trips, stops and alarms are computed from the table "trackpoints" (a car's GPS points by ObjectID and
// GPSTime, in the map's BD-09 coordinates; a point with "Alarm" is an alarm); two-point addresses are the table
// "pois" (BD-09), rails the table "rails" (the centre as the app sends it, WGS-84, and the cars bound to it).
// Positions that the app converts for the map itself (Lat/Lon, lat/lng) are answered in WGS-84.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TrackApis {
    /** A gap between two points longer than this ends a trip; the car stood still in between. */
    private static final long TRIP_GAP = 10 * 60 * 1000L;
    /** Stops this close together are the same place. */
    private static final double SAME_PLACE = 300;
    private static final double XPI = Math.PI * 3000.0 / 180.0;

    public static void register(StandInServer s) {
        s.route("api/GetTimeRange", TrackApis::timeRange);
        s.route("api/PlayBack2", TrackApis::playBack);
        s.route("api/GetObjectStayEvent", TrackApis::stayEvents);
        s.route("api/alarminfo", TrackApis::alarms);
        s.route("api/ObjectStopDetailEx", TrackApis::dayStops);
        s.route("api/GetObjectStopThreeMonthsDetail", TrackApis::stopHistory);
        s.route("api/TravelListByDayEx", TrackApis::dayTrips);
        s.route("api/POI", TrackApis::poi);
        s.route("api/AreaManage", TrackApis::areaManage);
    }

    // ---- tracks ----

    /** objectId, timerange (3h, halfday, 1day, or topic: the last 5 trips): its first and last point, or its own ends when it has none. */
    static Object timeRange(Call call) {
        call.user();
        int car = car(call, "objectId");
        long now = System.currentTimeMillis();
        String range = call.required("timerange");
        long from;
        long to = now;
        List<JsonObject> points;
        if ("topic".equals(range)) {
            points = lastTrips(call.store, car, 5);
            from = now - 12 * 3600 * 1000L;
        } else {
            long hours = "3h".equals(range) ? 3 : "halfday".equals(range) ? 12 : "1day".equals(range) ? 24 : 0;
            if (hours == 0) {
                throw new Fault(1, "时间范围不正确: " + range);
            }
            from = now - hours * 3600 * 1000L;
            points = points(call.store, car, from, to);
        }
        JsonObject r = new JsonObject();
        r.addProperty("stime", points.isEmpty() ? format(from) : text(points.get(0), "GPSTime"));
        r.addProperty("etime", points.isEmpty() ? format(to) : text(points.get(points.size() - 1), "GPSTime"));
        return r;
    }

    /** ObjectID, Stime, Etime (or topic=N: the last N trips): the points and a summary; none is an error. */
    static Object playBack(Call call) {
        call.user();
        int car = car(call, "ObjectID");
        List<JsonObject> points = call.param("topic") != null ? lastTrips(call.store, car, call.intParam("topic", 5))
                : points(call.store, car, time(call.required("Stime")), time(call.required("Etime")));
        if (points.isEmpty()) {
            throw new Fault(1, "该时间段没有轨迹");
        }
        JsonArray info = new JsonArray();
        double km = 0;
        JsonObject prev = null;
        for (JsonObject p : points) {
            km += prev == null ? 0 : distance(prev, p) / 1000;
            prev = p;
            double[] gps = wgs(num(p, "Lat"), num(p, "Lon"));
            JsonObject o = new JsonObject();
            o.addProperty("Direct", String.valueOf(p.get("Direct").getAsInt()));
            o.addProperty("GPSFlag", "30");
            o.addProperty("GPSTime", text(p, "GPSTime"));
            o.addProperty("RcvTime", format(time(text(p, "GPSTime")) + 10000));
            o.addProperty("Lat", String.format("%.6f", gps[0]));
            o.addProperty("Lon", String.format("%.6f", gps[1]));
            o.addProperty("Mileage", String.format("%.2f", km));
            o.addProperty("OilNum", "0");
            o.addProperty("Speed", text(p, "Speed"));
            o.addProperty("StatusDes", num(p, "Speed") > 0 ? "ACC开,行驶" : "ACC开,静止");
            o.addProperty("TransType", "1");
            o.addProperty("gpsSignal", "12");
            o.addProperty("voltage", "90");
            info.add(o);
        }
        JsonObject first = points.get(0);
        JsonObject last = points.get(points.size() - 1);
        long span = time(text(last, "GPSTime")) - time(text(first, "GPSTime"));
        JsonObject sum = new JsonObject();
        sum.addProperty("StartTime", text(first, "GPSTime"));
        sum.addProperty("EndTime", text(last, "GPSTime"));
        sum.addProperty("StartAddress", address(call.store, num(first, "Lat"), num(first, "Lon")));
        sum.addProperty("EndAddress", address(call.store, num(last, "Lat"), num(last, "Lon")));
        sum.addProperty("TotalMileage", String.format("%.2f", km));
        sum.addProperty("TotalTimes", period(span));
        sum.addProperty("AvgSpeed", String.format("%.1f", span == 0 ? 0 : km / (span / 3600000.0)));
        JsonArray sums = new JsonArray();
        sums.add(sum);
        JsonObject r = new JsonObject();
        r.add("Info", info);
        r.add("Sum", sums);
        r.add("Event", new JsonArray());
        return r;
    }

    /** objectId, startTime, endTime: the stops that overlap the range. */
    static Object stayEvents(Call call) {
        call.user();
        long from = time(call.required("startTime"));
        long to = time(call.required("endTime"));
        JsonArray out = new JsonArray();
        for (Stop s : stops(call.store, car(call, "objectId"))) {
            if (s.start <= to && s.end >= from) {
                JsonObject o = new JsonObject();
                o.addProperty("startTime", format(s.start));
                o.addProperty("bdlat", num(s.at, "Lat"));
                o.addProperty("bdlon", num(s.at, "Lon"));
                o.addProperty("period", period(s.end - s.start));
                out.add(o);
            }
        }
        return out;
    }

    /** objectId, startTime, endTime: the alarm points in the range. */
    static Object alarms(Call call) {
        call.user();
        int car = car(call, "objectId");
        JsonArray out = new JsonArray();
        for (JsonObject p : points(call.store, car, time(call.required("startTime")), time(call.required("endTime")))) {
            if (p.has("Alarm")) {
                double[] gps = wgs(num(p, "Lat"), num(p, "Lon"));
                JsonObject o = new JsonObject();
                o.addProperty("RecID", call.store.table("trackpoints").indexOf(p) + 1);
                o.addProperty("ObjectID", car);
                o.addProperty("AlarmType", text(p, "Alarm"));
                o.addProperty("AlarmDesc", text(p, "Alarm"));
                o.addProperty("GPSTime", text(p, "GPSTime"));
                o.addProperty("RcvTime", text(p, "GPSTime"));
                o.addProperty("Lat", gps[0]);
                o.addProperty("Lon", gps[1]);
                o.addProperty("bLat", num(p, "Lat"));
                o.addProperty("bLon", num(p, "Lon"));
                o.addProperty("Speed", num(p, "Speed"));
                o.addProperty("Direct", p.get("Direct").getAsInt());
                o.addProperty("Cur_Location", address(call.store, num(p, "Lat"), num(p, "Lon")));
                out.add(o);
            }
        }
        return out;
    }

    // ---- parking and travel records ----

    /** objectid, theday: the day's stops (null when none) and the places the car stays at by night and by day. */
    static Object dayStops(Call call) {
        call.user();
        int car = car(call, "objectid");
        long day = time(call.required("theday"));
        List<Stop> all = stops(call.store, car);
        JsonArray list = new JsonArray();
        for (Stop s : all) {
            if (s.start < day + 86400000L && s.end > day) {
                double[] gps = wgs(num(s.at, "Lat"), num(s.at, "Lon"));
                JsonObject o = new JsonObject();
                o.addProperty("stopID", s.ongoing ? "0" : String.valueOf(s.id));
                o.addProperty("lastStopTimes", String.valueOf(samePlace(all, s).size()));
                o.addProperty("Address", address(call.store, num(s.at, "Lat"), num(s.at, "Lon")));
                o.addProperty("Objectid", car);
                o.addProperty("STime", format(s.start));
                o.addProperty("ETime", format(s.end));
                o.addProperty("Lat", gps[0]);
                o.addProperty("Lon", gps[1]);
                o.addProperty("MinuteSpan", (int) ((s.end - s.start) / 60000));
                o.addProperty("RunMileage", Math.round(s.tripKm * 100) / 100.0);
                list.add(o);
            }
        }
        JsonObject places = new JsonObject();
        places.addProperty("VirtualHomePlace", usualPlace(call.store, all, true));
        places.addProperty("VirtualWorkPlace", usualPlace(call.store, all, false));
        JsonObject r = new JsonObject();
        r.add("listStopDetail", list.size() == 0 ? null : list);
        r.add("homeWorkingPlace", places);
        return r;
    }

    /** objectID, lat, lng (WGS-84), pageSize, pageNum: the finished stops of the last three months at that place. */
    static Object stopHistory(Call call) {
        call.user();
        int car = car(call, "objectID");
        double lat = Double.parseDouble(call.required("lat"));
        double lng = Double.parseDouble(call.required("lng"));
        long since = System.currentTimeMillis() - 92L * 86400000L;
        List<Stop> found = new ArrayList<>();
        for (Stop s : stops(call.store, car)) {
            double[] gps = wgs(num(s.at, "Lat"), num(s.at, "Lon"));
            if (!s.ongoing && s.start >= since && distance(lat, lng, gps[0], gps[1]) <= SAME_PLACE) {
                found.add(0, s);
            }
        }
        int size = Math.max(1, call.intParam("pageSize", 10));
        int page = Math.max(1, call.intParam("pageNum", 1));
        JsonArray info = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("startTime", format(found.get(i).start));
            o.addProperty("minuteSpan", period(found.get(i).end - found.get(i).start));
            info.add(o);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("pCount", (found.size() + size - 1) / size);
        JsonObject r = new JsonObject();
        r.add("info", info);
        r.add("pageInfo", pageInfo);
        return r;
    }

    /** ObjectId, stime (a day): the trips that start that day, times of day only, and the day's totals. */
    static Object dayTrips(Call call) {
        call.user();
        int car = car(call, "ObjectId");
        long day = time(call.required("stime"));
        long now = System.currentTimeMillis();
        List<List<JsonObject>> trips = trips(points(call.store, car, 0, Long.MAX_VALUE));
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm:ss");
        JsonArray details = new JsonArray();
        double totalKm = 0;
        long totalTime = 0;
        for (int i = 0; i < trips.size(); i++) {
            List<JsonObject> trip = trips.get(i);
            JsonObject first = trip.get(0);
            JsonObject last = trip.get(trip.size() - 1);
            long start = time(text(first, "GPSTime"));
            long stop = time(text(last, "GPSTime"));
            if (start < day || start >= day + 86400000L) {
                continue;
            }
            double km = length(trip);
            boolean driving = i == trips.size() - 1 && now - stop < TRIP_GAP && num(last, "Speed") > 0;
            long rest = driving ? 0 : (i + 1 < trips.size() ? time(text(trips.get(i + 1).get(0), "GPSTime")) : now) - stop;
            double maxSpeed = 0;
            for (JsonObject p : trip) {
                maxSpeed = Math.max(maxSpeed, num(p, "Speed"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("TravelID", String.valueOf(i + 1));
            o.addProperty("Enabled", driving ? "0" : "1");
            o.addProperty("StartTime", clock.format(new Date(start)));
            o.addProperty("StopTime", clock.format(new Date(stop)));
            o.addProperty("StartAddress", address(call.store, num(first, "Lat"), num(first, "Lon")));
            o.addProperty("StopAddress", address(call.store, num(last, "Lat"), num(last, "Lon")));
            o.addProperty("StartLat", text(first, "Lat"));
            o.addProperty("StartLon", text(first, "Lon"));
            o.addProperty("StopLat", text(last, "Lat"));
            o.addProperty("StopLon", text(last, "Lon"));
            o.addProperty("TravelMileage", String.format("%.2f", km));
            o.addProperty("TravelPeriod", period(stop - start));
            o.addProperty("TravelOil", String.format("%.2f", km * 0.08));
            o.addProperty("TravelAvgOil", "8.00");
            o.addProperty("AvgSpeed", String.format("%.1f", stop == start ? 0 : km / ((stop - start) / 3600000.0)));
            o.addProperty("MaxSpeed", String.format("%.1f", maxSpeed));
            o.addProperty("TravelStopPeriod", rest <= 0 ? "0" : period(rest));
            details.add(o);
            totalKm += km;
            totalTime += stop - start;
        }
        JsonObject statis = new JsonObject();
        statis.addProperty("Mileages", String.format("%.2f", totalKm));
        statis.addProperty("Oils", String.format("%.2f", totalKm * 0.08));
        statis.addProperty("avgOils", "8.00");
        statis.addProperty("avgSpeed", String.format("%.1f", totalTime == 0 ? 0 : totalKm / (totalTime / 3600000.0)));
        JsonObject r = new JsonObject();
        r.add("travelStatis", statis);
        r.add("travelDeltails", details);
        return r;
    }

    // ---- two-point addresses ----

    /**
     * One path, four requests: a JSON body with poiname adds (poi_id 0) or edits a point; maxlon/maxlat/minlon/minlat
     * give the points in that box; lat/lng/radius the points near there; otherwise a page of the account's points.
     * stationType, when sent, is the comma-separated types wanted.
     */
    static Object poi(Call call) {
        JsonObject user = call.user();
        if (call.param("poiname") != null) {
            return savePoi(call, user);
        }
        String types = call.param("stationType", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : call.store.table("pois")) {
            if (types.isEmpty() || ("," + types.replace(" ", "") + ",").contains("," + text(p, "poitypeid") + ",")) {
                rows.add(p);
            }
        }
        JsonArray out = new JsonArray();
        if (call.param("maxlon") != null) {
            double maxLon = call.doubleParam("maxlon", 0), maxLat = call.doubleParam("maxlat", 0);
            double minLon = call.doubleParam("minlon", 0), minLat = call.doubleParam("minlat", 0);
            for (JsonObject p : rows) {
                double lat = num(p, "lat"), lng = num(p, "lng");
                if (lat >= minLat && lat <= maxLat && lng >= minLon && lng <= maxLon) {
                    double[] gps = wgs(lat, lng);
                    JsonObject o = new JsonObject();
                    o.add("StationID", p.get("poi_id"));
                    o.add("StationName", p.get("poiname"));
                    o.add("stationType", p.get("poitypeid"));
                    o.addProperty("Lat", gps[0]);
                    o.addProperty("Lon", gps[1]);
                    o.addProperty("bLat", lat);
                    o.addProperty("bLon", lng);
                    out.add(o);
                }
            }
            return out;
        }
        if (call.param("radius") != null) {
            double lat = Double.parseDouble(call.required("lat"));
            double lng = Double.parseDouble(call.required("lng"));
            for (JsonObject p : rows) {
                if (distance(lat, lng, num(p, "lat"), num(p, "lng")) <= call.doubleParam("radius", 0)) {
                    double[] gps = wgs(num(p, "lat"), num(p, "lng"));
                    JsonObject o = new JsonObject();
                    o.add("poiname", p.get("poiname"));
                    o.addProperty("lat", gps[0]);
                    o.addProperty("lng", gps[1]);
                    out.add(o);
                }
            }
            return out;
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject p : rows) {
            if (p.get("holdID").getAsInt() == user.get("holdid").getAsInt()) {
                mine.add(p);
            }
        }
        mine.sort(Comparator.comparing((JsonObject p) -> text(p, "createtime")).reversed());
        int size = Math.max(1, call.intParam("pageSize", 10));
        int page = Math.max(1, call.intParam("pageNum", 1));
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            JsonObject o = mine.get(i).deepCopy();
            double[] gps = wgs(num(o, "lat"), num(o, "lng"));
            o.addProperty("lat", gps[0]);
            o.addProperty("lng", gps[1]);
            o.addProperty("coordtype", 1);
            out.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("info", out);
        r.addProperty("totalPage", (mine.size() + size - 1) / size);
        r.addProperty("p", page);
        return r;
    }

    /** poi_id (0 adds), poiname, poitypeid, lat, lng (coordtype 2: BD-09, else WGS-84), holdID, remark. */
    private static Object savePoi(Call call, JsonObject user) {
        String name = call.param("poiname").trim();
        if (name.isEmpty()) {
            return refuse("名称不能为空");
        }
        double lat = Double.parseDouble(call.required("lat"));
        double lng = Double.parseDouble(call.required("lng"));
        if (!"2".equals(call.param("coordtype"))) {
            double[] bd = baidu(lat, lng);
            lat = bd[0];
            lng = bd[1];
        }
        int id = call.intParam("poi_id", 0);
        JsonObject row;
        if (id == 0) {
            row = new JsonObject();
            row.addProperty("poi_id", call.store.nextId("pois", "poi_id"));
            row.addProperty("holdID", user.get("holdid").getAsInt());
            row.add("userID", user.get("userid"));
            call.store.table("pois").add(row);
        } else {
            row = call.store.first("pois", "poi_id", String.valueOf(id));
            if (row == null) {
                return refuse("该二押点不存在");
            }
            if (text(row, "auditStatus").contains("通过") && !text(row, "auditStatus").contains("未")) {
                return refuse("审核已通过，无法修改");
            }
        }
        row.addProperty("poiname", name);
        row.addProperty("poitypeid", call.intParam("poitypeid", 3));
        row.addProperty("lat", lat);
        row.addProperty("lng", lng);
        row.addProperty("address", address(call.store, lat, lng));
        row.addProperty("auditStatus", "待审核");
        row.addProperty("createtime", format(System.currentTimeMillis()));
        row.addProperty("remark", call.param("remark", ""));
        return id == 0 ? "上报成功，等待审核" : "修改成功，等待审核";
    }

    /** The add/edit reply the app reads: its message is in "result". */
    private static Raw refuse(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", 1);
        o.addProperty("reason", message);
        o.addProperty("result", message);
        return Raw.json(o);
    }

    // ---- rails ----

    /** action: list (objectid), add / edit (areaname, arealat, arealon, radius; edit: areaid, alarmtype), delete, bind, unbind. */
    static Object areaManage(Call call) {
        JsonObject user = call.user();
        String action = call.required("action");
        List<JsonObject> rails = call.store.table("rails");
        if ("list".equals(action)) {
            String car = String.valueOf(car(call, "objectid"));
            JsonArray out = new JsonArray();
            for (JsonObject rail : rails) {
                if (rail.get("holdid").getAsInt() == user.get("holdid").getAsInt()) {
                    JsonObject o = new JsonObject();
                    for (String f : new String[]{"areaid", "areaname", "arealat", "arealon", "radius", "createdate"}) {
                        o.addProperty(f, text(rail, f));
                    }
                    o.add("Address", rail.get("Address"));
                    o.add("PolygonType", rail.get("PolygonType"));
                    JsonObject bound = rail.getAsJsonObject("bound");
                    o.addProperty("alarmtype", bound.has(car) ? text(bound, car) : "3");
                    out.add(o);
                }
            }
            return out;
        }
        if ("add".equals(action) || "edit".equals(action)) {
            String name = call.required("areaname").trim();
            int radius = call.intParam("radius", 0);
            if (radius < 100 || radius > 5000) {
                throw new Fault(1, "围栏半径须在100到5000米之间");
            }
            double lat = Double.parseDouble(call.required("arealat"));
            double lon = Double.parseDouble(call.required("arealon"));
            JsonObject rail;
            if ("add".equals(action)) {
                rail = new JsonObject();
                rail.addProperty("areaid", call.store.nextId("rails", "areaid"));
                rail.addProperty("alarmtype", "0");
                rail.addProperty("createdate", format(System.currentTimeMillis()));
                rail.addProperty("PolygonType", 1);
                rail.add("holdid", user.get("holdid"));
                rail.add("bound", new JsonObject());
                rails.add(rail);
            } else {
                rail = rail(call);
                String type = call.param("alarmtype", text(rail, "alarmtype"));
                rail.addProperty("alarmtype", type);
                for (Map.Entry<String, JsonElement> e : rail.getAsJsonObject("bound").entrySet()) {
                    e.setValue(new com.google.gson.JsonPrimitive(type));
                }
            }
            rail.addProperty("areaname", name);
            rail.addProperty("arealat", lat);
            rail.addProperty("arealon", lon);
            rail.addProperty("radius", radius);
            double[] bd = baidu(lat, lon);
            rail.addProperty("Address", address(call.store, bd[0], bd[1]));
            return text(rail, "areaid");
        }
        JsonObject rail = rail(call);
        if ("delete".equals(action)) {
            rails.remove(rail);
        } else if ("bind".equals(action)) {
            String type = call.param("alarmtype", text(rail, "alarmtype"));
            rail.getAsJsonObject("bound").addProperty(String.valueOf(car(call, "objectid")), type);
        } else if ("unbind".equals(action)) {
            rail.getAsJsonObject("bound").remove(String.valueOf(car(call, "objectid")));
        } else {
            throw new Fault(1, "不支持的操作: " + action);
        }
        return text(rail, "areaid");
    }

    private static JsonObject rail(Call call) {
        JsonObject rail = call.store.first("rails", "areaid", call.required("areaid"));
        if (rail == null || rail.get("holdid").getAsInt() != call.user().get("holdid").getAsInt()) {
            throw new Fault(1, "该电子围栏不存在");
        }
        return rail;
    }

    // ---- trips and stops from the points ----

    static class Stop {
        int id;
        JsonObject at;
        long start, end;
        boolean ongoing;
        double tripKm;
    }

    /** The car named by the value; a car the server doesn't hold is refused. */
    private static int car(Call call, String name) {
        String id = call.required(name);
        if (call.store.first("objects", "ObjectID", id.trim()) == null) {
            throw new Fault(1, "没有该车辆: " + id);
        }
        return Integer.parseInt(id.trim());
    }

    /** The car's points from..to (inclusive), in time order. */
    private static List<JsonObject> points(Store store, int car, long from, long to) {
        List<JsonObject> out = store.where("trackpoints", p -> p.get("ObjectID").getAsInt() == car
                && time(text(p, "GPSTime")) >= from && time(text(p, "GPSTime")) <= to);
        out.sort(Comparator.comparing(p -> time(text(p, "GPSTime"))));
        return out;
    }

    private static List<List<JsonObject>> trips(List<JsonObject> points) {
        List<List<JsonObject>> trips = new ArrayList<>();
        long last = Long.MIN_VALUE;
        for (JsonObject p : points) {
            long t = time(text(p, "GPSTime"));
            if (trips.isEmpty() || t - last > TRIP_GAP) {
                trips.add(new ArrayList<>());
            }
            trips.get(trips.size() - 1).add(p);
            last = t;
        }
        return trips;
    }

    private static List<JsonObject> lastTrips(Store store, int car, int count) {
        List<List<JsonObject>> trips = trips(points(store, car, 0, Long.MAX_VALUE));
        List<JsonObject> out = new ArrayList<>();
        for (List<JsonObject> trip : trips.subList(Math.max(0, trips.size() - count), trips.size())) {
            out.addAll(trip);
        }
        return out;
    }

    /** Between two trips the car stood at the end of the first; after the last one it still stands there. */
    private static List<Stop> stops(Store store, int car) {
        List<List<JsonObject>> trips = trips(points(store, car, 0, Long.MAX_VALUE));
        List<Stop> stops = new ArrayList<>();
        for (int i = 0; i < trips.size(); i++) {
            List<JsonObject> trip = trips.get(i);
            Stop s = new Stop();
            s.id = i + 1;
            s.at = trip.get(trip.size() - 1);
            s.start = time(text(s.at, "GPSTime"));
            s.ongoing = i == trips.size() - 1;
            s.end = s.ongoing ? Math.max(s.start, System.currentTimeMillis()) : time(text(trips.get(i + 1).get(0), "GPSTime"));
            s.tripKm = length(trip);
            stops.add(s);
        }
        return stops;
    }

    private static List<Stop> samePlace(List<Stop> stops, Stop here) {
        List<Stop> out = new ArrayList<>();
        for (Stop s : stops) {
            if (distance(s.at, here.at) <= SAME_PLACE) {
                out.add(s);
            }
        }
        return out;
    }

    /** The address where the car stood longest by night (22:00-06:00) or by day (09:00-18:00); null when none. */
    private static String usualPlace(Store store, List<Stop> stops, boolean night) {
        Stop best = null;
        long bestTime = 0;
        for (Stop s : stops) {
            long total = 0;
            for (Stop t : samePlace(stops, s)) {
                for (long m = t.start; m < t.end; m += 15 * 60000L) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(m);
                    int h = c.get(Calendar.HOUR_OF_DAY);
                    total += (night ? h >= 22 || h < 6 : h >= 9 && h < 18) ? 1 : 0;
                }
            }
            if (total > bestTime) {
                bestTime = total;
                best = s;
            }
        }
        return best == null ? null : address(store, num(best.at, "Lat"), num(best.at, "Lon"));
    }

    private static double length(List<JsonObject> trip) {
        double m = 0;
        for (int i = 1; i < trip.size(); i++) {
            m += distance(trip.get(i - 1), trip.get(i));
        }
        return m / 1000;
    }

    // ---- helpers ----

    /** The address of the nearest place the map searches know (BD-09). */
    private static String address(Store store, double lat, double lng) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonObject p : store.table("places")) {
            double d = distance(lat, lng, num(p, "lat"), num(p, "lng"));
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        return nearest == null ? "未知位置" : text(nearest, "address") + (best > 500 ? "附近" : "");
    }

    private static String period(long millis) {
        long minutes = Math.max(0, millis / 60000);
        return minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分" : minutes + "分钟";
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** A time as the app sends it: "yyyy-MM-dd HH:mm:ss", with "_" for the space, or shorter. */
    static long time(String value) {
        String v = value.trim().replace('_', ' ');
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern);
                f.setLenient(false);
                return f.parse(v).getTime();
            } catch (ParseException ignored) {
                // try the next shape
            }
        }
        throw new Fault(1, "时间格式不正确: " + value);
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static double num(JsonObject o, String name) {
        return o.get(name).getAsDouble();
    }

    private static double distance(JsonObject a, JsonObject b) {
        return distance(num(a, "Lat"), num(a, "Lon"), num(b, "Lat"), num(b, "Lon"));
    }

    /** Haversine distance in meters. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double h = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6378137 * Math.asin(Math.sqrt(h));
    }

    /** BD-09 to WGS-84 (through GCJ-02, whose offset is taken off at the GCJ point). */
    static double[] wgs(double lat, double lon) {
        double x = lon - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * XPI);
        double t = Math.atan2(y, x) - 0.000003 * Math.cos(x * XPI);
        double gLat = z * Math.sin(t), gLon = z * Math.cos(t);
        double[] d = offset(gLat, gLon);
        return new double[]{gLat - d[0], gLon - d[1]};
    }

    /** WGS-84 to BD-09. */
    static double[] baidu(double lat, double lon) {
        double[] d = offset(lat, lon);
        double gLat = lat + d[0], gLon = lon + d[1];
        double z = Math.sqrt(gLon * gLon + gLat * gLat) + 0.00002 * Math.sin(gLat * XPI);
        double t = Math.atan2(gLat, gLon) + 0.000003 * Math.cos(gLon * XPI);
        return new double[]{z * Math.sin(t) + 0.006, z * Math.cos(t) + 0.0065};
    }

    /** The GCJ-02 offset of a WGS-84 point in China. */
    private static double[] offset(double lat, double lon) {
        double x = lon - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        double common = (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        dLat += common + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        dLon += common + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double rad = lat / 180.0 * Math.PI;
        double magic = 1 - 0.00669342162296594323 * Math.sin(rad) * Math.sin(rad);
        double sqrtMagic = Math.sqrt(magic);
        dLat = dLat * 180.0 / ((6378245.0 * (1 - 0.00669342162296594323)) / (magic * sqrtMagic) * Math.PI);
        dLon = dLon * 180.0 / (6378245.0 / sqrtMagic * Math.cos(rad) * Math.PI);
        return new double[]{dLat, dLon};
    }
}
