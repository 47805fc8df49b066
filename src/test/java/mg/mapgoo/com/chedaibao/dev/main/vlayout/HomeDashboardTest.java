/*
 * Checks the home dashboard for signed-in accounts: alarm tabs with their counts, the list under
 * the chosen tab, navigation entries, refreshes and refused loads. It also holds the static
 * helpers that the other screen tests import. signIn saves a user with a session token, shows
 * waits for texts, viewWithText and rowWithText find views by text, and loadedUrl reads a page's
 * web view. Tests change the server's homealarms table or the user's token, then refresh or
 * relaunch and read the screen.
 */
package mg.mapgoo.com.chedaibao.dev.main.vlayout;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.dev.doublepoint.DoublePointListActivity;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.dev.main.new_home.DeviceInstallActivity;
import mg.mapgoo.com.chedaibao.dev.main.new_home.SweepCodeActivity;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w360dp-h1600dp")
public class HomeDashboardTest extends HostedTest {

    /** The account signed in as the login does it: the stored user with a session token. */
    public static User signIn(StandInServer server, String loginName) {
        // Takes the first users row with this loginName, maps it onto User with Gson and has the
        // store issue its session token. Saving through UserManager makes it the user that getUser
        // returns.
        JsonObject row = server.store().first("users", "loginName", loginName);
        User user = new Gson().fromJson(row, User.class);
        user.setAuthtoken(server.store().signIn(row));
        UserManager.getInstance().saveUser(user);
        return user;
    }

    /** Waits until the screen shows every text. */
    public static boolean shows(final Activity activity, final String... texts) throws Exception {
        // Polls the visible texts until every given text is present, for at most 8000 ms. It
        // returns false instead of throwing, so callers assert the result.
        return Host.runUntil(() -> Host.visibleTexts(activity).containsAll(java.util.Arrays.asList(texts)), 8000);
    }

