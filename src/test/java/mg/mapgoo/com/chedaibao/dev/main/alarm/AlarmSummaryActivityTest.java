/*
 * Tests the daily alarm summary for the admin account. It covers the day's nine cars and narrowing
 * them by alarm type. It also covers opening a car's alarm details in the browser, loading a
 * second page at the end of the list, reloading the first page on return, searching by plate, an
 * empty day, and an unreadable reply. open signs in first, so each launch carries a token. rows
 * returns -1 until an adapter is attached, which keeps "not loaded yet" apart from an empty list.
 */
package mg.mapgoo.com.chedaibao.dev.main.alarm;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.dev.domain.AlarmListBean;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.pub.Constants;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import standin.Raw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AlarmSummaryActivityTest extends HostedTest {

    private void signIn() {
        // Copies the row so that adding the token does not change the server's stored user. Gson
        // then maps the row's fields onto User.
        JsonObject row = server.store().first("users", "loginName", "admin").deepCopy();
        row.addProperty("authtoken", server.store().signIn(row));
        UserManager.getInstance().saveUser(new Gson().fromJson(row, User.class));
    }

    private AlarmSummaryActivity open(String day) throws Exception {
        signIn();
        Intent intent = new Intent().putExtra("current_date", day);
        return Host.launch(AlarmSummaryActivity.class, intent);
    }

    private static int rows(AlarmSummaryActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // A list with no adapter yet reports -1 rather than 0.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void daySummaryNarrowsToAChosenTypeAndOpensACarsAlarms() throws Exception {
        final AlarmSummaryActivity activity = open("2026-12-13");
        // 2026-12-13 has nine cars with alarms.
        assertTrue(Host.runUntil(() -> rows(activity) == 9, 8000));
        List<String> texts = Host.visibleTexts(activity);
        // In the visible texts, positions 2 to 4 belong to the first row: the car name, the date
        // and its per-type alarm counts.
        assertEquals("张先生的帕萨特", texts.get(2));
        assertEquals("2026-12-13", texts.get(3));
        assertTrue(texts.get(4), texts.get(4).contains("拆除报警( 1 )") && texts.get(4).contains("断电报警( 1 )"));

        activity.findViewById(R.id.filter_right).performClick();
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 8000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter types = dialog.getListView().getAdapter();
        // Looks up the list position of the type whose label carries the count 2, which matches
        // the two rows expected after filtering.
        int outOfProvince = -1;
        for (int i = 0; i < types.getCount(); i++) {
            if ("出行政区域报警(2)".equals(((TextView) types.getView(i, null, null)).getText().toString())) {
                outOfProvince = i;
            }
        }
        // Clicks the entry through the dialog's list, as a tap would.
        dialog.getListView().performItemClick(null, outOfProvince, outOfProvince);
        assertTrue(Host.runUntil(() -> rows(activity) == 2, 8000));
        assertTrue(Host.visibleTexts(activity).contains("陈先生的凯美瑞"));
        assertFalse(Host.visibleTexts(activity).contains("王先生的卡罗拉"));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Position 1 of the filtered list is the car with id 3004. Its row opens a browser page
        // whose extras carry the car, its hold and the day as strings.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = nextIntent();
        assertEquals(BrowserActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3004", details.getStringExtra("objectID"));
        assertEquals("2004", details.getStringExtra("holdID"));
        assertEquals("2026-12-13", details.getStringExtra("queryTime"));
    }

    @Test
    public void theNextPageLoadsAtTheEndAndReturningReloadsTheFirst() throws Exception {
        // With five rows to a page, the first load shows 5 of the 9 cars and the second load
        // brings the total to 9.
        Constants.PAGE_SIZE = 5;
        signIn();
        // Built through a controller rather than Host.launch so the lifecycle can be driven below.
        ActivityController<AlarmSummaryActivity> screen = Robolectric.buildActivity(AlarmSummaryActivity.class,
                new Intent().putExtra("current_date", "2026-12-13")).setup();
        final AlarmSummaryActivity activity = screen.get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertTrue(Host.runUntil(() -> rows(activity) == 5, 8000));
        // Scrolling to the last loaded row, index 4, is what asks for the next page. The frames
        // let the list lay out and react.
        list.scrollToPosition(4);
        assertTrue(Host.runUntil(() -> {
            Host.frames(activity, 50);
            return rows(activity) == 9;
        }, 8000));
        // Leaving and returning to the screen reloads from the first page, so the count drops back
        // to 5.
        screen.pause().stop().restart().start().resume();
        assertTrue(Host.runUntil(() -> rows(activity) == 5, 8000));
        // After the reload the first car is again the first item.
        assertEquals("张先生的帕萨特", ((AlarmListBean.InfoBean) ((BaseQuickAdapter) list.getAdapter()).getItem(0)).getObjectName());
    }

    @Test
    public void searchFindsACarByItsPlate() throws Exception {
        final AlarmSummaryActivity activity = open("2026-12-13");
        assertTrue(Host.runUntil(() -> rows(activity) == 9, 8000));
        EditText search = (EditText) activity.findViewById(R.id.searchView);
        // A partial plate, submitted with the search action, matches exactly one car.
        search.setText("粤B7Q");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Host.runUntil(() -> rows(activity) == 1, 8000));
        assertTrue(Host.visibleTexts(activity).contains("陈先生的凯美瑞"));
    }

    @Test
    public void aDayWithoutAlarmsShowsTheEmptyViewAndTheReason() throws Exception {
        final AlarmSummaryActivity activity = open("2026-12-01");
        // 2026-12-01 has no alarms. The server's reason is toasted, the empty view shows, and the
        // refresh spinner stops.
        assertTrue(Host.runUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) activity.findViewById(R.id.refreshLayout)).isRefreshing());
    }

    @Test
    public void anUnreadableReplyEndsTheLoadWithTheEmptyViewAndSaysSo() throws Exception {
        // A success code paired with a plain string where a page of results belongs.
        JsonObject reply = new JsonObject();
        reply.addProperty("error", 0);
        reply.addProperty("reason", "");
        reply.addProperty("result", "no page");
        // Replaces the summary route for this test only.
        server.route("api/getAlarmSummary", call -> Raw.json(reply));
        final AlarmSummaryActivity activity = open("2026-12-13");
        // A reply the screen cannot turn into a page ends the load with the processing-error
        // toast, the empty view and no spinner.
        assertTrue(Host.runUntil(() -> "数据处理异常".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) activity.findViewById(R.id.refreshLayout)).isRefreshing());
    }
}
