// Stand-in server (not the app's real server): accounts — login and push subscription.
package standin;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class AccountApis {

    public static void register(StandInServer s) {
        final Store store = s.store();
        // loginName + passWord (the MD5 of the password, as the app sends it); the reply is the
        // user with a new session token.
        s.route("api/login", call -> {
            String name = call.required("loginName");
            String md5 = call.required("passWord");
            JsonObject row = store.first("users", "loginName", name);
            if (row == null || !md5(row.get("password").getAsString()).equalsIgnoreCase(md5)) {
                throw new Fault(1, "用户名或密码错误");
            }
            JsonObject user = row.deepCopy();
            user.remove("password");
            user.addProperty("authtoken", store.signIn(row));
            return user;
        });
        // aliasType 0 registers the user's push alias, 1 the car's; needs a session.
        s.route("api/subscribePush", call -> {
            JsonObject user = call.user();
            user.addProperty("pushAliasType", call.intParam("aliasType", 0));
            return null;
        });
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
