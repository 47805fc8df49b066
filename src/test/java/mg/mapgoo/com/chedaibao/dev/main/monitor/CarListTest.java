/*
 * Tests for the monitor car list. They cover loading the account's cars, opening a car's map,
 * details or teardown from a tap or the long-press dialog, paging, favourites, plate search, and a
 * refused or unreachable server. They also cover a switch of administered account announced
 * through EventBus. Most tests open the list in the main screen's monitor tab; the paging test
 * launches CarListActivity directly. One test restarts the server on a copied data folder that
 * holds an extra car.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivity;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.dev.main.new_home.CarListActivity;
import mg.mapgoo.com.chedaibao.dev.mainten.VerifyInfoActivity;
import mg.mapgoo.com.chedaibao.pub.Constants;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.pub.favorite.RecentMonitorDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen lets the list lay out all its rows, so rows and row can reach every car without
 * scrolling.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class CarListTest extends MonitorTabs {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listShowsTheAccountsCarsAndACarOpensItsMapOrDetails() throws Exception {
        // Runs before signIn so the sign-in is made against the restarted server.
        serveOneMoreCarWithoutDevice();
        signIn("admin");
        MainActivity main = openMonitorTab();
        MonitorDefaultFragment all = page(main, MonitorDefaultFragment.class);
        assertEquals(Arrays.asList("王先生的卡罗拉", "赵先生的宝来", "钱先生的英朗", "周先生的高尔夫", "李女士的思域",
                "张先生的帕萨特", "郑先生的迈腾", "陈先生的凯美瑞", "刘女士的朗逸", "孙女士的天籁"), rows(all));
        // The header count of 10 matches the ten rows, including the car that has no device.
        assertTrue(Host.visibleTexts(main).contains("已为您找到10个相关结果"));
        assertTrue(Host.visibleTexts(main).contains("告警详情: 断电报警"));

        row(all, "王先生的卡罗拉").performClick();
        Intent next = nextIntent();
        assertEquals(LocationServiceActivity.class.getName(), next.getComponent().getClassName());
        // The car's id goes to the map screen as an int extra, and the tap also records it as the
        // most recently opened car.
        assertEquals(3001, next.getIntExtra("objectid", 0));
        assertEquals("3001", RecentMonitorDao.getInstance().getRecentObjectIds());

        row(all, "赵先生的宝来").performLongClick();
        // llIndex4 in the long-press dialog opens the browser on a page whose query carries the
        // car's ObjectID.
        ShadowDialog.getLatestDialog().findViewById(R.id.llIndex4).performClick();
        next = nextIntent();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("?ObjectID=3006"));
        // The dialog is dismissed once an item is chosen, so the next long-press opens a fresh
        // one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // 拆机 of a fitted device opens the teardown with the device's data
        row(all, "赵先生的宝来").performLongClick();
        // llIndex1 opens the teardown screen and passes the device's data under "intent_data".
        ShadowDialog.getLatestDialog().findViewById(R.id.llIndex1).performClick();
        next = nextIntent();
        assertEquals(VerifyInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("intent_data"));
    }

    /** The stand-in started anew on a data folder whose cars hold one more, 3099, that has no row in devices. */
    private void serveOneMoreCarWithoutDevice() throws Exception {
        JsonArray cars = JsonParser.parseReader(new InputStreamReader(
                getClass().getResourceAsStream("/standin/objects.json"), StandardCharsets.UTF_8)).getAsJsonArray();
        // The first car is deep-copied so the added one has every field of a real row and differs
        // only in id and name.
        JsonObject car = cars.get(0).getAsJsonObject().deepCopy();
        car.addProperty("ObjectID", 3099);
        car.addProperty("ObjectName", "周先生的高尔夫");
        cars.add(car);
        File data = folder.newFolder();
        Files.write(new File(data, "objects.json").toPath(), cars.toString().getBytes(StandardCharsets.UTF_8));
        // The running server is stopped before its replacement starts on the new folder.
        server.stop();
        System.setProperty("standin.data", data.getPath());
        try {
            server = Host.startServer(0);
            // The objects table is read inside the try, while the property still points at the new
            // folder.
            server.store().table("objects");
        } finally {
            // Cleared in finally so servers started later in the run use the default data even if
            // this start fails.
            System.clearProperty("standin.data");
        }
    }

    @Test
    public void pagesLoadOneAfterAnotherUntilTheLastAndRefreshStartsAgain() throws Exception {
        signIn("admin");
        // Four per page splits the nine cars into pages of four, four and one.
        Constants.PAGE_SIZE = 4;
        CarListActivity activity = Host.launch(CarListActivity.class, new Intent());
        final MonitorDefaultFragment all = pageOf(activity, MonitorDefaultFragment.class);
        settle(() -> rows(all).size() == 9);
        // The count must still be nine after two more seconds, which shows no request for a
        // further page added rows or toasted the no-data message.
        Host.pass(2000);
        assertEquals(9, rows(all).size());
        assertEquals(9, list(all).getAdapter().getItemCount());
        assertFalse(ShadowToast.showedToast("暂无数据"));

        row(all, "孙女士的天籁").findViewById(R.id.imFavor).performClick();
        // The star's background drawable is compared by resource id, since the drawable itself
        // cannot be compared.
        assertTrue(settle(() -> shadowOf(row(all, "孙女士的天籁").findViewById(R.id.imFavor).getBackground())
                .getCreatedFromResId() == R.drawable.ic_start_light));
        // Exactly one follow row for car 3011 shows the tap was saved once on the server.
        assertEquals(1, server.store().where("monitor_follows", f -> f.get("ObjectID").getAsInt() == 3011).size());

        // Moving car 3012 to account 2002 on the server takes it out of this account's cars, so
        // the refresh lists eight.
        server.store().first("objects", "ObjectID", "3012").addProperty("HoldID", 2002);
        all.onRefresh();
        settle(() -> rows(all).size() == 8);
        assertFalse(rows(all).contains("钱先生的英朗"));
    }

    @Test
    public void searchFindsByPlateAnEmptyResultSaysSoAndClearingShowsAll() throws Exception {
        signIn("admin");
        MainActivity main = openMonitorTab();
        final MonitorDefaultFragment all = page(main, MonitorDefaultFragment.class);
        EditText search = (EditText) all.getView().findViewById(R.id.searchView);

        // A plate prefix is enough to find the one matching car.
        search.setText("粤B5N");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(() -> rows(all).size() == 1);
        assertEquals(Arrays.asList("张先生的帕萨特"), rows(all));
        assertTrue(Host.visibleTexts(main).contains("已为您找到1个相关结果"));

        search.setText("宝马");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(() -> all.getView().findViewById(R.id.emptyView).isShown());
        assertTrue(ShadowToast.showedToast("暂无数据"));
        assertEquals(0, rows(all).size());

        // Clearing the text, with no search key pressed, brings back all nine cars and hides the
        // empty view.
        search.setText("");
        settle(() -> rows(all).size() == 9);
        assertFalse(all.getView().findViewById(R.id.emptyView).isShown());
    }

    @Test
    public void aRefusedListShowsTheServersReasonAndTheEmptyView() throws Exception {
        // The token is replaced on the user that signIn returns, so the list request is refused.
        signIn("admin").setAuthtoken("expired");
        MainActivity main = openMonitorTab();
        assertTrue(page(main, MonitorDefaultFragment.class).getView().findViewById(R.id.emptyView).isShown());
        assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
    }

    @Test
    public void aRefreshThatCannotReachTheServerKeepsTheCarsShown() throws Exception {
        signIn("admin");
        MainActivity main = openMonitorTab();
        final MonitorDefaultFragment all = page(main, MonitorDefaultFragment.class);
        List<String> shown = rows(all);
        server.stop();
        all.onRefresh();
        // The condition never holds, so this only runs the main loop for two seconds to let the
        // failed refresh finish.
        Host.runUntil(() -> false, 2000);
        // A refresh that fails keeps the rows already shown and does not show the empty view.
        assertEquals(shown, rows(all));
        assertFalse(all.getView().findViewById(R.id.emptyView).isShown());
    }

    @Test
    public void aSwitchOfAdministeredAccountListsThatAccountsCars() throws Exception {
        signIn("admin");
        MainActivity main = openMonitorTab();
        final MonitorDefaultFragment all = page(main, MonitorDefaultFragment.class);
        // what the account drawer does with the account chosen
        UserManager.getInstance().setRootHoldId("2003");
        // The list reloads on this message for the root hold id set just before it, 2003, which
        // has three cars.
        EventBus.getDefault().post(new EventMessage(600));
        settle(() -> rows(all).size() == 3);
        assertEquals(Arrays.asList("李女士的思域", "张先生的帕萨特", "郑先生的迈腾"), rows(all));
    }
}
