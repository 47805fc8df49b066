/*
 * Tests track playback in PlayTrackActivity against trips seeded on the test server through
 * TrackTestSupport. Each test signs in, opens the activity for a car, waits with Host.runUntil
 * until the counters or drawn track show the loaded data, then reads the Baidu map's overlays and
 * markers through TrackTestSupport's reflection helpers. Time runs only as the tests let the main
 * looper run, through Host.pass, so playback, dialogs and toasts advance in fixed steps. pick()
 * drives the custom-range time picker dialog that the start and end labels open.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayTrackActivityTest extends HostedTest {
    /**
     * Four {lat, lon} points; the trips run A to D and back from D to A.
     */
    private static final double[] A = {22.5601, 113.8902}, B = {22.5560, 113.9050}, C = {22.5500, 113.9200}, D = {22.5409, 113.9414};

    @Before
    public void signIn() {
        // Runs before each test, so every load in it is made as admin.
        TrackTestSupport.signIn(server, "admin");
    }

    private static PlayTrackActivity open(int car) {
        // The car's id goes as an int extra and the label shown as a string extra.
        return Host.launch(PlayTrackActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlayTrackActivity.class)
                .putExtra("objectId", car).putExtra("textCurrentName", "陈先生的凯美瑞"));
    }

    private static String text(PlayTrackActivity play, int id) {
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    @Test
    public void lastHoursDrawTheTrackItsStopsAlarmsAndPointsAndPlayToTheEnd() throws Exception {
        long now = System.currentTimeMillis();
        // An outbound trip begun 150 minutes ago, then a return trip begun 60 minutes ago whose
        // copy of C carries an extra value 1.
        TrackTestSupport.addTrip(server, 3004, now - 150 * 60000L, A, B, C, D);
        TrackTestSupport.addTrip(server, 3004, now - 60 * 60000L, D, new double[]{C[0], C[1], 1}, B, A);
        PlayTrackActivity play = open(3004);
        // Waits up to 8 s for 2 stops, 1 alarm and 2 of the "eyd" points from both trips.
        assertTrue(Host.runUntil(() -> "2".equals(text(play, R.id.tv_parkpointer)) && "1".equals(text(play, R.id.tv_alarmpointer))
                && "2".equals(text(play, R.id.tv_eydpointer)), 8000));
        BaiduMap map = ((MapView) play.findViewById(R.id.baidumap)).getMap();
        List<LatLng> track = null;
        // Keeps the last Polyline found, should there be more than one.
        for (Overlay o : TrackTestSupport.overlays(map)) {
            if (o instanceof Polyline) {
                track = TrackTestSupport.field(o, "points");
            }
        }
        // 8 points from the two trips give 8*5-4 = 36 track entries.
        assertEquals(8 * 5 - 4, track.size());
        play.findViewById(R.id.ll_park).performClick();
        // Showing stops puts one "b" marker on the map for each of the 2 counted stops.
        assertEquals(2, TrackTestSupport.markers(map, "b").size());

        // Two taps on the speed label leave it at "3X".
        play.findViewById(R.id.tv_playspeed).performClick();
        play.findViewById(R.id.tv_playspeed).performClick();
        assertEquals("3X", text(play, R.id.tv_playspeed));
        play.findViewById(R.id.iv_play).performClick();
        assertEquals(R.drawable.replay_status_play_btn, shadowOf(play.findViewById(R.id.iv_play).getBackground()).getCreatedFromResId());
        // Three seconds of looper time at 3X take the car to the end of the track.
        Host.pass(3000);
        Marker car = TrackTestSupport.markers(map, "a").get(0);
        assertEquals(track.get(track.size() - 1), car.getPosition());
        View tip = TrackTestSupport.field(TrackTestSupport.field(map, "infoWindow"), "view");
        // The info window reads "[8/8]", the last of the 8 points.
        assertEquals("[8/8]", ((TextView) tip.findViewById(R.id.tvCount)).getText().toString());
        assertEquals(R.drawable.replay_status_pause_btn, shadowOf(play.findViewById(R.id.iv_play).getBackground()).getCreatedFromResId());
        // Tapping play after the end sets the car back to the first point.
        play.findViewById(R.id.iv_play).performClick();
        assertEquals(track.get(0), car.getPosition());
    }

    @Test
    public void aTappedAlarmShowsItsTipUntilTheAlarmsAreHiddenAgain() throws Exception {
        long now = System.currentTimeMillis();
        // Only the return trip, so 1 alarm and 2 "eyd" points.
        TrackTestSupport.addTrip(server, 3004, now - 60 * 60000L, D, new double[]{C[0], C[1], 1}, B, A);
        PlayTrackActivity play = open(3004);
        assertTrue(Host.runUntil(() -> "1".equals(text(play, R.id.tv_alarmpointer)) && "2".equals(text(play, R.id.tv_eydpointer)), 8000));
        BaiduMap map = ((MapView) play.findViewById(R.id.baidumap)).getMap();
        play.findViewById(R.id.ll_alarm).performClick();
        play.findViewById(R.id.ll_eyd).performClick();
        Marker alarm = TrackTestSupport.markers(map, "c").get(0);
        // Calls the listener the map stores, as a tap on the marker would.
        TrackTestSupport.<BaiduMap.OnMarkerClickListener>field(map, "markerClickListener").onMarkerClick(alarm);
        View tip = play.findViewById(R.id.rl_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertTrue(text(play, R.id.tv_desc).endsWith("  停留超速报警"));

        // Hiding the "eyd" points leaves the alarm tip shown; hiding the alarms removes the "c"
        // markers and makes the tip INVISIBLE.
        play.findViewById(R.id.ll_eyd).performClick();
        assertEquals(View.VISIBLE, tip.getVisibility());
        play.findViewById(R.id.ll_alarm).performClick();
        assertTrue(TrackTestSupport.markers(map, "c").isEmpty());
        assertEquals(View.INVISIBLE, tip.getVisibility());
    }

    @Test
    public void aCustomRangeLoadsOnlyItsPointsAndAlarmsAndAnEndBeforeTheStartIsRefused() throws Exception {
        long now = System.currentTimeMillis();
        TrackTestSupport.addTrip(server, 3004, now - 150 * 60000L, A, B, C, D);
        TrackTestSupport.addTrip(server, 3004, now - 60 * 60000L, D, new double[]{C[0], C[1], 1}, B, A);
        PlayTrackActivity play = open(3004);
        BaiduMap map = ((MapView) play.findViewById(R.id.baidumap)).getMap();
        // The full default range first: 36 entries, as in the first test.
        assertTrue(Host.runUntil(() -> trackSize(map) == 8 * 5 - 4, 8000));
        play.findViewById(R.id.tv_define).performClick();
        assertEquals(View.VISIBLE, play.findViewById(R.id.l_timedefine).getVisibility());

        play.findViewById(R.id.tv_start).performClick();
        pick(now - 100 * 60000L);
        // With the start 100 minutes back only the trip begun 60 minutes ago is kept: 4 points
        // give 4*5-4 = 16 entries and its one alarm.
        assertTrue(Host.runUntil(() -> trackSize(map) == 4 * 5 - 4 && "1".equals(text(play, R.id.tv_alarmpointer)), 8000));

        play.findViewById(R.id.tv_end).performClick();
        // An end 120 minutes back is before the start chosen above, so a toast refuses it.
        pick(now - 120 * 60000L);
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        // Half a second later the track still has 16 entries, so no new load replaced it.
        Host.pass(500);
        assertEquals(4 * 5 - 4, trackSize(map));
    }

    @Test
    public void aStartAfterTheChosenEndIsRefused() throws Exception {
        long now = System.currentTimeMillis();
        // No trips are seeded; only the range checks are exercised.
        PlayTrackActivity play = open(3004);
        play.findViewById(R.id.tv_define).performClick();
        play.findViewById(R.id.tv_start).performClick();
        pick(now - 150 * 60000L);
        play.findViewById(R.id.tv_end).performClick();
        pick(now - 120 * 60000L);
        // Waits for the load that the valid range from 150 to 120 minutes back started.
        assertTrue(Host.replied());
        String start = text(play, R.id.tv_start);
        play.findViewById(R.id.tv_start).performClick();
        // A start 100 minutes back is after the 120-minute end, so the toast refuses it and the
        // start label keeps its text.
        pick(now - 100 * 60000L);
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals(start, text(play, R.id.tv_start));
    }

    @Test
    public void aTouchLeftOfTheBarRightAfterALoadPutsTheCarAtTheStart() throws Exception {
        // One trip of four points, so 16 track entries.
        TrackTestSupport.addTrip(server, 3004, System.currentTimeMillis() - 60 * 60000L, A, B, C, D);
        PlayTrackActivity play = open(3004);
        BaiduMap map = ((MapView) play.findViewById(R.id.baidumap)).getMap();
        assertTrue(Host.runUntil(() -> trackSize(map) == 4 * 5 - 4, 8000));
        View bar = play.findViewById(R.id.rl_progress);
        // A press at x = 1, halfway down the bar, is at its left edge.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() / 2f, 0));
        Polyline track = null;
        for (Overlay o : TrackTestSupport.overlays(map)) {
            if (o instanceof Polyline) {
                track = (Polyline) o;
            }
        }
        assertEquals(TrackTestSupport.<List<LatLng>>field(track, "points").get(0), TrackTestSupport.markers(map, "a").get(0).getPosition());
    }

    /**
     * Sizes the first Polyline only; 0 while none is drawn, so runUntil keeps waiting.
     */
    private static int trackSize(BaiduMap map) {
        for (Overlay o : TrackTestSupport.overlays(map)) {
            if (o instanceof Polyline) {
                return TrackTestSupport.<List<?>>field(o, "points").size();
            }
        }
        return 0;
    }

    /** Sets the time picker's wheels (year, month, day, hour, minute) to the time and confirms. */
    private static void pick(long time) {
        // Calendar in the default time zone, the one the wheels are compared against.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), wheels);
        // Calendar.MONTH counts from 0, so March, 2, becomes 3 on the wheel.
        int[] values = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
        // NumberPicker.setValue clamps to its maximum, so the day wheel is first widened to the
        // month's length; day 31 would otherwise be cut to a shorter month's end.
        wheels.get(2).setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the confirmation run.
        Host.pass(10);
    }

    private static void collect(View view, List<NumberPicker> wheels) {
        // A picker's own child views are not searched, so each wheel is added once, in layout
        // order.
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    @Test
    public void aRangeWithoutPointsSaysSoAndLeavesNothingToPlay() throws Exception {
        // Car 3005 has no trips seeded, so the load ends in the "no records" toast.
        PlayTrackActivity play = open(3005);
        assertTrue(Host.runUntil(() -> "该时间段未找到行驶记录".equals(ShadowToast.getTextOfLatestToast()), 8000));
        BaiduMap map = ((MapView) play.findViewById(R.id.baidumap)).getMap();
        assertTrue(TrackTestSupport.overlays(map).isEmpty());
        // Tapping play with nothing loaded still draws nothing after two seconds.
        play.findViewById(R.id.iv_play).performClick();
        Host.pass(2000);
        assertTrue(TrackTestSupport.overlays(map).isEmpty());
    }
}
