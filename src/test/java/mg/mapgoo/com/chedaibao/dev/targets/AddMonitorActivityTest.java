/*
 * Tests choosing cars to monitor. The search screen lists the account's cars and adds one to the
 * list SearchDao keeps for the signed-in username, and the list screen shows, counts and removes
 * the chosen cars. names() reads ObjectName from each laid-out row, so it sees only rows on
 * screen; the tall screen set by @Config lets all nine cars of the first load be laid out at once.
 * saved() reads the same store, so each test can check that screen and store agree.
 */
package mg.mapgoo.com.chedaibao.dev.targets;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.dev.domain.SearchBean;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.pub.favorite.SearchDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "w360dp-h1600dp")
public class AddMonitorActivityTest extends Targets {

    /** The car names the list shows. */
    private static List<String> names(Activity screen, int listId) {
        // 300 ms of frames let the list finish layout before its children are read.
        Host.frames(screen, 300);
        RecyclerView list = (RecyclerView) screen.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.ObjectName)).getText().toString());
        }
        return names;
    }

    private static List<String> saved() {
        List<String> names = new ArrayList<>();
        for (SearchBean car : SearchDao.getInstance().queryByUser(UserManager.getInstance().getUser().getUsername())) {
            names.add(car.getObjectName());
        }
        return names;
    }

    /**
     * Setting the text alone starts nothing; the IME search action is what sends the query, and
     * settle waits for the progress dialog to close.
     */
    private static AddMonitorActivity search(AddMonitorActivity add, String key) throws Exception {
        EditText box = (EditText) add.findViewById(R.id.searchView);
        box.setText(key);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(() -> !add.mProgressDialog.isShowing());
        return add;
    }

    /**
     * The initial load shows the same progress dialog, so it serves as the signal that the first
     * page is in.
     */
    private static AddMonitorActivity opened(Activity add) throws Exception {
        settle(() -> !((AddMonitorActivity) add).mProgressDialog.isShowing());
        return (AddMonitorActivity) add;
    }

    @Test
    public void aCarFoundByPlateIsAddedToTheChosenList() throws Exception {
        signIn("admin");
        // A controller is used instead of Host.launch so the test can pause and resume this screen
        // after the search screen closes.
        ActivityController<MonitorTagertShowActivity> controller = Robolectric.buildActivity(MonitorTagertShowActivity.class).setup();
        MonitorTagertShowActivity show = controller.get();
        assertTrue(Host.visibleTexts(show).containsAll(Arrays.asList("监控目标（0条）", "暂无监控目标")));
        show.findViewById(R.id.add_monitor_btn).performClick();
        AddMonitorActivity add = opened(nextScreen());
        // It opens on the account's first cars; the Guangzhou branch's are not the user's.
        assertEquals(Arrays.asList("王先生的卡罗拉", "赵先生的宝来", "钱先生的英朗", "李女士的思域", "张先生的帕萨特",
                "郑先生的迈腾", "陈先生的凯美瑞", "刘女士的朗逸", "孙女士的天籁"), names(add, R.id.monitorlist));

        search(add, "粤B5N");
        assertEquals(Collections.singletonList("张先生的帕萨特"), names(add, R.id.monitorlist));
        // A single item decoration after a reload means dividers are not added again on each load.
        assertEquals(1, ((RecyclerView) add.findViewById(R.id.monitorlist)).getItemDecorationCount());
        assertTrue(Host.visibleTexts(add).containsAll(Arrays.asList("南山门店", "865166020001002", "3003")));
        tap(add.findViewById(R.id.monitorlist), "添加");
        // An added car stays in the results with the label "已添加" instead of leaving the list.
        assertTrue(names(add, R.id.monitorlist).size() == 1 && Host.visibleTexts(add).contains("已添加"));
        assertEquals(Collections.singletonList("张先生的帕萨特"), saved());

        add.finish();
        // The pause and resume make the list screen reread the store and show the one chosen car
        // with its count.
        controller.pause().resume();
        assertEquals(Collections.singletonList("张先生的帕萨特"), names(show, R.id.monitor_list));
        assertTrue(Host.visibleTexts(show).contains("监控目标（1条）"));
        assertEquals(1, ((RecyclerView) show.findViewById(R.id.monitor_list)).getItemDecorationCount());
        show.findViewById(R.id.add_monitor_btn).performClick();
        // A new search screen leaves out cars that are already chosen.
        assertFalse(names(opened(nextScreen()), R.id.monitorlist).contains("张先生的帕萨特"));
    }

    @Test
    public void aSearchWithNoMatchOrARefusalShowsTheEmptyPage() throws Exception {
        signIn("admin");
        AddMonitorActivity add = opened(Host.launch(AddMonitorActivity.class, new Intent()));
        search(add, "粤A");
        assertTrue(Host.visibleTexts(add).contains("没有找到相关车辆"));
        assertFalse(add.findViewById(R.id.monitorlist).isShown());

        // An expired token makes the server refuse the search; the session toast and the empty
        // page must both appear.
        UserManager.getInstance().getUser().setAuthtoken("expired");
        search(add, "粤B");
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(add.findViewById(R.id.rl_datanull).isShown());
    }

    @Test
    public void aCarRemovedFromTheChosenListLeavesTheStoreAndTheCount() throws Exception {
        signIn("admin");
        // Three cars are stored straight through SearchDao using the server's object rows, so the
        // list screen starts with them without any search.
        for (String id : new String[]{"3001", "3002", "3004"}) {
            com.google.gson.JsonObject car = server.store().first("objects", "ObjectID", id);
            SearchDao.getInstance().save(new SearchBean(0, car.get("ObjectID").getAsInt(), true,
                    car.get("ObjectName").getAsString(), car.get("IMEI").getAsString(), ""));
        }
        MonitorTagertShowActivity show = Host.launch(MonitorTagertShowActivity.class, new Intent());
        // The rows come out in a different order from the one the ids were saved in (3001, 3002,
        // 3004).
        assertEquals(Arrays.asList("陈先生的凯美瑞", "李女士的思域", "王先生的卡罗拉"), names(show, R.id.monitor_list));
        View row = ((RecyclerView) show.findViewById(R.id.monitor_list)).getChildAt(1);
        // Clicking item_click on the second row removes that car. The 2500 ms of frames let the
        // removal finish before the list, the store and the count of two are compared.
        row.findViewById(R.id.item_click).performClick();
        Host.frames(show, 2500);
        assertEquals(Arrays.asList("陈先生的凯美瑞", "王先生的卡罗拉"), names(show, R.id.monitor_list));
        assertEquals(Arrays.asList("陈先生的凯美瑞", "王先生的卡罗拉"), saved());
        assertTrue(Host.visibleTexts(show).contains("监控目标（2条）"));

        // "alldelete" asks "是否清空" first; only "确定" empties the store, after which the empty page
        // shows and the button itself is hidden.
        show.findViewById(R.id.alldelete).performClick();
        assertTrue(texts(dialog()).contains("是否清空"));
        tap(dialog(), "确定");
        assertEquals(Collections.emptyList(), saved());
        assertTrue(Host.visibleTexts(show).containsAll(Arrays.asList("监控目标（0条）", "暂无监控目标")));
        assertFalse(show.findViewById(R.id.alldelete).isShown());
    }
}