    /** The shown view whose text is the one given. */
    public static View viewWithText(View view, String text) {
        // A hidden view is skipped together with everything under it, so only shown texts can
        // match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match exactly, and the first match in depth-first order is returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that shows the text. */
    public static View rowWithText(Activity activity, String text) {
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        // Climbs to the RecyclerView's direct child, the row. A text that is not shown gives null
        // above, and this loop then throws.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The address the page's web view was asked to load. */
    public static String loadedUrl(Activity page) {
        // getLastLoadedUrl is Robolectric's record of the last loadUrl call on the first WebView
        // found under the decor view.
        return shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /**
     * Depth-first search for a WebView; returns null when the tree holds none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeListsTheAccountsAlarmsByTypeAndOpensOne() throws Exception {
        signIn(server, "admin");
        MainActivity main = Host.launch(MainActivity.class, new Intent());
        // The type tabs show counts out of the account's 10 alarms, and the list starts under
        // "全部".
        assertTrue(shows(main, "深圳分公司", "全部(10)", "断电(3)", "长停(2)", "粤B3T987", "粤B2M456", "设备维护", "更多"));
        // This plate must not appear for this account.
        assertFalse(Host.visibleTexts(main).contains("粤A4X246"));

        // Choosing the type tab narrows the list to its 3 alarms, so a plate shown only under "全部"
        // disappears.
        viewWithText(main.getWindow().getDecorView(), "断电(3)").performClick();
        assertTrue(shows(main, "粤B3T987", "粤B0D680", "粤B5N789"));
        assertFalse(Host.visibleTexts(main).contains("粤B2M456"));

        rowWithText(main, "粤B3T987").performClick();
        Activity page = nextScreen();
        assertTrue(page instanceof BrowserActivity);
        // The exact detail URL is required: alarm id, alarm type, object id and position, all
        // taken from the chosen alarm.
        assertEquals("http://app.example/v4/H5/MessageBox/MessageDetails.aspx?alarmId=9001&alarmType=1002&objectId=3006&lat=22.500086&lng=114.008786",
                loadedUrl(page));
    }

    @Test
    public void aRefusedLoadKeepsTheLastListAndShowsTheReason() throws Exception {
        User user = signIn(server, "admin");
        assertTrue(shows(Host.launch(MainActivity.class, new Intent()), "全部(10)", "粤B3T987"));
        // The stored token is replaced, so the second launch's load is refused. It must show the
        // session toast yet still show the earlier list.
        user.setAuthtoken("expired");
        UserManager.getInstance().saveUser(user);
        MainActivity again = Host.launch(MainActivity.class, new Intent());
        assertTrue(Host.runUntil(() -> ShadowToast.showedToast("登录已失效，请重新登录"), 8000));
        assertTrue(shows(again, "全部(10)", "粤B3T987"));
    }

    @Test
    public void aRefreshAfterAFailedOneShowsTheAllTabsList() throws Exception {
        User user = signIn(server, "admin");
        MainActivity main = Host.launch(MainActivity.class, new Intent());
        assertTrue(shows(main, "全部(10)", "断电(3)"));
        viewWithText(main.getWindow().getDecorView(), "断电(3)").performClick();
        assertTrue(shows(main, "粤B3T987", "粤B5N789"));
        // The home fragment is the first one in the manager; onRefresh is called directly, as a
        // pull would call it.
        VLayoutFragment home = (VLayoutFragment) main.getSupportFragmentManager().getFragments().get(0);
        String token = user.getAuthtoken();
        // The token is changed on the returned user without saving it again. The toast wait
        // confirms that this refresh is refused.
        user.setAuthtoken("expired");
        home.onRefresh();
        assertTrue(Host.runUntil(() -> ShadowToast.showedToast("登录已失效，请重新登录"), 8000));
        user.setAuthtoken(token);
        home.onRefresh();
        // The tabs go back to "全部", and so does the list under them.
        assertTrue(shows(main, "全部(10)", "粤B2M456"));
    }

    @Test
    public void anAccountWithoutAlarmsShowsEmptyTabs() throws Exception {
        // With homealarms cleared before sign-in, every type count reads 0 and the list has no
        // rows, so no address label appears.
        server.store().table("homealarms").clear();
        signIn(server, "admin");
        MainActivity main = Host.launch(MainActivity.class, new Intent());
        assertTrue(shows(main, "全部(0)", "断电(0)", "长停(0)"));
        assertFalse(Host.visibleTexts(main).toString().contains("位置 : "));
    }

    @Test
    public void navigationEntriesOpenTheirScreens() throws Exception {
        signIn(server, "admin");
        MainActivity main = Host.launch(MainActivity.class, new Intent());
        assertTrue(shows(main, "扫一扫", "设备安装", "二押点", "消息箱"));
        // Three entries are checked only by the intent they start. "消息箱" is opened as a real
        // screen so its web view's URL can be read.
        String[] entries = {"扫一扫", "设备安装", "二押点"};
        Class<?>[] screens = {SweepCodeActivity.class, DeviceInstallActivity.class, DoublePointListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            ((View) viewWithText(main.getWindow().getDecorView(), entries[i]).getParent()).performClick();
            assertEquals(screens[i].getName(), nextIntent().getComponent().getClassName());
        }
        ((View) viewWithText(main.getWindow().getDecorView(), "消息箱").getParent()).performClick();
        Activity box = nextScreen();
        assertTrue(shows(box, "消息箱"));
        assertEquals("http://app.example/v4/H5/MessageBox/MessageList.aspx?holdId=2001", loadedUrl(box));
    }

    @Test
    public void pullingTheListDownLoadsNewAlarms() throws Exception {
        signIn(server, "admin");
        MainActivity main = Host.launch(MainActivity.class, new Intent());
        assertTrue(shows(main, "全部(10)", "断电(3)"));
        // Copies alarm 9011 under a new id 9013 for car 3001. After the pull, "全部" should go from
        // 10 to 11 and "断电" from 3 to 4.
        JsonObject alarm = server.store().first("homealarms", "alarmid", "9011").deepCopy();
        alarm.addProperty("alarmid", 9013);
        alarm.addProperty("ObjectID", 3001);
        server.store().table("homealarms").add(alarm);
        SwipeRefreshLayout list = (SwipeRefreshLayout) main.findViewById(R.id.vsRefresh);
        long now = SystemClock.uptimeMillis();
        // Presses at y 50, drags down to y 450 in steps of 30 (60, 90 … 450), then releases. This
        // is far enough that the layout starts refreshing, as the next assert checks.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 450; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 100, 450, 0));
        assertTrue(list.isRefreshing());
        // The spinner tells its listener once its settling animation ends, which Robolectric's
        // view animations don't report: the listener is told here.
        ((VLayoutFragment) main.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        assertTrue(shows(main, "全部(11)", "断电(4)"));
        // The spinner stops once the reload has finished.
        assertFalse(list.isRefreshing());
    }
}
