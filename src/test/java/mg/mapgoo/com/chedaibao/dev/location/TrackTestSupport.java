package mg.mapgoo.com.chedaibao.dev.location;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import standin.StandInServer;

/** What the track, parking, rail and two-point tests share: a signed-in user, a car's points, the map's overlays. */
public final class TrackTestSupport {
    private TrackTestSupport() {
    }

    /** Signs the account in on the server and stores it as the app's user, as a login does. */
    public static User signIn(StandInServer server, String loginName) {
        // The login name must exist in the users table. Otherwise row is null and the next line
        // throws.
        JsonObject row = server.store().first("users", "loginName", loginName);
        User user = new User();
        user.setUserid(row.get("userid").getAsInt());
        user.setUsername(row.get("username").getAsString());
        user.setLoginName(loginName);
        user.setHoldid(row.get("holdid").getAsInt());
        user.setLoginflag(row.get("loginflag").getAsInt());
        // The token is issued by the server's own sign-in, so the saved user carries a session the
        // server knows.
        user.setAuthtoken(server.store().signIn(row));
        UserManager.getInstance().saveUser(user);
        return user;
    }

    /** Adds a trip of the car: one point a minute from start along the way points (BD-09), parked at both ends. */
    public static void addTrip(StandInServer server, int car, long start, double[]... way) {
        // Formats in the default time zone, matching the local calendar the tests use to pick
        // start times.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = 0; i < way.length; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("ObjectID", car);
            // Point i is i minutes after start. A four-point trip from 08:00 ends at 08:03.
            p.addProperty("GPSTime", format.format(new Date(start + i * 60000L)));
            p.addProperty("Lat", way[i][0]);
            p.addProperty("Lon", way[i][1]);
            // Speed 0 at the first and last point gives the parked ends. Points in between move at
            // 40.
            p.addProperty("Speed", i == 0 || i == way.length - 1 ? 0 : 40);
            p.addProperty("Direct", 90);
            // Any third element in a way point, whatever its value, marks that point with an
            // alarm.
            if (way[i].length > 2) {
                p.addProperty("Alarm", "超速报警");
            }
            server.store().table("trackpoints").add(p);
        }
    }

    public static List<Overlay> overlays(BaiduMap map) {
        // Copies the list so callers iterate a snapshot while the map adds or removes overlays.
        return new ArrayList<>(TrackTestSupport.<List<Overlay>>field(map, "overlays"));
    }

    /** The markers whose title starts with the prefix. */
    public static List<Marker> markers(BaiduMap map, String titlePrefix) {
        List<Marker> out = new ArrayList<>();
        for (Overlay o : overlays(map)) {
            // String.valueOf turns a null title into "null", and replace strips it, so null titles
            // match only an empty prefix. Replace also removes "null" from anywhere inside a real
            // title.
            if (o instanceof Marker && String.valueOf(((Marker) o).getTitle()).replace("null", "").startsWith(titlePrefix)) {
                out.add((Marker) o);
            }
        }
        return out;
    }

    /** A field of a map stand-in object, which keeps its state package-private. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(target);
        } catch (ReflectiveOperationException e) {
            // A missing field becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }
}
