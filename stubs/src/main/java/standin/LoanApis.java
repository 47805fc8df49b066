// Stand-in server (not the app's real server): anti-fraud, visits, renewals, fees and weekly installs.
package standin;

import com.google.gson.JsonObject;

import java.util.Base64;

public class LoanApis {

    public static void register(StandInServer s) {
        final Store store = s.store();
        // The image service: uid + image (base64); the image is kept in memory and its URL is the
        // reply's result.url.
        s.route("image", call -> {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(call.required("image"));
            } catch (IllegalArgumentException e) {
                throw new Fault(1, "图片格式错误");
            }
            int id = store.nextId("images", "id");
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("uid", call.param("uid", ""));
            row.addProperty("size", bytes.length);
            row.addProperty("data", Base64.getEncoder().encodeToString(bytes));
            row.addProperty("url", "http://images.example/upload/" + id + ".png");
            store.table("images").add(row);
            JsonObject result = new JsonObject();
            result.addProperty("url", row.get("url").getAsString());
            return result;
        });
    }
}
