/*
 * Covers the general settings and about screens. The refresh interval and the list row count are
 * both picked on RefreshTimeSetActivity. The choice lands in preferences or Constants.PAGE_SIZE
 * and shows on the settings screen once it resumes, and the map toggle sets two preferences. The
 * about screen shows the version and opens the bundled agreement in BrowserActivity. After three
 * logo taps it opens the server switch, which repoints ApiClient so the next login reaches the
 * server just started.
 */
package mg.mapgoo.com.chedaibao.dev.slidedrawer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.dev.login.LoginActivity;
import mg.mapgoo.com.chedaibao.pub.Constants;
import mg.mapgoo.com.chedaibao.utils.PreferenceUtils;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsScreensTest extends HostedTest {

    /** Opens the option screen the settings row asks for, taps the option row and goes back. */
    private RefreshTimeSetActivity pick(Activity settings, int row, int option) throws Exception {
        settings.findViewById(row).performClick();
        // One activity serves both settings, and the intent started by the tapped row is the only
        // thing that tells it which one it edits.
        RefreshTimeSetActivity options = Host.launch(RefreshTimeSetActivity.class, nextIntent());
        options.findViewById(option).performClick();
        options.findViewById(R.id.iv_customactionbar_back).performClick();
        // Back finishes the options screen, but the returned instance can still be read for its
        // views.
        assertTrue(options.isFinishing());
        return options;
    }

    @Test
    public void refreshIntervalAndRowCountArePickedAndShown() throws Exception {
        ActivityController<NormalSetActivity> controller = Robolectric.buildActivity(NormalSetActivity.class, new Intent()).setup();
        NormalSetActivity settings = controller.get();
        // 15 s is the interval before any choice, matching the default passed to getInt below.
        assertTrue(Host.visibleTexts(settings).contains("地图刷新时间间隔  15 s"));

        RefreshTimeSetActivity options = pick(settings, R.id.rl_refreshtime, R.id.rl_time30);
        assertEquals(View.VISIBLE, options.findViewById(R.id.iv_select30).getVisibility());
        assertEquals(View.GONE, options.findViewById(R.id.iv_select15).getVisibility());
        assertEquals(30, PreferenceUtils.getInt("refreshTime", 15));
        // On the row-count screen the same option id, rl_time45, gives 30 rows, as both the screen
        // text and PAGE_SIZE show.
        options = pick(settings, R.id.rl_rownum, R.id.rl_time45);
        assertTrue(Host.visibleTexts(options).contains("目标列表显示行数       30行"));
        assertEquals(30, Constants.PAGE_SIZE);
        // Pausing and resuming the settings screen makes it show the newly chosen values, which
        // the texts below check.
        controller.pause().resume();
        assertTrue(Host.visibleTexts(settings).contains("地图刷新时间间隔  30 s"));
        assertTrue(Host.visibleTexts(settings).contains("目标列表显示行数  30 行"));

        settings.findViewById(R.id.isshow_google_map).performClick();
        assertTrue(PreferenceUtils.getBoolean("isShowGoogleMap", false));
        // One tap sets both the isShowGoogleMap flag and the map_category string.
        assertEquals("opengooglemap", PreferenceUtils.getString("map_category", ""));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreement() throws Exception {
        AboutActivity about = Host.launch(AboutActivity.class, new Intent());
        assertTrue(Host.visibleTexts(about).contains("1.0"));
        about.findViewById(R.id.protrol).performClick();
        Intent page = nextIntent();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/Explanation.html", page.getStringExtra("url"));
        // The agreement asset exists and is not empty, so the URL passed to the browser points at
        // real content.
        assertTrue(about.getAssets().open("Explanation.html").available() > 0);
    }

    @Test
    public void logoTappedThriceOpensTheServerSwitchWhichPointsTheAppElsewhere() throws Exception {
        AboutActivity about = Host.launch(AboutActivity.class, new Intent());
        Host.pass(1000);
        View logo = about.findViewById(R.id.applogo);
        logo.performClick();
        logo.performClick();
        // Two taps start nothing; only the third tap opens the server switch.
        assertNull(shadowOf(about).peekNextStartedActivity());
        logo.performClick();
        NetChangeActivity netChange = Host.launch(NetChangeActivity.class, nextIntent());

        StandInServer other = new StandInServer();
        // A second server on port 8766; tapping tv3 selects it, as the base URL asserted below
        // shows.
        other.start(8766);
        netChange.findViewById(R.id.tv3).performClick();
        Intent next = nextIntent();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8766/", ApiClient.getBaseUrl());
        assertTrue(netChange.isFinishing());

        // the next login goes to the server chosen
        PreferenceUtils.commitBoolean("FirstEnter", false);
        // Launched with the intent the switch started, as the app itself would do.
        LoginActivity login = Host.launch(LoginActivity.class, next);
        ((EditText) login.findViewById(R.id.etUserName)).setText("admin");
        ((EditText) login.findViewById(R.id.etPassWord)).setText("123456");
        login.findViewById(R.id.btLogin).performClick();
        JsonObject user = other.store().first("users", "loginName", "admin");
        // The login is known to have reached the chosen server when that server's admin row gains
        // pushAliasType.
        assertTrue(Host.runUntil(() -> user.has("pushAliasType"), 8000));
        // This server was started inside the test, so the test stops it.
        other.stop();
    }
}
