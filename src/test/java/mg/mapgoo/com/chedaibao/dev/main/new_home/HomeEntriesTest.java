/*
 * Drives the home screen's app entries and its alarm list for the admin account, signed in before
 * each test through HomeDashboardTest's static helpers. One test edits the entries in
 * FilterActivity, then checks both AppFilterManager's saved show list and what the home shows. The
 * other seeds extra alarms of type 1002 into the server's homealarms table and follows them from
 * the home's type tab into HomeAlarmMoreActivity, whose list loads in pages. shows waits up to
 * 8000 ms for its texts, so most asserts also act as waits.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.dev.domain.AppFilterManager;
import mg.mapgoo.com.chedaibao.dev.domain.Filter;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;

import static mg.mapgoo.com.chedaibao.dev.main.vlayout.HomeDashboardTest.rowWithText;
import static mg.mapgoo.com.chedaibao.dev.main.vlayout.HomeDashboardTest.shows;
import static mg.mapgoo.com.chedaibao.dev.main.vlayout.HomeDashboardTest.signIn;
import static mg.mapgoo.com.chedaibao.dev.main.vlayout.HomeDashboardTest.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "w360dp-h1600dp")
public class HomeEntriesTest extends HostedTest {
    private MainActivity main;

    @Before
    public void signInAsAdmin() {
        signIn(server, "admin");
    }

    @Test
    public void appsChosenAndRemovedInTheEditorShowOnTheHome() throws Exception {
        main = Host.launch(MainActivity.class, new Intent());
        // The home starts with three entries plus "更多", which opens the editor.
        assertTrue(shows(main, "设备维护", "设备拆除", "续费管理", "更多"));
        rowWithText(main, "更多").performClick();
        Activity editor = nextScreen();
        assertTrue(editor instanceof FilterActivity);
        assertTrue(shows(editor, "管理", "多目标"));
        // The title bar's right text toggles edit mode. The first click enters it, which the "完成"
        // text confirms, and the second click ends it, after which the saved list is read.
        View menu = editor.findViewById(R.id.filter_activity_right_text);
        menu.performClick();
        assertTrue(shows(editor, "完成"));
        // In edit mode, a tap on an app not yet chosen adds it, as the saved list below shows.
        rowWithText(editor, "多目标").performClick();
        View removed = rowWithText(editor, "设备拆除");
        // ivOperate on a chosen app's row removes that app.
        removed.findViewById(R.id.ivOperate).performClick();
        menu.performClick();
        List<String> names = new ArrayList<>();
        for (Filter f : AppFilterManager.getInstance().getAppFilter().getShowList()) {
            names.add(f.getName());
        }
        // The remaining entries keep their order, and the added app is appended at the end.
        assertEquals("[设备维护, 续费管理, 多目标]", names.toString());
        assertTrue(shows(main, "设备维护", "续费管理", "多目标", "更多"));
        assertFalse(Host.visibleTexts(main).contains("设备拆除"));
    }

    @Test
    public void moreAlarmsOfATypePageThroughTheList() throws Exception {
        // Adds 22 alarms of type 1002 for car 3001, with ids from 9100 and minute i, so each one
        // differs. With the account's 3 existing alarms of that type, the tab reads 22 + 3 = 25.
        for (int i = 0; i < 22; i++) {
            JsonObject alarm = new JsonObject();
            alarm.addProperty("alarmid", 9100 + i);
            alarm.addProperty("alarmtypeid", 1002);
            alarm.addProperty("ObjectID", 3001);
            alarm.addProperty("time", String.format("2026-12-01 10:%02d:00", i));
            alarm.addProperty("eventdesc", "主电源被切断");
            alarm.addProperty("addr", "测试路" + i + "号");
            alarm.addProperty("Lat", 22.5);
            alarm.addProperty("Lon", 114.0);
            server.store().table("homealarms").add(alarm);
        }
        main = Host.launch(MainActivity.class, new Intent());
        assertTrue(shows(main, "断电(25)"));
        viewWithText(main.getWindow().getDecorView(), "断电(25)").performClick();
        // The home is the first fragment in the activity's manager. Scrolling to its last adapter
        // position brings the "查看更多" row on screen.
        RecyclerView home = (RecyclerView) main.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.recyclerView);
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        assertTrue(shows(main, "查看更多"));
        rowWithText(main, "查看更多").performClick();
        Activity more = nextScreen();
        assertTrue(more instanceof HomeAlarmMoreActivity);
        assertTrue(shows(more, "首页报警", "断电(25)"));
        final RecyclerView list = (RecyclerView)
                ((AlarmMoreFragment) ((HomeAlarmMoreActivity) more).getSupportFragmentManager().getFragments().get(0))
                        .getView().findViewById(R.id.alarmRecyclerView);
        // The first page loads 20 alarms. Scrolling to position 19, the last one loaded, fetches
        // the next page, which brings the count to 25.
        assertTrue(Host.runUntil(() -> list.getAdapter().getItemCount() == 20, 8000));
        list.scrollToPosition(19);
        assertTrue(Host.runUntil(() -> list.getAdapter().getItemCount() == 25, 8000));
        list.scrollToPosition(24);
        // After scrolling to the last row, the address of seeded alarm 0, the one with the
        // earliest minute, is on screen.
        assertTrue(shows(more, "断电(25)", "位置 : 测试路0号"));
    }
}
