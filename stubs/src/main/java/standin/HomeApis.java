// Stand-in server (not the app's real server): the home's alarm lists, the account tree and
// search, the user's details and the binding of a mobile number.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HomeApis {
    /** The home's alarm types: the code the app sends and the title it groups by. */
    static final Map<String, String> ALARM_TYPES = new LinkedHashMap<>();
    private static final int PAGE_SIZE = 20;
    private static final Random RANDOM = new Random();

    static {
        ALARM_TYPES.put("1012", "位移");
        ALARM_TYPES.put("1006", "低压");
        ALARM_TYPES.put("1056", "越界");
        ALARM_TYPES.put("1002", "断电");
        ALARM_TYPES.put("1111", "二押");
        ALARM_TYPES.put("1000", "长停");
    }

    public static void register(StandInServer s) {
        final Store store = s.store();
        // userId (the account) + page + alarmTypes (codes, comma separated): for each type, in the
        // order asked, one group with the number of the type's alarms of the account's cars and
        // that page of them, newest first.
        s.route("api/getAlarmList", call -> {
            call.user();
            List<JsonObject> cars = cars(store, hold(store, call.required("userId")));
            int page = Math.max(1, call.intParam("page", 1));
            List<JsonObject> result = new ArrayList<>();
            for (String code : call.param("alarmTypes", "").split(",")) {
                String title = ALARM_TYPES.get(code.trim());
                if (title == null) {
                    continue;
                }
                List<JsonObject> alarms = new ArrayList<>();
                for (JsonObject car : cars) {
                    alarms.addAll(store.where("homealarms", a -> a.get("alarmtypeid").getAsString().equals(code.trim())
                            && a.get("ObjectID").getAsInt() == car.get("ObjectID").getAsInt()));
                }
                alarms.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(alarms.size(), page * PAGE_SIZE); i++) {
                    list.add(alarmRow(store, alarms.get(i)));
                }
                JsonObject group = new JsonObject();
                group.addProperty("alarmGroupName", title + "报警");
                group.addProperty("total", alarms.size());
                group.add("alarmGroupList", list);
                JsonArray content = new JsonArray();
                content.add(group);
                JsonObject type = new JsonObject();
                type.addProperty("title", title);
                type.add("content", content);
                result.add(type);
            }
            return result;
        });
        // The signed-in user's name (updateType userName) or company (company) becomes setvalue.
        s.route("api/UserSetAccountInfo", call -> {
            JsonObject user = call.user();
            String value = call.required("setvalue");
            String type = call.required("updateType");
            if (!type.equals("userName") && !type.equals("company")) {
                throw new Fault(1, "不支持的修改类型");
            }
            user.addProperty(type.equals("userName") ? "userTitle" : "company", value);
            return null;
        });
        // sim: sends a new six-digit code to the number (here: prints it) for UserBindMobile.
        s.route("api/smsverify", call -> {
            call.user();
            String sim = call.required("sim");
            if (!sim.matches("1\\d{10}")) {
                throw new Fault(1, "手机号码格式不正确");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            store.table("smscodes").removeIf(r -> r.get("sim").getAsString().equals(sim));
            JsonObject row = new JsonObject();
            row.addProperty("sim", sim);
            row.addProperty("code", code);
            store.table("smscodes").add(row);
            System.out.println("stand-in SMS to " + sim + ": " + code);
            return null;
        });
        // mobile + verifyCode (the last code sent to it): binds the number to the signed-in user.
        s.route("api/UserBindMobile", call -> {
            JsonObject user = call.user();
            String mobile = call.required("mobile");
            JsonObject sent = store.first("smscodes", "sim", mobile);
            if (sent == null || !sent.get("code").getAsString().equals(call.required("verifyCode"))) {
                throw new Fault(1, "验证码错误");
            }
            store.table("smscodes").remove(sent);
            user.addProperty("mobile", mobile);
            return null;
        });
        // holdId: that account with its direct sub-accounts as children, and their car counts.
        s.route("api/getUserTree", call -> {
            call.user();
            JsonObject hold = hold(store, call.required("holdId"));
            JsonObject node = node(store, hold);
            JsonArray children = new JsonArray();
            for (JsonObject child : store.where("holds", h -> h.get("parentid").getAsInt() == hold.get("holdid").getAsInt())) {
                children.add(node(store, child));
            }
            node.add("children", children);
            List<JsonObject> result = new ArrayList<>();
            result.add(node);
            return result;
        });
        // holdId + userName: the accounts under holdId (itself included) whose name contains userName;
        // an error when there is none.
        s.route("api/searchHoldList", call -> {
            call.user();
            JsonObject root = hold(store, call.required("holdId"));
            String key = call.param("userName", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject h : subtree(store, root)) {
                if (h.get("name").getAsString().contains(key)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("holdID", h.get("holdid").getAsInt());
                    row.addProperty("name", h.get("name").getAsString());
                    JsonObject parent = store.first("holds", "holdid", h.get("parentid").getAsString());
                    row.addProperty("bgName", parent == null ? "" : parent.get("name").getAsString());
                    found.add(row);
                }
            }
            if (found.isEmpty()) {
                throw new Fault(1, "查无结果");
            }
            return found;
        });
    }

    static JsonObject hold(Store store, String holdId) {
        JsonObject hold = store.first("holds", "holdid", holdId);
        if (hold == null) {
            throw new Fault(1, "账户不存在");
        }
        return hold;
    }

    /** The account and every account below it. */
    static List<JsonObject> subtree(Store store, JsonObject root) {
        List<JsonObject> all = new ArrayList<>();
        all.add(root);
        for (int i = 0; i < all.size(); i++) {
            int id = all.get(i).get("holdid").getAsInt();
            all.addAll(store.where("holds", h -> h.get("parentid").getAsInt() == id));
        }
        return all;
    }

    /** The cars of the account and of every account below it. */
    static List<JsonObject> cars(Store store, JsonObject root) {
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject h : subtree(store, root)) {
            cars.addAll(store.where("objects", o -> o.get("HoldID").getAsInt() == h.get("holdid").getAsInt()));
        }
        return cars;
    }

    /** An alarm as the home lists it, with its car's plate. */
    private static JsonObject alarmRow(Store store, JsonObject alarm) {
        JsonObject car = store.first("objects", "ObjectID", alarm.get("ObjectID").getAsString());
        JsonObject row = new JsonObject();
        row.addProperty("alarmid", alarm.get("alarmid").getAsInt());
        row.addProperty("recid", alarm.get("alarmid").getAsInt());
        row.addProperty("alarmtypeid", alarm.get("alarmtypeid").getAsInt());
        row.addProperty("objectid", alarm.get("ObjectID").getAsString());
        row.addProperty("vehiclenum", car.get("VehicleNum").getAsString());
        row.addProperty("eventdesc", alarm.get("eventdesc").getAsString());
        row.addProperty("addr", alarm.get("addr").getAsString());
        row.addProperty("lat", alarm.get("Lat").getAsDouble());
        row.addProperty("lon", alarm.get("Lon").getAsDouble());
        row.addProperty("time", alarm.get("time").getAsString());
        return row;
    }

    private static JsonObject node(Store store, JsonObject hold) {
        List<JsonObject> cars = cars(store, hold);
        int online = 0;
        for (JsonObject car : cars) {
            online += car.get("TransType").getAsInt() == 1 ? 1 : 0;
        }
        int id = hold.get("holdid").getAsInt();
        JsonObject node = new JsonObject();
        node.addProperty("name", hold.get("name").getAsString());
        node.addProperty("holdid", id);
        node.addProperty("holdtype", hold.get("holdtype").getAsString());
        node.addProperty("haschild", String.valueOf(!store.where("holds", h -> h.get("parentid").getAsInt() == id).isEmpty()));
        node.addProperty("onlineCount", String.valueOf(online));
        node.addProperty("totalCount", String.valueOf(cars.size()));
        return node;
    }
}
