package mg.mapgoo.com.chedaibao;

import android.app.Activity;
import android.content.Intent;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import mg.mapgoo.com.chedaibao.utils.CoordinateUtil;
import standin.StandInServer;

/**
 * A test with the phone prepared and a fresh stand-in server, as the app meets them, and the app
 * started as a new process: the static state a former test's app left (its open database and DAOs,
 * the last tap time) is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {
    /** Where the app keeps its open database and its DAOs, for the life of its process. */
    private static final String[][] PROCESS_STATICS = {
            {"mg.mapgoo.com.chedaibao.CDBApplication", "databaseHelper"},
            {"mg.mapgoo.com.chedaibao.dev.domain.MonitorBean$InfoBean", "msgDao"},
            {"mg.mapgoo.com.chedaibao.dev.domain.RecentMonitor", "msgDao"},
            {"mg.mapgoo.com.chedaibao.dev.domain.SearchBean", "msgDao"},
            {"mg.mapgoo.com.chedaibao.pub.favorite.MonitorDao", "instance"},
            {"mg.mapgoo.com.chedaibao.pub.favorite.MonitorDao", "dao"},
            {"mg.mapgoo.com.chedaibao.pub.favorite.RecentMonitorDao", "instance"},
            {"mg.mapgoo.com.chedaibao.pub.favorite.RecentMonitorDao", "dao"},
            {"mg.mapgoo.com.chedaibao.pub.favorite.SearchDao", "instance"},
            {"mg.mapgoo.com.chedaibao.pub.favorite.SearchDao", "dao"}};

    /**
     * The server this test's app talks to; a new one is started before every test.
     */
    protected StandInServer server;

    @Before
    public void startHost() throws Exception {
        // Static across tests in one JVM, so it is reset to 0, as a new process would start with
        // it.
        Field lastTap = CoordinateUtil.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0L);
        // Must run before anything in the app can open its database again.
        restartDatabase();
        server = Host.startServer(0);
        Host.preparePhone();
    }

    /**
     * Closes the database as the end of the app's process does, so the next use opens it anew: the
     * phone's own file for this test, not one a former test left open.
     */
    protected static void restartDatabase() throws Exception {
        for (String[] place : PROCESS_STATICS) {
            Field field = Class.forName(place[0]).getDeclaredField(place[1]);
            field.setAccessible(true);
            // Only the helper is closed; the DAOs built on it are just dropped.
            if (field.get(null) instanceof OrmLiteSqliteOpenHelper) {
                ((OrmLiteSqliteOpenHelper) field.get(null)).close();
            }
            // Every listed field is nulled, helper and DAO alike, so the next use builds it anew.
            field.set(null, null);
        }
        // OpenHelperManager keeps its own static helper; clearing it keeps it from handing back
        // the closed one.
        OpenHelperManager.setHelper(null);
    }

    @After
    public void stopHost() {
        // Frees the port and the server's threads before the next test.
        server.stop();
    }

    /** Runs the looper, time passing, until the app asks for another screen; starts it. */
    protected static Activity nextScreen() throws Exception {
        final Activity[] next = new Activity[1];
        // Passes 100 ms of looper time per round, for up to 8 s of real time. Returns null if no
        // screen was asked for.
        Host.runUntil(() -> {
            Host.pass(100);
            next[0] = Host.follow();
            return next[0] != null;
        }, 8000);
        return next[0];
    }

    /**
     * Like nextScreen, but returns the consumed intent without launching it; null after 8 s.
     */
    protected static Intent nextIntent() throws Exception {
        final Intent[] next = new Intent[1];
        Host.runUntil(() -> {
            Host.pass(100);
            next[0] = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                    .getNextStartedActivity();
            return next[0] != null;
        }, 8000);
        return next[0];
    }
}
