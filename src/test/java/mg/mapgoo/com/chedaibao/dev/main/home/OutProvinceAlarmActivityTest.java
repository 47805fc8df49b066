/*
 * Tests for the out-of-province alarm list, run against the test server's data. signIn saves a
 * stored user as the current user, the activity is launched, and each test pumps frames until the
 * list's adapter reports the row count it expects. With four rows per page, the first page fills
 * the screen and pulls in the second, so six rows load in all. Setting an administered account
 * narrows the list to one row. A token the server refuses ends with the no-data toast and the
 * empty view shown.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.pub.Constants;
import mg.mapgoo.com.chedaibao.pub.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OutProvinceAlarmActivityTest extends HostedTest {

    private void signIn(String loginName, String token) {
        // The row is deep-copied so adding the token does not alter the stored user that other
        // tests read.
        JsonObject row = server.store().first("users", "loginName", loginName).deepCopy();
        // A null token asks the server to issue a real one; any other value is saved as is, which
        // is how a refused request is set up.
        row.addProperty("authtoken", token != null ? token : server.store().signIn(row));
        UserManager.getInstance().saveUser(new Gson().fromJson(row, User.class));
    }

    private static int rows(OutProvinceAlarmActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Returns -1 while no adapter is set, so a wait for a count cannot mistake "not loaded
        // yet" for an empty list.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void pagesOfTheAccountsOutOfProvinceAlarmsNewestFirst() throws Exception {
        signIn("admin", null);
        // With four per page, the six rows arrive as a page of four and a page of two.
        Constants.PAGE_SIZE = 4;
        final OutProvinceAlarmActivity activity = Host.launch(OutProvinceAlarmActivity.class, new Intent());
        // The four rows of the first page fit on the screen, so its end asks for the second.
        assertTrue(Host.runUntil(() -> {
            Host.frames(activity, 50);
            return rows(activity) == 6;
        }, 8000));
        // Indexes 2 to 4 of the visible texts hold the first row's car, time and place, which
        // shows the newest alarm is listed first.
        assertEquals(Arrays.asList("郑先生的迈腾", "2026-12-13 13:10:00", "江西省赣州市龙南市金塘大道"),
                Host.visibleTexts(activity).subList(2, 5));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Jumping to the last row must not ask for a third page: the count stays six and no toast
        // appears.
        list.scrollToPosition(5);
        Host.frames(activity, 500);
        assertEquals(6, rows(activity));
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(Host.visibleTexts(activity).contains("湖南省衡阳市蒸湘区解放大道"));
    }

    @Test
    public void theAdministeredAccountNarrowsTheList() throws Exception {
        signIn("admin", null);
        // Set after sign-in and before launch so the first request already uses the administered
        // account.
        UserManager.getInstance().setRootHoldId("2003");
        final OutProvinceAlarmActivity activity = Host.launch(OutProvinceAlarmActivity.class, new Intent());
        assertTrue(Host.runUntil(() -> rows(activity) == 1, 8000));
        assertTrue(Host.visibleTexts(activity).contains("郑先生的迈腾"));
    }

    @Test
    public void aRefusedRequestShowsTheNoDataMessage() throws Exception {
        signIn("admin", "expired");
        final OutProvinceAlarmActivity activity = Host.launch(OutProvinceAlarmActivity.class, new Intent());
        assertTrue(Host.runUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
    }
}
