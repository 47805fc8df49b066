/*
 * Tests the multi-car watch map. Each test signs in, picks the watched cars with choose and opens
 * the map, mostly through open, which waits for the progress dialog to close and markers to
 * appear. The arrows and marker taps move the selection: the selected car gets the selected icon
 * and zIndex 100, and its data fills the open drawer. A countdown reloads positions from the
 * server. With no car chosen, the map offers the pick screen; a refused reload leaves it empty
 * with a toast.
 */
package mg.mapgoo.com.chedaibao.dev.targets;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.MultiDirectionSlidingDrawer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import mg.mapgoo.com.chedaibao.Host;

import static mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivityTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "w360dp-h640dp")
public class MonitorMutlTargetActivityTest extends Targets {

    /** The watch map as the home screen's entry opens it, once the cars' data is drawn. */
    private MonitorMutlTargetActivity open(Intent intent) throws Exception {
        MonitorMutlTargetActivity map = Host.launch(MonitorMutlTargetActivity.class, intent);
        // Waits for at least one marker, so this helper is not usable when no marker will appear;
        // those tests launch the map directly.
        settle(() -> !map.mProgressDialog.isShowing() && markers(map).size() > 0);
        return map;
    }

    private static String name(MonitorMutlTargetActivity map) {
        // The name is the first text found in the name view.
        return texts(map.findViewById(R.id.tv_car_name)).get(0);
    }

    private static Object icon(Marker marker) throws Exception {
        // Reads the icon's resourceId by reflection so it can be compared with drawable ids.
        return field(field(marker, "icon"), "resourceId");
    }

    @Test
    public void theChosenCarsAreOnOneMapAndTheArrowsWalkThroughThem() throws Exception {
        signIn("admin");
        choose(3001, 3002, 3004);
        MonitorMutlTargetActivity map = open(new Intent());
        List<Marker> markers = markers(map);
        // Markers come in the reverse of the choosing order, 3004, 3002 and 3001, so marker 0 is
        // the car chosen last.
        assertEquals(Arrays.asList(22.4989, 22.558193, 22.525483), Arrays.asList(markers.get(0).getPosition().latitude,
                markers.get(1).getPosition().latitude, markers.get(2).getPosition().latitude));
        // The car chosen last is shown first: its marker raised, its data in the open drawer.
        assertEquals("陈先生的凯美瑞", name(map));
        assertEquals(R.drawable.car_locaiton_selected, icon(markers.get(0)));
        assertEquals(100, field(markers.get(0), "zIndex"));
        assertTrue(((MultiDirectionSlidingDrawer) map.findViewById(R.id.drawer)).expanded);
        assertTrue(Host.visibleTexts(map).containsAll(Arrays.asList("状态:行驶[ACC开]", "速度：62km/h", "定位:[GPS]",
                "今日里程：143.80Km", "里程：21412.50Km", "12-13 11:21 [定位]")));

        // Left from marker 0 wraps to the last marker, index 2.
        map.findViewById(R.id.iv_switch_left).performClick();
        assertEquals("王先生的卡罗拉", name(map));
        assertEquals(R.drawable.car_location_normal, icon(markers.get(0)));
        assertEquals(R.drawable.car_locaiton_selected, icon(markers.get(2)));
        // Two steps right from index 2 wrap to 0 and then reach 1, and the camera centres on
        // marker 1's latitude.
        map.findViewById(R.id.iv_switch_right).performClick();
        map.findViewById(R.id.iv_switch_right).performClick();
        assertEquals("李女士的思域", name(map));
        assertEquals(22.558193, ((BaiduMap) field(map, "mBaiduMap")).getMapStatus().target.latitude, 1e-9);
        // Tapping a marker selects its car just as the arrows do.
        map.onMarkerClick(markers.get(2));
        assertEquals("王先生的卡罗拉", name(map));

        map.findViewById(R.id.location_server_btn).performClick();
        // The buttons pass the selected car on: its objectid to the location screen and its name
        // as vehiclenum to the panorama screen.
        assertEquals(3001, nextIntent().getIntExtra("objectid", 0));
        map.findViewById(R.id.quanjing_btn).performClick();
        assertEquals("王先生的卡罗拉", nextIntent().getStringExtra("vehiclenum"));
    }

