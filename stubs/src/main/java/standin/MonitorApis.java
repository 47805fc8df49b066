// Stand-in server (not the app's real server): car lists, favourites, recent cars, group filters and device allocation.
// Tables of its own: monitor_cars (per car: group, location flag, status and alarm texts),
// monitor_groups (the car groups of an account) and monitor_follows (the cars each user follows).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class MonitorApis {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static void register(StandInServer s) {
        final Store store = s.store();
        // The cars of holdID (the signed-in user's account when absent) and of the accounts below
        // it, filtered by state, groupID and Key (name, plate or IMEI), one page of PageSize from P.
        s.route("api/getLocationInfo", call -> {
            JsonObject user = call.user();
            String key = call.param("Key", "").trim();
            String group = call.param("groupID", "0");
            String state = call.param("state", "0");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject car : cars(store, call, user)) {
                String groupOf = String.valueOf(extra(store, car).get("GroupID").getAsInt());
                if (inState(car, state) && ("0".equals(group) || group.equals(groupOf)) && (key.isEmpty()
                        || text(car, "ObjectName").contains(key) || text(car, "VehicleNum").contains(key)
                        || text(car, "IMEI").contains(key))) {
                    rows.add(row(store, car, user));
                }
            }
            return page(rows, call);
        });
        // The followed cars of the user under holdID, by state, paged as above.
        s.route("api/getLocationInfoByState", call -> {
            JsonObject user = call.user();
            String state = call.param("state", "0");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject car : cars(store, call, user)) {
                if (followed(store, user, car) && inState(car, state)) {
                    rows.add(row(store, car, user));
                }
            }
            return page(rows, call);
        });
        // objs: car ids "3001,3005"; those cars the user may see, in that order.
        s.route("api/getCurrentTracks", call -> {
            JsonObject user = call.user();
            List<JsonObject> visible = HomeApis.cars(store, HomeApis.hold(store, user.get("holdid").getAsString()));
            JsonArray info = new JsonArray();
            for (String id : call.param("objs", "").split(",")) {
                for (JsonObject car : visible) {
                    if (text(car, "ObjectID").equals(id.trim())) {
                        info.add(row(store, car, user));
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.add("Info", info);
            return result;
        });
        // The car bean as the list holds it: IsAttention true unfollows, false follows.
        s.route("api/followObject", call -> {
            JsonObject user = call.user();
            JsonObject car = car(store, call.required("ObjectID"));
            boolean follow = !Boolean.parseBoolean(call.param("IsAttention", "false"));
            int userId = user.get("userid").getAsInt();
            store.table("monitor_follows").removeIf(f -> f.get("userid").getAsInt() == userId
                    && f.get("ObjectID").getAsInt() == car.get("ObjectID").getAsInt());
            if (follow) {
                JsonObject f = new JsonObject();
                f.addProperty("userid", userId);
                f.addProperty("ObjectID", car.get("ObjectID").getAsInt());
                store.table("monitor_follows").add(f);
            }
            JsonObject result = new JsonObject();
            result.addProperty("ObjectID", car.get("ObjectID").getAsInt());
            result.addProperty("IsAttention", follow);
            return result;
        });
        // holdId: the counts of its cars (and of the accounts below) by state.
        s.route("api/getDeviceStatistics", call -> {
            call.user();
            List<JsonObject> cars = HomeApis.cars(store, HomeApis.hold(store, call.required("holdId")));
            JsonObject result = new JsonObject();
            result.addProperty("total", cars.size());
            result.addProperty("online", count(cars, c -> inState(c, "1")));
            result.addProperty("offline", count(cars, c -> inState(c, "2")));
            result.addProperty("alarm", count(cars, c -> inState(c, "3")));
            result.addProperty("engineStart", count(cars, c -> inState(c, "5")));
            result.addProperty("engineStop", count(cars, c -> inState(c, "6")));
            result.addProperty("invalid", 0);
            result.addProperty("charttype", 0);
            result.addProperty("lastupdate", LocalDateTime.now().format(TIME));
            return result;
        });
        // holdId: the car groups of that account and the accounts below, with their car counts;
        // the whole reply is the list's bean, so the groups go in "result".
        s.route("api/getGroupInfo", call -> {
            call.user();
            JsonObject hold = HomeApis.hold(store, call.required("holdId"));
            List<JsonObject> holds = HomeApis.subtree(store, hold);
            List<JsonObject> cars = HomeApis.cars(store, hold);
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject g : store.table("monitor_groups")) {
                if (holds.stream().anyMatch(h -> h.get("holdid").getAsInt() == g.get("HoldID").getAsInt())) {
                    int id = g.get("GroupID").getAsInt();
                    JsonObject out = new JsonObject();
                    out.addProperty("groupID", id);
                    out.addProperty("groupName", g.get("GroupName").getAsString());
                    out.addProperty("deviceCount", count(cars, c -> extra(store, c).get("GroupID").getAsInt() == id));
                    groups.add(out);
                }
            }
            return groups;
        });
        // objectId + holdId: moves the car to that account; both must be under the user's account.
        s.route("api/transferDevice", call -> {
            JsonObject user = call.user();
            List<JsonObject> mine = HomeApis.subtree(store, HomeApis.hold(store, user.get("holdid").getAsString()));
            JsonObject car = car(store, call.required("objectId"));
            JsonObject target = HomeApis.hold(store, call.required("holdId"));
            if (!mine.contains(target) || mine.stream().noneMatch(h -> h.get("holdid").equals(car.get("HoldID")))) {
                throw new Fault(1, "无权分配该设备");
            }
            if (target.get("holdid").getAsInt() == car.get("HoldID").getAsInt()) {
                throw new Fault(1, "设备已在该账户下");
            }
            car.addProperty("HoldID", target.get("holdid").getAsInt());
            return null;
        });
        // deviceImei (a car's IMEI or id) and, when given, driverImei: whether the devices have
        // logged in to the server, that is are online.
        s.route("api/queryDeviceLogin", call -> {
            call.user();
            for (String imei : new String[]{call.required("deviceImei"), call.param("driverImei", "")}) {
                if (imei.isEmpty()) {
                    continue;
                }
                JsonObject car = store.first("objects", "IMEI", imei);
                car = car != null ? car : store.first("objects", "ObjectID", imei);
                if (car == null) {
                    throw new Fault(1, "设备不存在");
                }
                if (!inState(car, "1")) {
                    throw new Fault(1, "设备未登录，请确认设备在线");
                }
            }
            return null;
        });
    }

    /** The cars under holdID (default: the user's account), which must be under the user's account. */
    private static List<JsonObject> cars(Store store, Call call, JsonObject user) {
        JsonObject own = HomeApis.hold(store, user.get("holdid").getAsString());
        JsonObject hold = HomeApis.hold(store, call.param("holdID", own.get("holdid").getAsString()));
        if (!HomeApis.subtree(store, own).contains(hold)) {
            throw new Fault(1, "无权查看该账户的车辆");
        }
        return HomeApis.cars(store, hold);
    }

    private static JsonObject car(Store store, String objectId) {
        JsonObject car = store.first("objects", "ObjectID", objectId);
        if (car == null) {
            throw new Fault(1, "设备不存在");
        }
        return car;
    }

    /** State codes of the filter: 0 all, 1 online, 2 offline, 3 alarm, 5 engine on, 6 engine off. */
    private static boolean inState(JsonObject car, String state) {
        boolean online = car.get("TransType").getAsInt() == 1;
        boolean stopped = car.get("IsStop").getAsBoolean();
        switch (state) {
            case "1": return online;
            case "2": return !online;
            case "3": return car.get("IsAlarm").getAsBoolean();
            case "5": return online && !stopped;
            case "6": return online && stopped;
            default: return true;
        }
    }

    private static boolean followed(Store store, JsonObject user, JsonObject car) {
        return store.table("monitor_follows").stream().anyMatch(f -> f.get("userid").equals(user.get("userid"))
                && f.get("ObjectID").equals(car.get("ObjectID")));
    }

    private static JsonObject extra(Store store, JsonObject car) {
        JsonObject extra = store.first("monitor_cars", "ObjectID", text(car, "ObjectID"));
        if (extra == null) {
            extra = new JsonObject();
            extra.addProperty("GroupID", 0);
        }
        return extra;
    }

    /** A car as the lists show it (MonitorBean.InfoBean): its row, its own extras, its device's stock state and the user's follow. */
    private static JsonObject row(Store store, JsonObject car, JsonObject user) {
        JsonObject row = car.deepCopy();
        for (Map.Entry<String, JsonElement> e : extra(store, car).entrySet()) {
            row.add(e.getKey(), e.getValue());
        }
        JsonObject device = store.first("devices", "ObjectID", text(car, "ObjectID"));
        if (device != null) {
            row.add("DeviceState", device.get("DeviceState"));
        }
        row.addProperty("stateInt", text(car, "TransType"));
        row.addProperty("IsAttention", followed(store, user, car));
        JsonObject hold = store.first("holds", "holdid", text(car, "HoldID"));
        row.addProperty("HoldName", hold == null ? "" : hold.get("name").getAsString());
        long days = ChronoUnit.DAYS.between(LocalDateTime.parse(text(car, "RcvTime"), TIME).toLocalDate(), LocalDate.now());
        row.addProperty("DiffDay", Math.max(0, days) + "天");
        return row;
    }

    /** One page of rows as MonitorBean; a page with no rows is an error reply. */
    private static JsonObject page(List<JsonObject> rows, Call call) {
        int size = Math.max(1, call.intParam("PageSize", 10));
        int p = Math.max(1, call.intParam("P", 1));
        int from = (p - 1) * size;
        if (from >= rows.size()) {
            throw new Fault(1, "暂无数据");
        }
        JsonObject info = new JsonObject();
        info.addProperty("P", p);
        info.addProperty("PCount", (rows.size() + size - 1) / size);
        info.addProperty("PSize", size);
        info.addProperty("Records", rows.size());
        JsonObject result = new JsonObject();
        result.add("PageInfo", info);
        result.add("Info", Store.GSON.toJsonTree(rows.subList(from, Math.min(rows.size(), from + size))));
        return result;
    }

    private static int count(List<JsonObject> cars, Predicate<JsonObject> test) {
        return (int) cars.stream().filter(test).count();
    }

    private static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }
}
