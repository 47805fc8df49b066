/*
 * Tests the main map page reached by logging in with a car's own account. It covers the car's info
 * card, marker and fence, the phone's position, the refresh interval, related devices, navigation
 * hand-off, map controls and the screens the entries open. Most tests begin with logInByCar, which
 * types credentials into the real login screen and waits until the car marker exists. App and map
 * state are read through field, which looks fields up by name along the class chain, so a renamed
 * field fails with NoSuchFieldException. Positions are compared with CAR and PHONE through near.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.dev.login.LoginActivity;
import mg.mapgoo.com.chedaibao.dev.slidedrawer.RefreshTimeSetActivity;
import mg.mapgoo.com.chedaibao.dev.targets.PanoNavigationActivity;
import mg.mapgoo.com.chedaibao.utils.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationServiceActivityTest extends HostedTest {
    /** Car 3001's position (objects.json) and the phone's (the location stand-in's default). */
    public static final LatLng CAR = new LatLng(22.525483, 114.016002);
    static final LatLng PHONE = new LatLng(22.5431, 114.0579);

    @Test
    public void carLoginShowsTheCarWithItsAddressFenceAndThePhone() throws Exception {
        LocationServiceActivity map = logInByCar();
        View info = (View) field(map, "carInfoView");
        // The address fills in after the card is first drawn, so wait for it before checking the
        // other card fields.
        assertTrue(Host.runUntil(() -> text(info, R.id.address).contains("深南大道7001号"), 8000));
        assertEquals("王先生的卡罗拉", text(info, R.id.tv_car_name));
        assertEquals("速度：46.5km/h", text(info, R.id.tv_car_speed));
        assertEquals("状态:行驶[ACC开]", text(info, R.id.tv_car_state));
        assertEquals("定位:[GPS]", text(info, R.id.tv_car_location_stytle));
        assertEquals("12-13 08:00[定位]", text(info, R.id.tv_car_gpstime));
        assertEquals("里程:12000.00km", text(info, R.id.tvMileage));
        assertTrue(Host.visibleTexts(map).contains("15s后刷新位置"));
        BaiduMap baiduMap = (BaiduMap) field(map, "mBaiduMap");
        // The info window, the map's centre and the car marker must all sit on the car.
        near(CAR, (LatLng) field(field(baiduMap, "infoWindow"), "position"));
        near(CAR, baiduMap.getMapStatus().target);
        near(CAR, ((Marker) field(map, "carMarker")).getPosition());
        // The phone's marker is awaited on its own, apart from the car marker that logInByCar
        // waited for.
        assertTrue(Host.runUntil(() -> field(map, "myLocationMarker") != null, 5000));
        near(PHONE, ((Marker) field(map, "myLocationMarker")).getPosition());
        // The fence's centre is held in GPS coordinates (22.520629,114.001371) and drawn on the map's.
        Object fence = field(map, "defenseCircle");
        near(new LatLng(22.5241, 114.0128), (LatLng) field(fence, "center"));
        // field returns a boxed value, so this passes only if the radius is an int holding 1000.
        assertEquals(1000, field(fence, "radius"));
    }

    @Test
    public void reloadsOnTheIntervalSetForTheMapAndKeepsTheChosenSource() throws Exception {
        // The interval is chosen on its own settings screen before login, and the map must pick it
        // up when it opens.
        RefreshTimeSetActivity interval = Host.launch(RefreshTimeSetActivity.class, new Intent());
        interval.findViewById(R.id.rl_time30).performClick();
        LocationServiceActivity map = logInByCar();
        View info = (View) field(map, "carInfoView");
        assertTrue(Host.visibleTexts(map).contains("30s后刷新位置"));
        map.findViewById(R.id.loctype).performClick();
        // Switching to the base-station source must relabel the card and move the marker to the
        // base-station position.
        map.findViewById(R.id.lbs).performClick();
        assertEquals("定位:[基站]", text(info, R.id.tv_car_location_stytle));
        near(new LatLng(22.5262, 114.0178), ((Marker) field(map, "carMarker")).getPosition());
        server.store().first("objects", "ObjectID", "3001").addProperty("Speed", 12.5);
        // 28 s is short of the 30 s interval, so even after half a second more the card must still
        // show the old speed. Another 3 s (31 s in all) passes the interval, and the reload must
        // bring the new 12.5.
        Host.pass(28000);
        // The result is ignored; the call only gives pending work up to 500 ms to run.
        Host.runUntil(() -> false, 500);
        assertEquals("速度：46.5km/h", text(info, R.id.tv_car_speed));
        Host.pass(3000);
        assertTrue(Host.runUntil(() -> text(info, R.id.tv_car_speed).equals("速度：12.5km/h"), 8000));
        // The reload must keep the base-station source chosen earlier.
        assertEquals("定位:[基站]", text(info, R.id.tv_car_location_stytle));
    }

    @Test
    public void relatedDevicesArePickedFromAndTheChosenOneShown() throws Exception {
        LocationServiceActivity map = logInByCar();
        menuItem(map, R.id.tv_relativ_machine).performClick();
        // The picker must list both cars in this order, and index 1 selects the second.
        pick(Arrays.asList("王先生的卡罗拉", "钱先生的英朗"), 1);
        View info = (View) field(map, "carInfoView");
        assertTrue(Host.runUntil(() -> text(info, R.id.tv_car_name).equals("钱先生的英朗"), 8000));
        assertEquals("状态:离线", text(info, R.id.tv_car_state));
    }

    @Test
    public void navigationOffersTheMapAppsTheCarsPosition() throws Exception {
        LocationServiceActivity map = logInByCar();
        View info = (View) field(map, "carInfoView");
        // Waits for both the address and the phone's position before opening the navigation sheet.
        assertTrue(Host.runUntil(() -> text(info, R.id.address).contains("深南大道7001号")
                && field(map, "myLatLng") != null, 8000));
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // Registers the Gaode map app as installed so that its option in the sheet can start it.
        shadowOf(map.getPackageManager()).installPackage(gaode);
        map.findViewById(R.id.iv_navi).performClick();
        View sheet = (View) field(field(map, "naviDialog"), "popupView");
        // The sheet repeats the card's address without its "位置 ：" prefix.
        assertEquals("导航到位置:" + text(info, R.id.address).substring("位置 ：".length()), text(sheet, R.id.tv_novi_adress));
        sheet.findViewById(R.id.tv_novi_gaode).performClick();
        Uri amap = shadowOf(map).getNextStartedActivity().getData();
        // Gaode's coordinates (GCJ-02) of the car's map position (BD-09).
        assertEquals(22.519186, Double.parseDouble(amap.getQueryParameter("lat")), 1e-5);
        assertEquals(114.009578, Double.parseDouble(amap.getQueryParameter("lon")), 1e-5);
        // The sheet is opened again for the Baidu choice.
        map.findViewById(R.id.iv_navi).performClick();
        ((View) field(field(map, "naviDialog"), "popupView")).findViewById(R.id.tv_novi_baidu).performClick();
        Intent baidu = shadowOf(map).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        // Baidu receives the car's coordinates as held in CAR, with no conversion.
        assertTrue(baidu.getDataString().contains("latlng:22.525483,114.016002"));
    }

    @Test
    public void mapControlsMoveTurnAndZoomTheMapAndTheCarTogglesItsWindow() throws Exception {
        LocationServiceActivity map = logInByCar();
        BaiduMap baiduMap = (BaiduMap) field(map, "mBaiduMap");
        assertTrue(Host.runUntil(() -> field(map, "myLatLng") != null, 5000));
        map.findViewById(R.id.iv_lukuang).performClick();
        assertEquals(true, field(baiduMap, "trafficEnabled"));
        map.findViewById(R.id.iv_mapControll).performClick();
        ((View) field(map, "mapControlView")).findViewById(R.id.iv_googlemap).performClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, baiduMap.getMapType());
        map.findViewById(R.id.iv_mylocation).performClick();
        near(PHONE, baiduMap.getMapStatus().target);
        map.findViewById(R.id.iv_carlocation).performClick();
        near(CAR, baiduMap.getMapStatus().target);
        // Five zoom-in clicks must reach level 20. A sixth is refused with a toast, and one
        // zoom-out then gives 19.
        for (int i = 0; i < 5; i++) {
            map.findViewById(R.id.btn_fangda).performClick();
        }
        assertEquals(20f, baiduMap.getMapStatus().zoom, 0);
        map.findViewById(R.id.btn_fangda).performClick();
        assertEquals("不能再放大了", ShadowToast.getTextOfLatestToast());
        map.findViewById(R.id.btn_suoxiao).performClick();
        assertEquals(19f, baiduMap.getMapStatus().zoom, 0);
        View mapView = map.findViewById(R.id.baidumap);
        // The first tap on the map must close the info window, and the second must open it again.
        tap(mapView);
        assertEquals(null, field(baiduMap, "infoWindow"));
        tap(mapView);
        assertNotNull(field(baiduMap, "infoWindow"));
    }

    @Test
    public void entriesOpenTheirScreensForThisCar() throws Exception {
        LocationServiceActivity map = logInByCar();
        map.findViewById(R.id.rl_playback).performClick();
        // started removes each launched intent as it checks it, so every click is checked before
        // the next click.
        Intent next = started(map, PlayTrackActivity.class);
        assertEquals(3001, next.getIntExtra("objectId", 0));
        assertEquals("王先生的卡罗拉", next.getStringExtra("textCurrentName"));
        map.findViewById(R.id.rl_park).performClick();
        assertEquals(3001, started(map, CarParkActivity.class).getIntExtra("objectId", 0));
        map.findViewById(R.id.rl_message).performClick();
        next = started(map, BrowserActivity.class);
        assertTrue(next.getStringExtra("url").contains("MessageList_all"));
        assertEquals("2001", next.getStringExtra("holdID"));
        ((View) field(map, "carInfoView")).performClick();
        assertTrue(started(map, BrowserActivity.class).getStringExtra("url").endsWith("ObjectID=3001"));
        menuItem(map, R.id.tv_findcar).performClick();
        assertEquals(3001, started(map, OneKeyFindCarActivity.class).getIntExtra("objectId", 0));
        menuItem(map, R.id.tv_addrail).performClick();
        // The fence list receives the car's position as double extras.
        assertEquals(CAR.latitude, started(map, RailListActivity.class).getDoubleExtra("mLat", 0), 1e-9);
        map.findViewById(R.id.iv_quanjing).performClick();
        assertEquals(CAR.longitude, started(map, PanoNavigationActivity.class).getDoubleExtra("mLng", 0), 1e-9);
        map.findViewById(R.id.rl_setting).performClick();
        assertEquals("3001", started(map, LocationSetActivity.class).getStringExtra("objectId"));
    }

    @Test
    public void carWithoutPositionIsReportedAndKeepsItsAddressPending() throws Exception {
        // Zeroes both the GPS and base-station positions, so the car has no position at all.
        JsonObject car = server.store().first("objects", "ObjectID", "3001");
        car.addProperty("Lat", 0);
        car.addProperty("Lon", 0);
        server.store().first("locations", "ObjectID", "3001").addProperty("bsLat", "0");
        LocationServiceActivity map = logInByCar();
        assertEquals("暂无位置信息", ShadowToast.getTextOfLatestToast());
        // With no position, the source switcher and each of its choices must be hidden.
        for (int id : new int[]{R.id.loctype, R.id.gps, R.id.lbs, R.id.wifi}) {
            assertEquals(View.GONE, map.findViewById(id).getVisibility());
        }
        // The geocoder can't place 0,0: the address stays pending.
        Host.runUntil(() -> false, 2000);
        assertEquals("位置 ：定位中..", text((View) field(map, "carInfoView"), R.id.address));
    }

    @Test
    public void carWithAnEmptyFenceCentreIsStillShownAndReported() throws Exception {
        // An empty fence latitude must be reported as bad device data, while the car is still
        // placed and centred.
        server.store().first("locations", "ObjectID", "3001").addProperty("deLat", "");
        LocationServiceActivity map = logInByCar();
        assertEquals("设备数据异常", ShadowToast.getTextOfLatestToast());
        near(CAR, ((Marker) field(map, "carMarker")).getPosition());
        near(CAR, ((BaiduMap) field(map, "mBaiduMap")).getMapStatus().target);
    }

    @Test
    public void carWithoutRelatedDevicesSaysSo() throws Exception {
        // Without the "related" entry, the related-device item must answer with a toast.
        server.store().first("locations", "ObjectID", "3001").remove("related");
        LocationServiceActivity map = logInByCar();
        menuItem(map, R.id.tv_relativ_machine).performClick();
        assertTrue(Host.runUntil(() -> "无关联设备".equals(ShadowToast.getTextOfLatestToast()), 8000));
    }

    @Test
    public void backOnACarLoginAsksBeforeReturningToLogin() throws Exception {
        LocationServiceActivity map = logInByCar();
        // 4 is KeyEvent.KEYCODE_BACK. With a null event, the page must ask before leaving rather
        // than finish.
        map.onKeyDown(4, null);
        assertFalse(map.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(withText(ask.getWindow().getDecorView(), "是否退出登录?"));
        // Confirming must start the login screen and finish the map.
        withText(ask.getWindow().getDecorView(), "确定").performClick();
        started(map, LoginActivity.class);
        assertTrue(map.isFinishing());
    }

    @Test
    public void alarmedCarShowsItsAlarm() throws Exception {
        // The intent started by the admin login is consumed, then the map is opened directly for
        // car 3006 with its id under the "objectid" extra.
        logIn("admin", "123456");
        nextIntent();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LocationServiceActivity.class);
        LocationServiceActivity map = Host.launch(LocationServiceActivity.class, open.putExtra("objectid", 3006));
        View info = (View) field(map, "carInfoView");
        assertTrue(Host.runUntil(() -> text(info, R.id.tv_car_name).equals("赵先生的宝来"), 8000));
        // The alarm line must be visible and name the alarm type.
        assertEquals(View.VISIBLE, info.findViewById(R.id.tvAlarmDesc).getVisibility());
        assertEquals("告警详情:非法移动告警", text(info, R.id.tvAlarmDesc));
        assertEquals("状态:ACC关,设防", text(info, R.id.tv_car_state));
    }

    // ---- helpers ----

    static void logIn(String name, String password) {
        // The flag is written before the login screen launches, so it is already stored when that
        // screen starts.
        PreferenceUtils.commitBoolean("FirstEnter", false);
        LoginActivity login = Host.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.etUserName)).setText(name);
        ((EditText) login.findViewById(R.id.etPassWord)).setText(password);
        login.findViewById(R.id.btLogin).performClick();
    }

    /** Logs in as the car, as a person would, and waits for the map page to show the car. */
    public static LocationServiceActivity logInByCar() throws Exception {
        logIn("car3001", "888888");
        // The cast fails unless the screen started by the login is the map page.
        LocationServiceActivity map = (LocationServiceActivity) nextScreen();
        assertTrue(Host.runUntil(() -> field(map, "carMarker") != null, 8000));
        return map;
    }

    /** Opens the title bar's menu and returns its item. */
    static View menuItem(LocationServiceActivity map, int id) throws Exception {
        // The menu's views are held in a field, so the menu is opened first and its item is then
        // looked up in that view.
        map.findViewById(R.drawable.nav_map_list_icon).performClick();
        return ((View) field(map, "menuView")).findViewById(id);
    }

    /** The screen the activity asked for last, checked to be the one given. */
    static Intent started(Activity activity, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so a second call for the same
        // click gets null and fails.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        // Only the target class name is compared; checking extras is left to the caller.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Waits for the options picker, checks its choices and confirms the one at the index. */
    static void pick(List<String> choices, int index) throws Exception {
        // The picker shows up asynchronously, so wait until the latest alert dialog already
        // contains a NumberPicker.
        assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), NumberPicker.class) != null, 8000));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class);
        assertEquals(choices, Arrays.asList(wheel.getDisplayedValues()));
        // setValue selects the displayed value at index minus the wheel's minimum, so the index
        // matches the list only while that minimum is 0.
        wheel.setValue(index);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button must dismiss the picker within 5 seconds.
        assertTrue(Host.runUntil(() -> !picker.isShowing(), 5000));
    }

    /** A tap in the middle of the view. */
    static void tap(View view) {
        // Both events use time 0 and the view's centre. Before layout, width and height are 0 and
        // the tap lands at the top-left corner.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    /** The view under root that shows the text, or null. */
    static View withText(View root, String text) {
        // Searches depth-first, parent before children, and returns the first exact, untrimmed
        // text match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T> T find(View root, Class<T> type) {
        // Same walk as withText: the root itself counts, and the first match in depth-first order
        // wins.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void near(LatLng expected, LatLng actual) {
        // 5e-5 degrees is about 5.5 m of latitude, and each axis is checked on its own.
        assertEquals(expected.latitude, actual.latitude, 5e-5);
        assertEquals(expected.longitude, actual.longitude, 5e-5);
    }

    /** A field of the app's object or of a map stand-in, which keep their state in fields. */
    public static Object field(Object o, String name) throws Exception {
        // Climbs from the runtime class through each superclass, because getDeclaredField sees
        // only one class's own fields. setAccessible opens private ones. The first class that
        // declares the name wins, so a subclass field hides a superclass field of the same name.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class up to Object declares the name.
        throw new NoSuchFieldException(name);
    }
}
