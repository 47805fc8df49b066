/*
 * Checks the street-view screen from two entry points. Opened by the map's panorama button after
 * logInByCar, its panorama must sit at CAR's longitude and latitude, its progress dialog must be
 * closed, the car's name must show and its map must hold one overlay. Opened with an empty Intent,
 * it must toast a refusal and finish.
 */
package mg.mapgoo.com.chedaibao.dev.targets;

import android.content.Intent;

import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivity;

import static mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivityTest.CAR;
import static mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivityTest.field;
import static mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivityTest.logInByCar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PanoNavigationActivityTest extends HostedTest {

    @Test
    public void streetViewOpensAtTheCarFromTheMap() throws Exception {
        LocationServiceActivity map = logInByCar();
        map.findViewById(R.id.iv_quanjing).performClick();
        PanoNavigationActivity pano = (PanoNavigationActivity) nextScreen();
        Object view = pano.findViewById(R.id.panorama);
        // The condition never holds, so this just lets queued work run for the whole 500 ms before
        // the panorama's fields are read.
        Host.runUntil(() -> false, 500);
        assertEquals(CAR.longitude, (double) field(view, "longitude"), 1e-9);
        assertEquals(CAR.latitude, (double) field(view, "latitude"), 1e-9);
        assertFalse(pano.mProgressDialog.isShowing());
        assertTrue(Host.visibleTexts(pano).contains("王先生的卡罗拉"));
        assertEquals(1, ((List<?>) field(pano.mBaiduMap, "overlays")).size());
    }

    @Test
    public void placeWithoutPositionIsRefused() {
        // An Intent with no extras gives the screen no position to show.
        PanoNavigationActivity pano = Host.launch(PanoNavigationActivity.class, new Intent());
        assertEquals("抱歉，此处不支持全景地图！", ShadowToast.getTextOfLatestToast());
        assertTrue(pano.isFinishing());
    }
}
