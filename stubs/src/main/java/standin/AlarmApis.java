// Stand-in server (not the app's real server): alarm summaries, lists, out-of-province and long-stay alarms.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlarmApis {
    /** 出行政区域报警: the out-of-province list. */
    static final int OUT_OF_PROVINCE = 1056;
    /** 二押停留报警: the long-stay list. */
    static final int STAY = 1112;

    public static void register(StandInServer s) {
        final Store store = s.store();
        // holdId + time (a day, yyyy-MM-dd; empty: every day): the alarms of the account's cars
        // counted by type, as {"alarmType1002": 3, …}.
        s.route("api/getHisAlarmSummary", call -> {
            call.user();
            JsonObject sum = new JsonObject();
            for (JsonObject alarm : alarms(store, call, call.param("time"), 0)) {
                String key = "alarmType" + alarm.get("AlarmType").getAsInt();
                sum.addProperty(key, sum.has(key) ? sum.get(key).getAsInt() + 1 : 1);
            }
            return sum;
        });
        // An AlarmRequestBean: the cars with alarms on the day stime (of type alarmtype, when
        // given), newest first, each with its counts by type and its latest alarm time; searkey
        // narrows by name, plate or IMEI; paged by p and psize.
        s.route("api/getAlarmSummary", call -> {
            call.user();
            String key = call.param("searkey", "");
            Map<Integer, JsonObject> rows = new LinkedHashMap<>();
            for (JsonObject alarm : alarms(store, call, call.param("stime"), call.intParam("alarmtype", 0))) {
                JsonObject car = store.first("objects", "ObjectID", alarm.get("ObjectID").getAsString());
                if (!(car.get("ObjectName").getAsString().contains(key) || car.get("VehicleNum").getAsString().contains(key)
                        || car.get("IMEI").getAsString().contains(key))) {
                    continue;
                }
                JsonObject row = rows.get(car.get("ObjectID").getAsInt());
                if (row == null) {
                    row = new JsonObject();
                    for (String field : new String[]{"HoldID", "IMEI", "ObjectID", "ObjectName"}) {
                        row.add(field, car.get(field));
                    }
                    row.add("alarmTime", alarm.get("AlarmTime"));
                    rows.put(car.get("ObjectID").getAsInt(), row);
                }
                String type = "alarmType" + alarm.get("AlarmType").getAsInt();
                row.addProperty(type, row.has(type) ? row.get(type).getAsInt() + 1 : 1);
            }
            int size = Math.max(1, call.intParam("psize", 10));
            int index = call.intParam("p", 1);
            JsonObject page = new JsonObject();
            page.addProperty("pcount", (rows.size() + size - 1) / size);
            page.addProperty("pindex", index);
            page.addProperty("total", rows.size());
            page.add("info", Store.GSON.toJsonTree(page(new ArrayList<>(rows.values()), index, size)));
            return page;
        });
        // uid (the page, as the app sends it) + holdId + pageSize: the account's out-of-province
        // alarms, newest first, with the total of all pages beside the result.
        s.route("api/getAreaFenceReport", call -> {
            call.user();
            List<JsonObject> all = alarms(store, call, null, OUT_OF_PROVINCE);
            JsonArray result = new JsonArray();
            for (JsonObject alarm : page(all, call.intParam("uid", 1), call.intParam("pageSize", 10))) {
                JsonObject row = new JsonObject();
                row.add("objectname", car(store, alarm).get("ObjectName"));
                row.add("addr", alarm.get("Addr"));
                row.add("gpstime", alarm.get("AlarmTime"));
                result.add(row);
            }
            JsonObject pageinfo = new JsonObject();
            pageinfo.addProperty("total", all.size());
            JsonObject reply = new JsonObject();
            reply.addProperty("error", 0);
            reply.addProperty("reason", "");
            reply.add("result", result);
            reply.add("pageinfo", pageinfo);
            return Raw.json(reply);
        });
        // did (the page, as the app sends it) + holdId + pageSize: the account's long stays at
        // second-pledge points, newest first.
        s.route("api/getAlarmTwoPoints", call -> {
            call.user();
            List<JsonObject> all = alarms(store, call, null, STAY);
            JsonArray info = new JsonArray();
            for (JsonObject alarm : page(all, call.intParam("did", 1), call.intParam("pageSize", 10))) {
                JsonObject row = new JsonObject();
                row.add("vehiclenum", car(store, alarm).get("VehicleNum"));
                row.add("addr", alarm.get("Addr"));
                row.add("rcvtime", alarm.get("AlarmTime"));
                info.add(row);
            }
            JsonObject stay = new JsonObject();
            stay.addProperty("total", all.size());
            stay.add("info", info);
            return stay;
        });
    }

    /**
     * The alarms of the cars of the account holdId (the user's own when absent) and the accounts
     * below it, on the day (all days when empty) and of the type (all when 0), newest first.
     */
    static List<JsonObject> alarms(Store store, Call call, String day, int type) {
        String holdId = call.param("holdId", call.user().get("holdid").getAsString());
        Map<Integer, JsonObject> cars = new HashMap<>();
        for (JsonObject car : HomeApis.cars(store, HomeApis.hold(store, holdId))) {
            cars.put(car.get("ObjectID").getAsInt(), car);
        }
        String prefix = day == null ? "" : day.trim().substring(0, Math.min(10, day.trim().length()));
        List<JsonObject> found = store.where("alarms", a -> cars.containsKey(a.get("ObjectID").getAsInt())
                && a.get("AlarmTime").getAsString().startsWith(prefix)
                && (type == 0 || a.get("AlarmType").getAsInt() == type));
        found.sort((a, b) -> b.get("AlarmTime").getAsString().compareTo(a.get("AlarmTime").getAsString()));
        return found;
    }

    /** The rows of page index (from 1) of the given size; a page with none is refused as no data. */
    static <T> List<T> page(List<T> all, int index, int size) {
        int from = Math.max(0, (index - 1) * size);
        if (size < 1 || from >= all.size()) {
            throw new Fault(1, "暂无数据");
        }
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static JsonObject car(Store store, JsonObject alarm) {
        return store.first("objects", "ObjectID", alarm.get("ObjectID").getAsString());
    }
}
