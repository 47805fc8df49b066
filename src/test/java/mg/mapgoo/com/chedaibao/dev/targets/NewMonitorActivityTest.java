/*
 * Tests the pick screen where cars are switched on to be watched. The screen is reached from the
 * watch map's list control or from its no-car dialog. The all-cars tab lists every car with a
 * switch, the watched tab lists those switched on, and chosen() follows the same set. A car
 * without a position refuses to switch on. The filter drawer narrows the list by state or group,
 * the search box narrows it by name, and the watched tab can switch off one car or clear them all.
 */
package mg.mapgoo.com.chedaibao.dev.targets;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;

import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import mg.mapgoo.com.chedaibao.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A tall screen keeps the whole car list on screen for the row lookups.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class NewMonitorActivityTest extends Targets {

    /** The pick screen as the watch map opens it, its list of all cars loaded. */
    private NewMonitorActivity openFromMap(MonitorMutlTargetActivity map) throws Exception {
        // As on the map, the list control's view id is the drawable resource id.
        map.findViewById(R.drawable.nav_map_list_icon).performClick();
        NewMonitorActivity pick = (NewMonitorActivity) nextScreen();
        AllMonitorFragment all = tab(pick, AllMonitorFragment.class);
        // The settle result is not checked here, so a list that never loads only shows up in the
        // caller's later assertions.
        settle(() -> rows(all).size() > 0);
        return pick;
    }

    private static boolean switchedOn(View row) {
        // imFavor is each row's switch, read through Checkable.
        return ((Checkable) row.findViewById(R.id.imFavor)).isChecked();
    }

    private static void search(Activity pick, AllMonitorFragment all, String key) throws Exception {
        EditText box = (EditText) all.getView().findViewById(R.id.searchView);
        box.setText(key);
        // Searching is triggered by the keyboard's search action, and the frames that follow let
        // the filtered list redraw.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.frames(pick, 500);
    }

    @Test
    public void carsSwitchedOnInTheListAreWatchedAndOneTappedOpensTheMapOnIt() throws Exception {
        signIn("admin");
        MonitorMutlTargetActivity map = Host.launch(MonitorMutlTargetActivity.class, new Intent());
        tap(dialog(), "添加");
        NewMonitorActivity pick = (NewMonitorActivity) nextScreen();
        AllMonitorFragment all = tab(pick, AllMonitorFragment.class);
        // All nine cars load, matching the result count shown.
        settle(() -> rows(all).size() == 9);
        assertTrue(Host.visibleTexts(pick).contains("已为您找到9个相关结果"));
        row(all, "王先生的卡罗拉").findViewById(R.id.imFavor).performClick();
        row(all, "李女士的思域").findViewById(R.id.imFavor).performClick();
        // The car switched on last is listed first, as on the map.
        assertEquals(Arrays.asList("李女士的思域", "王先生的卡罗拉"), chosen());

        showTab(pick, "已监控");
        MonitoredFragment watched = tab(pick, MonitoredFragment.class);
        assertEquals(Arrays.asList("李女士的思域", "王先生的卡罗拉"), rows(watched));
        assertTrue(texts(watched.getView()).contains("你有2个监控目标"));
        // Tapping a watched row opens a new map on that car and finishes both the pick screen and
        // the old map.
        row(watched, "王先生的卡罗拉").performClick();
        MonitorMutlTargetActivity watching = (MonitorMutlTargetActivity) nextScreen();
        assertTrue(pick.isFinishing() && map.isFinishing());
        settle(() -> markers(watching).size() == 2);
        assertEquals("王先生的卡罗拉", texts(watching.findViewById(R.id.tv_car_name)).get(0));
    }

    @Test
    public void theDrawerFiltersByStateOrGroupAndTheSearchByName() throws Exception {
        signIn("admin");
        choose(3003);
        // Putting car 3011 at 0,0 sets up the refused switch tested below.
        server.store().first("objects", "ObjectID", "3011").addProperty("Lat", 0);
        server.store().first("objects", "ObjectID", "3011").addProperty("Lon", 0);
        NewMonitorActivity pick = openFromMap(Host.launch(MonitorMutlTargetActivity.class, new Intent()));
        AllMonitorFragment all = tab(pick, AllMonitorFragment.class);
        assertTrue(switchedOn(row(all, "张先生的帕萨特")));
        assertFalse(switchedOn(row(all, "王先生的卡罗拉")));
        // A car without a position can't be watched: its switch goes back off.
        row(all, "孙女士的天籁").findViewById(R.id.imFavor).performClick();
        // The toast and the switch reset need frames to run before they can be checked.
        Host.frames(pick, 300);
        assertEquals("暂无定位信息", ShadowToast.getTextOfLatestToast());
        assertFalse(switchedOn(row(all, "孙女士的天籁")));
        assertEquals(Collections.singletonList("张先生的帕萨特"), chosen());

        pick.findViewById(R.id.tvFilter).performClick();
        // Lets the drawer open and its group list load.
        Host.frames(pick, 1000);
        View filter = pick.getFragmentManager().findFragmentById(R.id.rightDrawer).getView();
        assertTrue(settle(() -> texts(filter).contains("南山门店车组")));
        DrawerLayout drawer = (DrawerLayout) pick.findViewById(R.id.drawerLayout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        ListView states = (ListView) filter.findViewById(R.id.listView);
        // The third state entry narrows the list to two cars and closes the drawer; the already
        // chosen car keeps its switch on.
        states.performItemClick(states.getChildAt(2), 2, 2);
        Host.frames(pick, 1000);
        assertFalse(drawer.isDrawerVisible(GravityCompat.END));
        assertTrue(settle(() -> rows(all).equals(Arrays.asList("钱先生的英朗", "张先生的帕萨特"))));
        assertTrue(switchedOn(row(all, "张先生的帕萨特")));

        ListView groups = (ListView) filter.findViewById(R.id.listView1);
        groups.performItemClick(groups.getChildAt(2), 2, 2);
        // The group pick replaces the state filter rather than adding to it, since cars outside
        // the state result reappear.
        assertTrue(settle(() -> rows(all).equals(Arrays.asList("李女士的思域", "张先生的帕萨特", "郑先生的迈腾"))));

        search(pick, all, "思域");
        assertEquals(Collections.singletonList("李女士的思域"), rows(all));
        // Searching resets the state list to entry 0, so the search covers all states.
        assertEquals(0, states.getCheckedItemPosition());
        search(pick, all, "无此车");
        assertTrue(settle(() -> ShadowToast.showedToast("暂无数据")));
        assertTrue(all.getView().findViewById(R.id.emptyView).isShown());
        // A search with no match shows the empty view, leaves the adapter empty and shows a toast.
        assertEquals(0, list(all).getAdapter().getItemCount());
    }

    @Test
    public void aWatchedCarWithoutANameShowsSwitchedOnInTheList() throws Exception {
        signIn("admin");
        server.store().first("objects", "ObjectID", "3001").remove("ObjectName");
        choose(3001);
        NewMonitorActivity pick = openFromMap(Host.launch(MonitorMutlTargetActivity.class, new Intent()));
        // A car without a name is still found, under empty text, with its switch on.
        assertTrue(switchedOn(row(tab(pick, AllMonitorFragment.class), "")));
    }

    @Test
    public void aCarSwitchedOffInTheWatchedTabLeavesTheListAndClearingAllClosesTheMap() throws Exception {
        signIn("admin");
        choose(3001, 3002, 3003);
        MonitorMutlTargetActivity map = Host.launch(MonitorMutlTargetActivity.class, new Intent());
        NewMonitorActivity pick = openFromMap(map);
        AllMonitorFragment all = tab(pick, AllMonitorFragment.class);
        showTab(pick, "已监控");
        MonitoredFragment watched = tab(pick, MonitoredFragment.class);
        row(watched, "李女士的思域").findViewById(R.id.imFavor).performClick();
        Host.frames(pick, 500);
        // Switching a car off in the watched tab removes it from that tab and from chosen(), and
        // turns its switch off in the all-cars tab.
        assertEquals(Arrays.asList("张先生的帕萨特", "王先生的卡罗拉"), rows(watched));
        assertEquals(Arrays.asList("张先生的帕萨特", "王先生的卡罗拉"), chosen());
        assertFalse(switchedOn(row(all, "李女士的思域")));
        assertTrue(switchedOn(row(all, "王先生的卡罗拉")));

        EditText box = (EditText) watched.getView().findViewById(R.id.searchView);
        box.setText("王");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.frames(pick, 500);
        assertEquals(Collections.singletonList("王先生的卡罗拉"), rows(watched));
        // While the search shows only part of the watched list, the clear button is hidden.
        assertFalse(watched.getView().findViewById(R.id.bt_clear).isShown());
        box.setText("");
        // Once the box is emptied, clear removes every watched car and turns off the switches in
        // the other tab.
        watched.getView().findViewById(R.id.bt_clear).performClick();
        Host.frames(pick, 500);
        assertTrue(watched.getView().findViewById(R.id.emptyView).isShown());
        assertEquals(Collections.emptyList(), chosen());
        assertFalse(switchedOn(row(all, "王先生的卡罗拉")));

        pick.findViewById(R.id.iv_back).performClick();
        // Going back after clearing finishes the map as well as the pick screen.
        assertTrue(pick.isFinishing() && map.isFinishing());
    }
}
