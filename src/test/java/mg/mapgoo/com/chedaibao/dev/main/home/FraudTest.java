/*
 * Tests the anti-fraud screens for the admin account. It adds the anti-fraud tile to the home page
 * and opens the nine records from it. Filter choices in the right-hand drawer narrow the records,
 * and reset brings them all back. From a record's details, the home address is edited through a
 * region picker and a place field, and the server row and the details screen must both show the
 * new address. The tests also check that the address editor is pre-filled and that the work editor
 * refuses an incomplete address or one it cannot place. chooseRegion and find work on whatever
 * dialog is showing at the moment.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.dev.domain.AppFilter;
import mg.mapgoo.com.chedaibao.dev.domain.AppFilterManager;
import mg.mapgoo.com.chedaibao.dev.domain.Filter;
import mg.mapgoo.com.chedaibao.dev.domain.FraudEditBean;
import mg.mapgoo.com.chedaibao.dev.domain.FraudListResult;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FraudTest extends LoanTestBase {

    private static int rows(Activity screen) {
        // Counts the adapter's items, not the laid-out rows, so rows that are off screen are
        // included.
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** Picks province, city and county in the address selector the screen shows. */
    private static void chooseRegion(String... names) {
        for (String name : names) {
            // The selector is found again for each name, so a pick that moves the dialog on to the
            // next level is followed.
            ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Items are matched by their string form. A name not in the list is skipped
                // without clicking anything.
                if (name.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    list.performItemClick(null, i, i);
                    break;
                }
            }
        }
    }

    /**
     * Searches depth first and returns the first ListView it meets, or null if the tree has none.
     */
    private static ListView find(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> overlays(Activity screen) throws Exception {
        // The map keeps its overlays in a field with no public getter, so the field is read by
        // reflection.
        Field field = BaiduMap.class.getDeclaredField("overlays");
        field.setAccessible(true);
        return (List<Object>) field.get(((MapView) screen.findViewById(R.id.mapView)).getMap());
    }

    @Test
    public void homeTileOpensTheAccountsRecordsAndTheFilterNarrowsThem() throws Exception {
        signIn("admin");
        AppFilter tiles = AppFilterManager.getInstance().getAppFilter();
        // The tile list is saved back so that the main screen builds the anti-fraud tile.
        tiles.getShowList().add(new Filter("反欺诈", R.drawable.app_antifraud_btn));
        AppFilterManager.getInstance().setAppFilter(tiles);
        MainActivity main = Host.launch(MainActivity.class, new Intent());
        assertTrue(shows(main, "反欺诈"));
        tap(main, "反欺诈");
        FraudActivity list = (FraudActivity) nextScreen();
        assertTrue(shows(list, "风险:常驻地与登记地址一致,风险等级低"));
        // The account has nine anti-fraud records.
        assertEquals(9, rows(list));

        tap(list, "筛选");
        Host.frames(list, 1000);
        // The filter drawer opens from the end side.
        assertTrue(((DrawerLayout) list.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.END));
        // This pair of options narrows the list to a single record.
        list.findViewById(R.id.rbHome5).performClick();
        list.findViewById(R.id.rbRisks2).performClick();
        tap(list, "确定");
        assertTrue(Host.runUntil(() -> rows(list) == 1, 8000));
        assertTrue(shows(list, "张先生的帕萨特"));

        tap(list, "筛选");
        Host.frames(list, 1000);
        // The other pair of options matches no record, so a toast and a retry prompt appear
        // instead of rows.
        list.findViewById(R.id.rbHome1).performClick();
        list.findViewById(R.id.rbRisks1).performClick();
        tap(list, "确定");
        assertTrue(toasted("暂无数据"));
        assertTrue(shows(list, "暂无数据，点击重试"));
        tap(list, "筛选");
        Host.frames(list, 1000);
        // Reset clears the choices and brings back all nine records.
        tap(list, "重置");
        assertTrue(Host.runUntil(() -> rows(list) == 9, 8000));
    }

    @Test
    public void detailsShowThePlacesAndAnEditedHomeIsWhatTheyShowNext() throws Exception {
        signIn("admin");
        FraudActivity list = Host.launch(FraudActivity.class, new Intent());
        assertTrue(shows(list, "李女士的思域"));
        tap(list, "李女士的思域");
        FraudDescActivity desc = (FraudDescActivity) nextScreen();
        assertTrue(shows(desc, "广东省深圳市龙华区致远中路深圳北站"));
        assertTrue(texts(desc).contains("广东省深圳市福田区红荔路莲花山公园"));
        assertTrue(texts(desc).contains("追踪"));
        // The details map holds four overlays for this record.
        assertEquals(4, overlays(desc).size());

        desc.findViewById(R.id.imRight0).performClick();
        Intent next = nextIntent();
        // The next intent is started through a controller, so the editor can be destroyed later to
        // return to the details screen.
        ActivityController<HomeEditActivity> controller = Robolectric.buildActivity(HomeEditActivity.class, next).setup();
        HomeEditActivity edit = controller.get();
        edit.findViewById(R.id.tvNewHomeAddr).performClick();
        // Picking the province, city and county fills the address prefix. The place text is then
        // typed separately.
        chooseRegion("广东省", "深圳市", "福田区");
        assertTrue(texts(edit).contains("广东省深圳市福田区"));
        ((EditText) edit.findViewById(R.id.etHomePlace)).setText("福中三路市民中心");
        tap(edit, "修改");
        // The confirm button sits in a dialog, and tap falls back to the latest dialog when the
        // screen lacks the text.
        tap(edit, "确认");
        assertTrue(toasted("位置信息修改成功"));
        JsonObject row = server.store().first("fraud", "VehicleID", "5002");
        assertEquals("福中三路市民中心", row.get("TrueHomePlace").getAsString());
        // The new place was turned into coordinates that the server stored, checked to within
        // 0.001 degrees.
        assertEquals(22.5401, row.get("TrueHomeLat").getAsDouble(), 0.001);

        // Closing the editor brings the details screen back, which then shows the edited home.
        controller.pause().stop().destroy();
        assertTrue(shows(desc, "广东省深圳市福田区福中三路市民中心"));
    }

    @Test
    public void addressEditorStartsFromTheRegisteredHomeAndWork() throws Exception {
        signIn("admin");
        // The record is handed over as the BeanData extra, the same shape the list passes.
        Intent intent = new Intent().putExtra("BeanData", record("5006"));
        FraudAddressEditActivity editor = Host.launch(FraudAddressEditActivity.class, intent);
        Host.frames(editor, 200);
        // The first fragment edits the home address and the second edits the work address. Each
        // starts from the record's registered values.
        FraudEditBean home = (FraudEditBean) ((FraudHomeEditFragment) editor.getSupportFragmentManager().getFragments().get(0)).getEditData();
        FraudEditBean work = (FraudEditBean) ((FraudWorkEditFragment) editor.getSupportFragmentManager().getFragments().get(1)).getEditData();
        // The region part and the place part together give the full registered address.
        assertEquals("广东省深圳市南山区文心五路海岸城购物中心", home.getAddress() + home.getPlace());
        assertEquals("广东省深圳市南山区滨海大道深圳湾公园", work.getAddress() + work.getPlace());
    }

    private FraudListResult.InfoBean record(String vehicleId) {
        // Gson maps the stored row straight onto the bean.
        return new Gson().fromJson(server.store().first("fraud", "VehicleID", vehicleId), FraudListResult.InfoBean.class);
    }

    @Test
    public void workEditRefusesAnIncompleteAddressAndReportsOneItCannotPlace() throws Exception {
        signIn("admin");
        Intent intent = new Intent().putExtra("BeanData", record("5006"));
        WorkEditActivity edit = Host.launch(WorkEditActivity.class, intent);
        edit.findViewById(R.id.tvNewWorkAddr).performClick();
        chooseRegion("北京市", "北京市", "东城区");
        tap(edit, "修改");
        // With only a region chosen and no place typed, the edit is refused at once, before any
        // dialog.
        assertEquals("请完善地址信息", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.etWorkPlace)).setText("王府井大街");
        tap(edit, "修改");
        tap(edit, "确认");
        // The server reply for this address ends with a toast saying it could not be placed, and
        // the progress dialog closes.
        assertTrue(toasted("无法解析该地址"));
        assertFalse(edit.mProgressDialog.isShowing());
        // The stored work place is unchanged after the failed edit.
        assertEquals("滨海大道深圳湾公园", server.store().first("fraud", "VehicleID", "5006").get("TrueWorkingPlace").getAsString());
    }
}