    @Test
    public void theArrowsWalkPastACarThatHasNoPosition() throws Exception {
        signIn("admin");
        choose(3001, 3002, 3004);
        // The car shown first has a base-station fix without coordinates, so it gets no marker.
        server.store().first("locations", "ObjectID", "3004").addProperty("gpsFlag", "31");
        server.store().first("locations", "ObjectID", "3004").addProperty("bsLat", "");
        MonitorMutlTargetActivity map = open(new Intent());
        List<Marker> markers = markers(map);
        // Car 3004 gets no marker, yet the arrows still walk from it, so the car named last is now
        // at marker index 1, not 2.
        assertEquals(2, markers.size());
        map.findViewById(R.id.iv_switch_right).performClick();
        assertEquals("李女士的思域", name(map));
        map.findViewById(R.id.iv_switch_right).performClick();
        assertEquals("王先生的卡罗拉", name(map));
        assertEquals(R.drawable.car_locaiton_selected, icon(markers.get(1)));
    }

    @Test
    public void theCarsPositionsReloadOnTheCountdownWithTheOneAskedForInFront() throws Exception {
        signIn("admin");
        choose(3002, 3001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorMutlTargetActivity.class);
        // Markers keep the reversed order, 3001 then 3002, but the objectid extra selects 3002,
        // which is marker 1.
        MonitorMutlTargetActivity map = open(intent.putExtra("objectid", 3002));
        assertEquals("李女士的思域", name(map));
        assertEquals(100, field(markers(map).get(1), "zIndex"));

        // Changes made in the server rows only reach the map when it reloads.
        server.store().first("objects", "ObjectID", "3002").addProperty("Lat", 22.56);
        server.store().first("objects", "ObjectID", "3002").addProperty("Speed", 30);
        Host.pass(10000);
        // After 10000 the countdown label is running.
        assertTrue(texts(map.findViewById(R.id.tv_shuaixintime)).get(0).endsWith("s后刷新位置"));
        Host.pass(6000);
        // After 16000 in all, the reload has moved marker 1 to 22.56, and the selection stays on
        // it.
        assertTrue(settle(() -> markers(map).get(1).getPosition().latitude == 22.56));
        assertEquals("速度：30km/h", texts(map.findViewById(R.id.tv_car_speed)).get(0));
        assertEquals(R.drawable.car_locaiton_selected, icon(markers(map).get(1)));
    }

    @Test
    public void aSingleChosenCarReloadsToo() throws Exception {
        signIn("admin");
        choose(3001);
        MonitorMutlTargetActivity map = open(new Intent());
        // With one car the right arrow is hidden, but the countdown still reloads it after 15000.
        assertEquals(View.GONE, map.findViewById(R.id.iv_switch_right).getVisibility());
        server.store().first("objects", "ObjectID", "3001").addProperty("Lon", 114.02);
        Host.pass(15000);
        assertTrue(settle(() -> markers(map).get(0).getPosition().longitude == 114.02));
    }

    @Test
    public void withNoCarChosenItOffersThePickScreen() throws Exception {
        signIn("admin");
        // Launched directly, because with no car chosen no marker ever appears for open to wait
        // on.
        MonitorMutlTargetActivity map = Host.launch(MonitorMutlTargetActivity.class, new Intent());
        assertEquals(Arrays.asList("还没有监控目标，是否去添加", "取消", "添加"), texts(dialog()));
        tap(dialog(), "取消");
        assertEquals(View.GONE, map.findViewById(R.id.drawer).getVisibility());
        assertEquals(0, markers(map).size());
        // The list control's view id is the drawable resource id itself.
        map.findViewById(R.drawable.nav_map_list_icon).performClick();
        assertEquals(NewMonitorActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void aRefusedReloadKeepsTheMapEmptyAndSaysWhy() throws Exception {
        // The returned user's token is replaced, so the map's load is refused and the expiry toast
        // appears.
        signIn("admin").setAuthtoken("expired");
        choose(3001);
        MonitorMutlTargetActivity map = Host.launch(MonitorMutlTargetActivity.class, new Intent());
        assertTrue(settle(() -> ShadowToast.showedToast("登录已失效，请重新登录")));
        // The refusal still closes the progress dialog.
        assertFalse(map.mProgressDialog.isShowing());
        assertEquals(0, markers(map).size());
    }
}
