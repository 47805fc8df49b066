package mg.mapgoo.com.chedaibao.dev.mainten;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import standin.StandInServer;

/** What the install tests share: a signed-in installer, taps on what the screen shows, toasts. */
public final class InstallHost {

    private InstallHost() {
    }

    /** The admin account signed in on the stand-in server, as a login leaves it. */
    public static User signIn(StandInServer server) {
        JsonObject row = server.store().first("users", "loginName", "admin");
        User user = new Gson().fromJson(row, User.class);
        user.setAuthtoken(server.store().signIn(row));
        UserManager.getInstance().saveUser(user);
        return user;
    }

    /** Taps the shown view with this text (or its clickable parent, such as a list row). */
    public static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" not shown in " + Host.visibleTexts(activity));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Runs the looper until the screen shows the text. */
    public static boolean waitFor(final Activity activity, final String text) throws Exception {
        return Host.runUntil(() -> shows(activity, text), 8000);
    }

    /** Runs the looper until a toast with the text has been shown. */
    public static boolean waitForToast(final String text) throws Exception {
        return Host.runUntil(() -> ShadowToast.showedToast(text), 8000);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
