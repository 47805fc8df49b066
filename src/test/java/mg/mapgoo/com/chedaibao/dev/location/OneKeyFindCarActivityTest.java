/*
 * Tests the find-car screen opened from the map menu for the logged-in car. It waits until the
 * car's name, the phone's position and the device list have all loaded, then checks the speed,
 * mileage and address panel. It also checks the towing button's message when no tow vehicle is
 * bound, and switching to the second car in the device picker.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;

import static mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivityTest.PHONE;
import static mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivityTest.field;
import static mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivityTest.logInByCar;
import static mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivityTest.menuItem;
import static mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivityTest.near;
import static mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivityTest.pick;
import static mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OneKeyFindCarActivityTest extends HostedTest {

    @Test
    public void findCarShowsTheCarAndThePhoneAndSwitchesToARelatedDevice() throws Exception {
        LocationServiceActivity map = logInByCar();
        menuItem(map, R.id.tv_findcar).performClick();
        OneKeyFindCarActivity find = (OneKeyFindCarActivity) nextScreen();
        // The name, the phone position and the device list arrive separately, so the poll waits
        // for all three before the panel is read.
        assertTrue(Host.runUntil(() -> text(find, R.id.objectName).equals("王先生的卡罗拉")
                && field(find, "myLocation") != null && field(find, "objectList") != null, 8000));
        assertEquals("速度：46.5km/h", text(find, R.id.tv_car_speed));
        assertEquals("里程：12000.00Km", text(find, R.id.tv_car_mileage));
        // The stay-time line is hidden for this car.
        assertEquals(View.GONE, find.findViewById(R.id.tv_car_stay_time).getVisibility());
        assertTrue(text(find, R.id.location).startsWith("位置:广东省深圳市福田区深南大道7001号附近"));
        // The position the screen shows for the phone must lie close to the phone's known
        // location.
        near(PHONE, (LatLng) field(find, "myLocation"));
        find.findViewById(R.id.iv_towcar).performClick();
        assertEquals("你暂未绑定拖车", ShadowToast.getTextOfLatestToast());
        // The switch button carries a drawable resource as its view id, so it is looked up by that
        // id.
        find.findViewById(R.drawable.switch_device_ic).performClick();
        // Picks index 1 of the two listed cars, which makes the second car current.
        pick(Arrays.asList("王先生的卡罗拉", "钱先生的英朗"), 1);
        assertEquals("钱先生的英朗", text(find, R.id.objectName));
        // Its position comes from base stations, so the base-station address is shown.
        assertTrue(text(find, R.id.location).contains("附近"));
        // The address changes away from the first car's street address, so the panel was refilled
        // for the new car.
        assertTrue(!text(find, R.id.location).contains("深南大道7001号"));
    }
}
