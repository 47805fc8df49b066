/*
 * Tests the daily trip list reached from track playback, and what happens to playback when a trip
 * is tapped. Two trips for car 3004 are stored for yesterday at 08:00 and 12:00. The list first
 * shows the empty view, then shows both trips after stepping back one day. Tapping the first trip
 * closes the list and leaves playback with that trip's polyline and its single alarm. A second
 * test opens the list for a car the server does not know.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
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

public class TravelRecordActivityTest extends HostedTest {

    @Before
    public void signIn() {
        // Every test here needs a signed-in account for its requests.
        TrackTestSupport.signIn(server, "admin");
    }

    /**
     * Returns yesterday at the given hour with minutes, seconds and milliseconds zeroed, in the
     * default time zone. For example, 8 gives yesterday at 08:00:00.000. addTrip formats times in
     * the same zone, so the list shows 08:00:00.
     */
    private static long yesterdayAt(int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void playbackOpensTheDaysTripsAndATappedTripIsPlayedBackWithItsAlarms() throws Exception {
        // Four points one minute apart, 08:00 to 08:03. The second point has a third element, so
        // it is stored with an alarm.
        TrackTestSupport.addTrip(server, 3004, yesterdayAt(8), new double[]{22.5601, 113.8902}, new double[]{22.5560, 113.9050, 1},
                new double[]{22.5500, 113.9200}, new double[]{22.5409, 113.9414});
        // The second trip starts at 12:00, which leaves a 3 h 57 min stop after the first trip
        // ends at 08:03.
        TrackTestSupport.addTrip(server, 3004, yesterdayAt(12), new double[]{22.5409, 113.9414}, new double[]{22.5229, 113.9431});
        PlayTrackActivity play = Host.launch(PlayTrackActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlayTrackActivity.class)
                .putExtra("objectId", 3004).putExtra("textCurrentName", "陈先生的凯美瑞"));
        play.findViewById(R.drawable.nav_date_icon).performClick();
        Activity travel = nextScreen();
        assertTrue(travel instanceof TravelRecordActivity);
        // The list first opens on a day with no stored points, so only the empty view shows.
        assertTrue(Host.runUntil(() -> travel.findViewById(R.id.rl_datanull).getVisibility() == View.VISIBLE, 8000));

        // Stepping back one day reaches the day the two trips were stored on.
        travel.findViewById(R.id.tvDatePrevious).performClick();
        RecyclerView list = (RecyclerView) travel.findViewById(R.id.travelrecord);
        assertTrue(Host.runUntil(() -> {
            // Lets 50 ms pass on each poll so the list can lay out its rows, because getChildCount
            // counts only laid-out children.
            Host.pass(50);
            return list.getVisibility() == View.VISIBLE && list.getChildCount() == 2;
        }, 8000));
        List<String> texts = Host.visibleTexts(travel);
        assertTrue(texts.toString(), texts.contains("08:00:00") && texts.contains("08:03:00") && texts.contains("行程结束"));
        // The stop is 12:00 minus 08:03, which is 3 hours 57 minutes.
        assertTrue(texts.contains("停留3小时57分"));

        list.getChildAt(0).performClick();
        // Tapping a trip finishes the list at once and hands the trip back to playback.
        assertTrue(travel.isFinishing());
        assertTrue(Host.runUntil(() -> {
            for (Overlay o : TrackTestSupport.overlays(((MapView) play.findViewById(R.id.baidumap)).getMap())) {
                // Picks out the played trip's polyline by its 16 points, as the expression 4 * 5 -
                // 4 gives.
                if (o instanceof Polyline && TrackTestSupport.<List<?>>field(o, "points").size() == 4 * 5 - 4) {
                    return true;
                }
            }
            return false;
        }, 8000));
        // The alarm counter shows 1, from the one alarm point in the first trip.
        assertTrue(Host.runUntil(() -> "1".equals(((TextView) play.findViewById(R.id.tv_alarmpointer)).getText().toString()), 8000));
    }

    @Test
    public void aCarTheServerDoesNotKnowShowsItsReasonAndTheEmptyState() throws Exception {
        TravelRecordActivity travel = Host.launch(TravelRecordActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TravelRecordActivity.class).putExtra("objectId", "9999").putExtra("sTime", "2026-12-13"));
        assertTrue(Host.runUntil(() -> "没有该车辆: 9999".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals(View.VISIBLE, travel.findViewById(R.id.rl_datanull).getVisibility());
        // The top summary stays hidden while the empty view is showing.
        assertEquals(View.GONE, travel.findViewById(R.id.llTopContent).getVisibility());
    }
}
