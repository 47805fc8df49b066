package mg.mapgoo.com.chedaibao.dev.main.home;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.pub.UserManager;

/** The lender's follow-up screens against the stand-in server, with a signed-in user. */
public abstract class LoanTestBase extends HostedTest {

    /** Signs the account in on the server and keeps the user as a login would. */
    protected void signIn(String loginName) {
        // The token comes from the server's own sign-in, so requests made as the saved user are
        // accepted.
        JsonObject row = server.store().first("users", "loginName", loginName);
        User user = new Gson().fromJson(row, User.class);
        user.setAuthtoken(server.store().signIn(row));
        UserManager.getInstance().saveUser(user);
    }

    /** Taps the shown text (on the screen or its latest dialog), or the nearest clickable view holding it. */
    protected static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            // Falls back to the latest dialog. The text must be on one of the two, or view stays
            // null and the walk below throws.
            view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        }
        // Text usually sits in a child of the clickable row. This climbs to the first ancestor
        // with a listener, or to the root if none has one.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // GONE and INVISIBLE views are skipped with their whole subtree. Matching is on the whole
        // text, depth first, and the first hit wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the looper, drawing frames, until the screen shows the text. */
    protected static boolean shows(Activity activity, String text) throws Exception {
        return Host.runUntil(() -> {
            // Frames are drawn on every poll so lists lay out rows for newly loaded data.
            Host.frames(activity, 50);
            return Host.visibleTexts(activity).contains(text);
        }, 8000);
    }

    protected static boolean toasted(String text) throws Exception {
        // Only the latest toast is compared, so a later toast hides an earlier one.
        return Host.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
    }

    protected static List<String> texts(Activity activity) {
        return Host.visibleTexts(activity);
    }
}
