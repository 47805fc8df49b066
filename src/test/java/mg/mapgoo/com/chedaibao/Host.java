package mg.mapgoo.com.chedaibao;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the start and the tests: the phone's identity and permissions, the stand-in
 * server on loopback, starting the activities the app asks for, running the main looper while the
 * app's requests run, and reading what the screen shows.
 */
public final class Host {
    public static StandInServer server;

    private Host() {
    }

    /** Starts the stand-in server on the port (0: any free one) and points the app at it. */
    public static StandInServer startServer(int port) throws Exception {
        server = new StandInServer();
        String address = "127.0.0.1:" + server.start(port);
        ApiClient.setBaseUrl("http://" + address + "/");
        ApiClient.setHostRoute(address);
        com.car.brand.netWork.Network.setHostRoute(address);
        System.setProperty("standin.url", "http://" + address + "/");
        return server;
    }

    /** A phone with a device id, an ANDROID_ID and the permissions the manifest asks for. */
    public static void preparePhone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("865166020000001");
    }

    /** Runs the main looper until the condition holds; false when it doesn't within the time. */
    public static boolean runUntil(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** Lets the main looper's clock run on, as time passes on a phone. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Lets time pass while the screen is drawn frame by frame, as a phone does, so animations run. */
    public static void frames(Activity activity, long millis) {
        android.graphics.Bitmap screen = android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888);
        for (long t = 0; t < millis; t += 16) {
            pass(16);
            activity.getWindow().getDecorView().draw(new android.graphics.Canvas(screen));
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the app last asked for, as the system would; null when none. */
    @SuppressWarnings("unchecked")
    public static Activity follow() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        return launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
    }

    /** Whether a thread is still running the code of the named class or of a class inside it. */
    public static boolean running(String className) {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(className) || frame.getClassName().startsWith(className + "$")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper until every request the app sent has its reply, and hands the replies on. */
    public static boolean replied() throws Exception {
        boolean replied = runUntil(() -> !running("retrofit2.adapter.rxjava.CallExecuteOnSubscribe"), 8000);
        shadowOf(Looper.getMainLooper()).idle();
        return replied;
    }

    /** The texts, hints included, of the activity's views that are shown. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                texts.add(text.getText().toString());
            } else if (text.getHint() != null && text.getHint().length() > 0) {
                texts.add("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
