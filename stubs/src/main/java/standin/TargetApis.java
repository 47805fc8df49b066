// Stand-in server (not the app's real server): the multi-car watch screens' car search and tracks.
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The cars' latest data for the watch map is api/GetObjectTracks (LocationApis). */
public class TargetApis {
    /** The keyword the search screen opens with: the first cars the user may see, this many. */
    private static final String TOP = "top";

    public static void register(StandInServer s) {
        final Store store = s.store();
        // keyWord: the cars the user may see whose name, plate or IMEI holds it, as SearchBean;
        // "top20" gives the first 20 of them.
        s.route("api/device", call -> {
            String key = call.param("keyWord", "").trim();
            int top = Integer.MAX_VALUE;
            if (key.startsWith(TOP) && key.substring(TOP.length()).matches("\\d+")) {
                top = Integer.parseInt(key.substring(TOP.length()));
                key = "";
            }
            List<JsonObject> result = new ArrayList<>();
            for (String id : LocationApis.visibleCars(store, call.user())) {
                JsonObject car = store.first("objects", "ObjectID", id);
                if (car == null || result.size() >= top || !(text(car, "ObjectName").contains(key)
                        || text(car, "VehicleNum").contains(key) || text(car, "IMEI").contains(key))) {
                    continue;
                }
                JsonObject hold = store.first("holds", "holdid", text(car, "HoldID"));
                JsonObject bean = new JsonObject();
                bean.add("ObjectID", car.get("ObjectID"));
                bean.addProperty("ObjectName", text(car, "ObjectName"));
                bean.addProperty("IMEI", text(car, "IMEI"));
                bean.addProperty("HoldName", hold == null ? "" : hold.get("name").getAsString());
                result.add(bean);
            }
            return result;
        });
    }

    private static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }
}
