/*
 * Opens live tracking for car 3001 and checks four things. The phone's position gets a marker, a
 * polyline route is drawn once the "路线已规划" toast appears, the refresh countdown ticks down, and
 * the back button finishes the screen.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CarTrackActivityTest extends HostedTest {

    @Test
    public void trackingPlansTheRouteToTheCarMarksThePhoneAndCountsDown() throws Exception {
        TrackTestSupport.signIn(server, "admin");
        CarTrackActivity track = Host.launch(CarTrackActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CarTrackActivity.class).putExtra("objectId", 3001));
        TextView countdown = (TextView) track.findViewById(R.id.tvCD);
        // Polls in 100 ms steps until the countdown first reads 30 seconds.
        assertTrue(Host.runUntil(() -> {
            Host.pass(100);
            return "30s后刷新位置".equals(countdown.getText().toString());
        }, 8000));
        boolean phoneMarked = false;
        for (Marker m : TrackTestSupport.markers(((MapView) track.findViewById(R.id.mapView)).getMap(), "")) {
            // One marker at the phone's exact coordinates is enough; every other marker is
            // ignored.
            phoneMarked |= m.getPosition().latitude == 22.5431 && m.getPosition().longitude == 114.0579;
        }
        assertTrue(phoneMarked);
        assertTrue(Host.runUntil(() -> "路线已规划".equals(ShadowToast.getTextOfLatestToast()), 8000));
        boolean routeDrawn = false;
        for (Overlay o : TrackTestSupport.overlays(((MapView) track.findViewById(R.id.mapView)).getMap())) {
            routeDrawn |= o instanceof Polyline;
        }
        assertTrue(routeDrawn);
        // One more second must take the countdown from 30s to 29s.
        Host.pass(1000);
        assertEquals("29s后刷新位置", countdown.getText().toString());
        track.findViewById(R.id.iv_customactionbar_back).performClick();
        assertTrue(track.isFinishing());
    }
}
