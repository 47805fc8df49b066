/*
 * Opens the statistics tab as the admin account and checks that a report entry opens
 * BrowserActivity on that report's page for the account's hold id. Sign-in, waiting for texts and
 * reading the web view's last loaded URL all come from HomeDashboardTest's static helpers.
 */
package mg.mapgoo.com.chedaibao.dev.main.statistics;

import android.app.Activity;
import android.content.Intent;

import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;

import static mg.mapgoo.com.chedaibao.dev.main.vlayout.HomeDashboardTest.loadedUrl;
import static mg.mapgoo.com.chedaibao.dev.main.vlayout.HomeDashboardTest.shows;
import static mg.mapgoo.com.chedaibao.dev.main.vlayout.HomeDashboardTest.signIn;
import static mg.mapgoo.com.chedaibao.dev.main.vlayout.HomeDashboardTest.viewWithText;
import static org.junit.Assert.assertTrue;

public class StatisticsTest extends HostedTest {

    @Test
    public void reportsOpenForTheAccountShown() throws Exception {
        signIn(server, "admin");
        MainActivity main = Host.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.rbStatistics).performClick();
        assertTrue(shows(main, "统计", "安装统计", "出省统计", "离线统计", "停车统计", "保养提醒"));
        ((android.view.View) viewWithText(main.getWindow().getDecorView(), "出省统计").getParent()).performClick();
        Activity page = nextScreen();
        assertTrue(page instanceof BrowserActivity);
        // The URL must carry holdId 2001 and a timestamp of digits only. loadedUrl is also the
        // failure message, so a mismatch prints the actual URL.
        assertTrue(loadedUrl(page), loadedUrl(page).matches(
                "http://app.statistics.example/v4/H5/Statistics/outProvinceCount.html\\?holdId=2001&timestamp=\\d+"));
    }
}
