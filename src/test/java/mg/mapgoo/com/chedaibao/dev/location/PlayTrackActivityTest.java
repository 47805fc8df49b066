package mg.mapgoo.com.chedaibao.dev.location;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayTrackActivityTest extends HostedTest {
    private static final double[] A = {22.5601, 113.8902}, B = {22.5560, 113.9050}, C = {22.5500, 113.9200}, D = {22.5409, 113.9414};

    @Before
    public void signIn() {
        TrackTestSupport.signIn(server, "admin");
    }

    private static PlayTrackActivity open(int car) {
        return Host.launch(PlayTrackActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlayTrackActivity.class)
                .putExtra("objectId", car).putExtra("textCurrentName", "陈先生的凯美瑞"));
    }

    private static String text(PlayTrackActivity play, int id) {
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    @Test
    public void lastHoursDrawTheTrackItsStopsAlarmsAndPointsAndPlayToTheEnd() throws Exception {
        long now = System.currentTimeMillis();
        TrackTestSupport.addTrip(server, 3004, now - 150 * 60000L, A, B, C, D);
        TrackTestSupport.addTrip(server, 3004, now - 60 * 60000L, D, new double[]{C[0], C[1], 1}, B, A);
        PlayTrackActivity play = open(3004);
        assertTrue(Host.runUntil(() -> "2".equals(text(play, R.id.tv_parkpointer)) && "1".equals(text(play, R.id.tv_alarmpointer))
                && "2".equals(text(play, R.id.tv_eydpointer)), 8000));
        BaiduMap map = ((MapView) play.findViewById(R.id.baidumap)).getMap();
        List<LatLng> track = null;
        for (Overlay o : TrackTestSupport.overlays(map)) {
            if (o instanceof Polyline) {
                track = TrackTestSupport.field(o, "points");
            }
        }
        assertEquals(8 * 5 - 4, track.size());
        play.findViewById(R.id.ll_park).performClick();
        assertEquals(2, TrackTestSupport.markers(map, "b").size());

        play.findViewById(R.id.tv_playspeed).performClick();
        play.findViewById(R.id.tv_playspeed).performClick();
        assertEquals("3X", text(play, R.id.tv_playspeed));
        play.findViewById(R.id.iv_play).performClick();
        assertEquals(R.drawable.replay_status_play_btn, shadowOf(play.findViewById(R.id.iv_play).getBackground()).getCreatedFromResId());
        Host.pass(3000);
        Marker car = TrackTestSupport.markers(map, "a").get(0);
        assertEquals(track.get(track.size() - 1), car.getPosition());
        assertEquals(R.drawable.replay_status_pause_btn, shadowOf(play.findViewById(R.id.iv_play).getBackground()).getCreatedFromResId());
        play.findViewById(R.id.iv_play).performClick();
        assertEquals(track.get(0), car.getPosition());
    }

    @Test
    public void aRangeWithoutPointsSaysSoAndLeavesNothingToPlay() throws Exception {
        PlayTrackActivity play = open(3005);
        assertTrue(Host.runUntil(() -> "该时间段未找到行驶记录".equals(ShadowToast.getTextOfLatestToast()), 8000));
        BaiduMap map = ((MapView) play.findViewById(R.id.baidumap)).getMap();
        assertTrue(TrackTestSupport.overlays(map).isEmpty());
        play.findViewById(R.id.iv_play).performClick();
        Host.pass(2000);
        assertTrue(TrackTestSupport.overlays(map).isEmpty());
    }
}
