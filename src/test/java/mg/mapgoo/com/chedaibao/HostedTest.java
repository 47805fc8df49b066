package mg.mapgoo.com.chedaibao;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** A test with the phone prepared and a fresh stand-in server, as the app meets them. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {
    protected StandInServer server;

    @Before
    public void startHost() throws Exception {
        server = Host.startServer(0);
        Host.preparePhone();
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** Runs the looper, time passing, until the app asks for another screen; starts it. */
    protected static Activity nextScreen() throws Exception {
        final Activity[] next = new Activity[1];
        Host.runUntil(() -> {
            Host.pass(100);
            next[0] = Host.follow();
            return next[0] != null;
        }, 8000);
        return next[0];
    }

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
