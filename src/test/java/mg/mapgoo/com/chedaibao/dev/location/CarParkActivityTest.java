/*
 * Checks the parking screen, which shows one day's stops for a car. Trips are seeded on the server
 * with start times a set number of days back, then the screen is opened for the car. The map's
 * info window and markers are read back through private fields. The previous-date button reloads
 * an earlier day, and the left switch steps to another stop when a day has more than one. A day
 * with no stops must show a toast, clear the map and hide the drawer.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CarParkActivityTest extends HostedTest {

    @Before
    public void signIn() {
        TrackTestSupport.signIn(server, "admin");
    }

    /**
     * Local time today minus the given days, at the given hour and second, with minutes and millis
     * zeroed. For example, daysAgoAt(1, 12, 10) is yesterday at 12:00:10, not 12:10.
     */
    private static long daysAgoAt(int days, int hour, int second) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * The car id is passed as an int extra under "objectId".
     */
    private static CarParkActivity open(int car) {
        return Host.launch(CarParkActivity.class, new Intent(RuntimeEnvironment.getApplication(), CarParkActivity.class)
                .putExtra("objectId", car));
    }

    /**
     * Returns null while the map shows no info window, otherwise the view inside it.
     */
    private static View infoWindow(BaiduMap map) {
        InfoWindow window = TrackTestSupport.field(map, "infoWindow");
        return window == null ? null : TrackTestSupport.<View>field(window, "view");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theDaysStopsShowOnTheMapAndAStopOpensItsHistory() throws Exception {
        // Three trips are seeded, one two days ago and two yesterday. Two end at 22.5229,113.9431
        // and one at 22.5409,113.9414, which matches the history counts of 2 and 1 expected below.
        TrackTestSupport.addTrip(server, 3004, daysAgoAt(2, 8, 0), new double[]{22.5409, 113.9414}, new double[]{22.5229, 113.9431});
        TrackTestSupport.addTrip(server, 3004, daysAgoAt(1, 8, 30), new double[]{22.5601, 113.8902}, new double[]{22.5560, 113.9050},
                new double[]{22.5500, 113.9200}, new double[]{22.5409, 113.9414});
        TrackTestSupport.addTrip(server, 3004, daysAgoAt(1, 12, 10), new double[]{22.5409, 113.9414}, new double[]{22.5229, 113.9431});
        CarParkActivity park = open(3004);
        BaiduMap map = ((MapView) park.findViewById(R.id.baidumap)).getMap();
        assertTrue(Host.runUntil(() -> infoWindow(map) != null, 8000));
        assertEquals(1, TrackTestSupport.markers(map, "0").size());
        // Today has no trip, so the stop that began after yesterday's last trip must still read as
        // ongoing.
        assertEquals("停留状态: 持续中/历史停留2次", text(infoWindow(map), R.id.totaltime));
        assertEquals(View.VISIBLE, park.findViewById(R.id.drawer).getVisibility());
        assertEquals("广东省深圳市南山区文心五路33号", text(park.getWindow().getDecorView(), R.id.home_address));

        park.findViewById(R.id.tv_date_previous).performClick();
        // Yesterday has two stops, so the switch to the other stop must appear.
        assertTrue(Host.runUntil(() -> park.findViewById(R.id.iv_switch_left).getVisibility() == View.VISIBLE, 8000));
        park.findViewById(R.id.iv_switch_left).performClick();
        View window = infoWindow(map);
        String during = text(window, R.id.tvRunTime);
        // This stop runs from the end of the four-point trip (08:03:30) to the next trip's start
        // (12:00:10). That is 3 h 56 min 40 s, shown below as 3时56分.
        assertTrue(during, during.startsWith("从:") && during.contains(" 08:03:30 至:") && during.endsWith(" 12:00:10"));
        assertEquals("停留: 3时56分/历史停留1次", text(window, R.id.totaltime));
        assertEquals("位置:广东省深圳市南山区南海大道3688号", text(window, R.id.tvLocation));

        window.performClick();
        Activity history = nextScreen();
        assertTrue(history instanceof ParkHistoryActivity);
        RecyclerView rows = (RecyclerView) history.findViewById(R.id.recyclerView);
        assertTrue(Host.runUntil(() -> {
            Host.pass(50);
            return rows.getChildCount() == 1;
        }, 8000));
        List<String> texts = Host.visibleTexts(history);
        assertTrue(texts.toString(), texts.contains("1") && texts.contains("3小时56分"));

        park.findViewById(R.id.tv_date_previous).performClick();
        // Two days back has a single stop, so the switch is hidden again.
        assertTrue(Host.runUntil(() -> park.findViewById(R.id.iv_switch_left).getVisibility() == View.GONE, 8000));
        assertEquals("停留: 23时59分/历史停留2次", text(infoWindow(map), R.id.totaltime));
    }

    @Test
    public void aDayWithoutStopsSaysSoAndClearsTheMap() throws Exception {
        // No trips are seeded for car 3005, so its day has no stops.
        CarParkActivity park = open(3005);
        assertTrue(Host.runUntil(() -> "该天无停车数据".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals(View.GONE, park.findViewById(R.id.drawer).getVisibility());
        assertTrue(TrackTestSupport.overlays(((MapView) park.findViewById(R.id.baidumap)).getMap()).isEmpty());
        assertEquals("家庭地址未知", text(park.getWindow().getDecorView(), R.id.home_address));
    }
}
