package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.pub.UserManager;

/** The monitor tab as a signed-in user opens it, and what its lists show. */
public abstract class MonitorTabs extends HostedTest {
    /** Signs the user in on the stand-in server and stores the user as the login does. */
    protected User signIn(String loginName) {
        // The token comes from the store's own sign-in, so server calls carrying it are accepted;
        // saving the user is what the app reads as logged in.
        JsonObject row = server.store().first("users", "loginName", loginName);
        User user = new Gson().fromJson(row, User.class);
        user.setAuthtoken(server.store().signIn(row));
        UserManager.getInstance().saveUser(user);
        return user;
    }

    /** The main screen on its monitor tab, with the first page of cars loaded. */
    protected MainActivity openMonitorTab() throws Exception {
        final MainActivity main = Host.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.rbMonitor).performClick();
        final MonitorDefaultFragment all = pageOf(main, MonitorDefaultFragment.class);
        // Either rows or the empty view mean the first load finished, so waiting on rows alone
        // would time out for a user without cars.
        settle(() -> rows(all).size() > 0 || all.getView().findViewById(R.id.emptyView).isShown());
        return main;
    }

    /** Runs the looper, time passing, until the condition holds or 8 s went by; true when it held. */
    protected static boolean settle(Callable<Boolean> condition) throws Exception {
        return Host.runUntil(() -> {
            // Each poll first moves the clock on by 50 ms, letting delayed posts and animations
            // run between checks.
            Host.pass(50);
            return condition.call();
        }, 8000);
    }

    /** The page of the monitor tab of that type, once the pager made it. */
    protected static <T extends Fragment> T pageOf(Activity activity, Class<T> type) throws Exception {
        settle(() -> page(activity, type) != null);
        return page(activity, type);
    }

    /** The page of the monitor tab of that type; null before the pager made it. */
    protected static <T extends Fragment> T page(Activity activity, Class<T> type) {
        // The pages live in the child fragment manager of the MonitorFragment, not in the
        // activity's.
        for (Fragment tab : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (tab instanceof MonitorFragment) {
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(f)) {
                        return type.cast(f);
                    }
                }
            }
        }
        return null;
    }

    /** Opens a tab of the monitor page by its title, as a tap on it does. */
    protected static void showTab(Activity activity, String title) throws Exception {
        tap(activity.getWindow().getDecorView(), title);
        // The 500 ms let the pager switch and the new page create its view.
        Host.pass(500);
    }

    protected static RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.recyclerView);
    }

    /** The car names of the rows the list shows. */
    protected static List<String> rows(Fragment page) {
        RecyclerView list = list(page);
        List<String> names = new ArrayList<>();
        // Only laid-out children are read, so rows scrolled off screen are missing from the
        // result.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.objectName)).getText().toString());
        }
        return names;
    }

    /** The row of the list that shows the car. */
    protected static View row(Fragment page, String name) {
        RecyclerView list = list(page);
        // This index also fits getChildAt, because rows walks the same children in the same order.
        int i = rows(page).indexOf(name);
        if (i < 0) {
            throw new AssertionError(name + " not in " + rows(page));
        }
        return list.getChildAt(i);
    }

    /** Taps the view that shows the text, or the clickable view holding it, under root. */
    protected static void tap(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        // Labels inside rows are often not clickable, so the click goes to the nearest clickable
        // ancestor, or to the topmost view reached if there is none.
        while (!found.isClickable() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
    }

    private static View find(View view, String text) {
        // The match is on the exact text as shown, not on a part of it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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

    /** The texts shown under the view. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Views that are not VISIBLE are skipped together with everything under them.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The dialog shown last. */
    protected static View dialog() {
        // Only the latest dialog is searched, so an older dialog that is still open is not
        // reached.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
