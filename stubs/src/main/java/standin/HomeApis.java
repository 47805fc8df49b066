// Stand-in server (not the app's real server): home dashboard, message box, important alarms,
// special attention, statistics, the account tree and switch, the user's details.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class HomeApis {

    public static void register(StandInServer s) {
        final Store store = s.store();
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
        // holdId + userName: the accounts under holdId (itself included) whose name contains userName.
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

    private static JsonObject node(Store store, JsonObject hold) {
        List<JsonObject> cars = cars(store, hold);
        int online = 0;
        for (JsonObject car : cars) {
            online += car.get("DeviceState").getAsInt() == 1 ? 1 : 0;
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
