package mg.mapgoo.com.chedaibao;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mg.mapgoo.com.chedaibao.dev.login.LoginActivity;
import standin.StandInServer;

/**
 * The start (not a test): the stand-in server on loopback, then the app as the phone starts it —
 * the Application from the manifest (Robolectric has created it), then the launcher activity, the
 * main looper running — printing each screen that shows. With -Dstart.login=NAME:PASSWORD it also
 * types those on the login screen and taps the login button, as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The port comes from -Dstart.port and defaults to StandInServer.DEFAULT_PORT. It is
        // fixed, unlike the free port the tests use.
        Host.startServer(Integer.getInteger("start.port", StandInServer.DEFAULT_PORT));
        Host.preparePhone();
        // The launcher intent from the package manager, so the splash starts as the system would
        // start it.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Host.launch(SplashActivity.class, launcher);
        print(splash);
        // Waits up to 10 s for the splash to move on; if it does not, the splash is kept as the
        // screen.
        Activity screen = next(splash, 10000);
        String login = System.getProperty("start.login");
        // on the first run the login screen opens the guide pages over itself
        Activity guide = next(screen, 1500);
        // next() returns the same object when nothing was started, so identity tells whether a
        // guide opened.
        if (guide != screen && login != null) {
            System.out.println("-- swiping to the last guide page, tapping 进入");
            ((ViewPager) guide.findViewById(R.id.vp_splash)).setCurrentItem(3);
            guide.findViewById(R.id.enter).performClick();
        }
        if (login != null && screen instanceof LoginActivity) {
            // NAME:PASSWORD is split at the first colon, so the password may contain colons but
            // the name may not. A value without a colon gives indexOf -1, and substring throws.
            System.out.println("-- typing " + login.substring(0, login.indexOf(':')) + " and its password, tapping the login button");
            ((EditText) screen.findViewById(R.id.etUserName)).setText(login.substring(0, login.indexOf(':')));
            ((EditText) screen.findViewById(R.id.etPassWord)).setText(login.substring(login.indexOf(':') + 1));
            screen.findViewById(R.id.btLogin).performClick();
            // Waits up to 10 s for the screen after login, and prints it.
            next(screen, 10000);
        }
        Host.server.stop();
    }

    /** Runs the looper until the app starts another screen, then starts and prints it. */
    private static Activity next(Activity current, long millis) throws Exception {
        Activity[] next = new Activity[1];
        Host.runUntil(() -> {
            Host.pass(200);
            next[0] = Host.follow();
            return next[0] != null;
        }, millis);
        // No new screen within the time: the caller keeps the current one.
        if (next[0] == null) {
            return current;
        }
        // The condition never holds, so this only runs the looper for 1.5 s of real time. That
        // lets the new screen's own requests fill it before it is printed.
        Host.runUntil(() -> false, 1500);
        print(next[0]);
        return next[0];
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        for (String text : Host.visibleTexts(activity)) {
            System.out.println("  " + text);
        }
    }
}
