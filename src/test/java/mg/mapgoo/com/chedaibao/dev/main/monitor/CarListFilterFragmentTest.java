/*
 * Tests for the car list's filter drawer, opened from the monitor tab's filter button. openFilter
 * waits until the drawer's counts have loaded. choose taps a matching row in the state list, or
 * failing that in the group list. after waits for the car list to hold a given number of rows.
 * Choosing a filter closes the drawer and narrows the list, and a search puts the state choice
 * back on its first row. A refused token shows the server's message and no counts.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A 1600dp-tall screen lets each list lay out all its rows, so getChildCount in choose reaches
 * every row.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class CarListFilterFragmentTest extends MonitorTabs {
    private MainActivity main;
    private MonitorDefaultFragment all;

    /** Opens the filter drawer from the car list's filter button, with its counts loaded. */
    private View openFilter() throws Exception {
        main.findViewById(R.id.tvFilter).performClick();
        Host.frames(main, 1000);
        // The drawer's content is the fragment in the rightDrawer container; it is looked up after
        // the click so it has been created.
        final View filter = main.getFragmentManager().findFragmentById(R.id.rightDrawer).getView();
        // The last group name showing means the group counts have arrived, not just the states.
        settle(() -> texts(filter).contains("南山门店车组"));
        return filter;
    }

    /** Taps the filter's row that shows the name, as a tap in its list does. */
    private void choose(View filter, String name) throws Exception {
        // The state list is searched before the group list; the first child whose texts contain
        // the name is clicked, with both position and id set to its index.
        for (ListView list : new ListView[]{(ListView) filter.findViewById(R.id.listView), (ListView) filter.findViewById(R.id.listView1)}) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(name)) {
                    list.performItemClick(list.getChildAt(i), i, i);
                    Host.frames(main, 1000);
                    return;
                }
            }
        }
        // The failure message lists every text in the drawer so a missing name can be checked
        // against what did load.
        throw new AssertionError("no " + name + " in " + texts(filter));
    }

    private List<String> after(final int count) throws Exception {
        // rows reads the list as it is now, so the wait is needed before returning it.
        settle(() -> rows(all).size() == count);
        return rows(all);
    }

    @Test
    public void theDrawerCountsTheCarsByStateAndGroupAndFiltersTheList() throws Exception {
        signIn("admin");
        main = openMonitorTab();
        all = page(main, MonitorDefaultFragment.class);
        View filter = openFilter();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawerLayout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        // The state counts add up: 9 in all, 7 online plus 2 offline, and 4 started plus 3 stalled
        // make the 7 online. The group counts cover 6 of the 9.
        assertEquals(Arrays.asList("车辆状态", "全部目标", "9", "在线目标", "7", "离线目标", "2", "启动目标", "4",
                "熄火目标", "3", "报警目标", "1", "车辆分组", "按揭一组", "2", "按揭二组", "1", "南山门店车组", "3"), texts(filter));

        choose(filter, "离线目标");
        assertFalse(drawer.isDrawerVisible(GravityCompat.END));
        assertEquals(Arrays.asList("钱先生的英朗", "张先生的帕萨特"), after(2));

        filter = openFilter();
        choose(filter, "南山门店车组");
        assertEquals(Arrays.asList("李女士的思域", "张先生的帕萨特", "郑先生的迈腾"), after(3));
        // After a group is chosen, the state list's checked row is back at 0, its first row.
        assertEquals(0, ((ListView) filter.findViewById(R.id.listView)).getCheckedItemPosition());

        choose(openFilter(), "报警目标");
        assertEquals(Arrays.asList("赵先生的宝来"), after(1));
        EditText search = (EditText) all.getView().findViewById(R.id.searchView);
        search.setText("先生");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("王先生的卡罗拉", "赵先生的宝来", "钱先生的英朗", "张先生的帕萨特", "郑先生的迈腾",
                "陈先生的凯美瑞"), after(6));
        // filter still points to the drawer view opened before the last choice; its state list is
        // checked at row 0 after the search.
        assertEquals(0, ((ListView) filter.findViewById(R.id.listView)).getCheckedItemPosition());
    }

    @Test
    public void aRefusedReloadShowsTheServersReasonAndHidesTheGroups() throws Exception {
        // The token is replaced on the user that signIn returns, so the drawer's reload is
        // refused.
        signIn("admin").setAuthtoken("expired");
        main = openMonitorTab();
        main.findViewById(R.id.tvFilter).performClick();
        Host.frames(main, 1000);
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
        View filter = main.getFragmentManager().findFragmentById(R.id.rightDrawer).getView();
        // With the reload refused, the group section stays hidden and no state counts are shown.
        assertFalse(filter.findViewById(R.id.ll_group).isShown());
        assertFalse(texts(filter).contains("全部目标"));
    }
}
