// Stand-in server (not the app's real server): password, feedback, update check and the other settings.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingsApis {

    public static void register(StandInServer s) {
        final Store store = s.store();
        // UserName + Pwd (the MD5 of the current password) + np (the new password, plain); the
        // signed-in user's stored password becomes np, so the next login needs it.
        s.route("api/setUserInfo", call -> {
            JsonObject user = call.user();
            checkAccount(call, user);
            String np = call.required("np");
            if (np.length() < 6) {
                throw new Fault(1, "新密码不能少于6位");
            }
            user.addProperty("password", np);
            return null;
        });
        // A feedback: c its text, imgurl the uploaded images' URLs joined by commas; kept in the
        // "feedbacks" table.
        s.route("api/NewOBDInfo", call -> {
            JsonObject user = call.user();
            checkAccount(call, user);
            String text = call.required("c");
            JsonObject row = new JsonObject();
            row.addProperty("id", store.nextId("feedbacks", "id"));
            row.addProperty("userid", user.get("userid").getAsInt());
            row.addProperty("content", text);
            JsonArray images = new JsonArray();
            for (String url : call.param("imgurl", "").split(",")) {
                if (!url.trim().isEmpty()) {
                    images.add(url.trim());
                }
            }
            row.add("images", images);
            row.addProperty("source", call.param("s", ""));
            row.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            store.table("feedbacks").add(row);
            return null;
        });
        // The update service: the newest package of the platform in the "versions" table, in the
        // service's own shape {"MG":[{"Status":[…]},{"Info":[…]}]}, its URL on this server.
        s.route("GetVersionInfo", call -> {
            String platform = call.param("platform", "android");
            JsonObject newest = null;
            for (JsonObject row : store.where("versions", r -> platform.equals(r.get("platform").getAsString()))) {
                if (newest == null || compare(row.get("version").getAsString(), newest.get("version").getAsString()) > 0) {
                    newest = row;
                }
            }
            JsonObject status = new JsonObject();
            status.addProperty("Result", newest == null ? "0" : "1");
            status.addProperty("Reason", newest == null ? "暂无版本信息" : "");
            JsonArray mg = new JsonArray();
            mg.add(entry("Status", status));
            if (newest != null) {
                JsonObject info = new JsonObject();
                info.addProperty("Version", newest.get("version").getAsString());
                info.addProperty("VerUrl", "http://" + call.header("Host") + "/packages/" + newest.get("file").getAsString());
                info.addProperty("UpContent", newest.get("content").getAsString());
                info.addProperty("UpdateTime", newest.get("updateTime").getAsString());
                mg.add(entry("Info", info));
            }
            JsonObject reply = new JsonObject();
            reply.add("MG", mg);
            return Raw.json(reply);
        });
        // Each package's file: as many bytes as its row's size.
        for (final JsonObject row : store.table("versions")) {
            s.route("packages/" + row.get("file").getAsString(), call -> {
                // The body is a counting byte pattern, not an installable package as a real update
                // service would send.
                byte[] body = new byte[row.get("size").getAsInt()];
                for (int i = 0; i < body.length; i++) {
                    body[i] = (byte) i;
                }
                return new Raw("application/vnd.android.package-archive", body);
            });
        }
    }

    /** The request's UserName and Pwd must be the signed-in user's name and password. */
    private static void checkAccount(Call call, JsonObject user) throws Exception {
        String name = call.required("UserName");
        if (!name.equals(user.get("username").getAsString()) && !name.equals(user.get("loginName").getAsString())) {
            throw new Fault(1, "用户名错误");
        }
        if (!AccountApis.md5(user.get("password").getAsString()).equalsIgnoreCase(call.required("Pwd"))) {
            throw new Fault(1, "原密码错误");
        }
    }

    private static JsonObject entry(String name, JsonObject value) {
        JsonArray list = new JsonArray();
        list.add(value);
        JsonObject o = new JsonObject();
        o.add(name, list);
        return o;
    }

    /** Compares dotted versions part by part, as numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
