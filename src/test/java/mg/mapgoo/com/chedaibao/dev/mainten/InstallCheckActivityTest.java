/*
 * Checks the install-check screen, which is opened with an object ID and an IMEI and shows the
 * fitted device on a map. Before each test, InstallHost.signIn saves the signed-in user. The first
 * test polls the map's private info window until it appears, then checks where the map is centred
 * and each line of text in the window. The second test follows a faulty install through its
 * dialogs: first the one for having no position, then the problem list, then the prompt that lets
 * the installer ignore the problems and finish.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InstallCheckActivityTest extends HostedTest {

    @Before
    public void signIn() {
        // This runs before each test, so every request the screen makes can go out with the token
        // that signIn stores through UserManager.
        InstallHost.signIn(server);
    }

    /**
     * The two extras are the ones NewInstallTest asserts on the intent the post-install screen
     * sends, so this opens the screen exactly as that flow would.
     */
    private static InstallCheckActivity open(String objectId, String imei) {
        Intent intent = new Intent();
        intent.putExtra(PostInstllInfoActivity.OBJECT_ID, objectId);
        intent.putExtra("install_imei", imei);
        return Host.launch(InstallCheckActivity.class, intent);
    }

    /** The view of the info window the map shows, or null. */
    private static View infoWindow(BaiduMap map) throws Exception {
        // The field is read by reflection, and a null value means no window is shown yet, which
        // the runUntil polling depends on.
        Field window = BaiduMap.class.getDeclaredField("infoWindow");
        window.setAccessible(true);
        Object shown = window.get(map);
        if (shown == null) {
            return null;
        }
        // The window object keeps its inflated view in its own private "view" field, and that view
        // is what InstallHost.shows searches.
        Field view = shown.getClass().getDeclaredField("view");
        view.setAccessible(true);
        return (View) view.get(shown);
    }

    @Test
    public void installedDeviceIsShownWhereItIsAndTheInstallFinishes() throws Exception {
        InstallCheckActivity check = open("3001", "865166020001000");
        BaiduMap map = ((MapView) check.findViewById(R.id.mapView)).getMap();
        // runUntil drives the looper for up to 8000 ms, because the window appears only after the
        // device's position has been loaded.
        assertTrue(Host.runUntil(() -> infoWindow(map) != null, 8000));
        // The device reports in WGS-84; the map centres on it in its own coordinates, where the car list has it.
        LatLng target = map.getMapStatus().target;
        // A tolerance of 0.001 degrees is roughly 110 m of latitude, which is enough to absorb
        // rounding from the coordinate conversion.
        assertEquals(22.525483, target.latitude, 0.001);
        assertEquals(114.016002, target.longitude, 0.001);
        View window = infoWindow(map);
        // InstallHost.find compares whole strings, so each line must match its TextView exactly,
        // including the full-width colon and the spaces in "定位 ：".
        assertTrue(InstallHost.shows(window, "王先生的卡罗拉"));
        assertTrue(InstallHost.shows(window, "状态:行驶[行驶]"));
        assertTrue(InstallHost.shows(window, "定位 ：[GPS]"));
        assertTrue(InstallHost.shows(window, "位置 ：广东省深圳市南山区深南大道"));
        assertTrue(InstallHost.shows(window, "停留：行驶40分钟"));
        assertTrue(InstallHost.shows(window, "当前里程:86.2km"));

        InstallHost.tap(check, "完成");
        // The test polls rather than asserting at once, so any work queued before the close gets
        // looper time to run.
        assertTrue(Host.runUntil(check::isFinishing, 8000));
    }

    @Test
    public void faultyInstallListsItsProblemsWhichCanBeIgnored() throws Exception {
        // Object 3103 has no position, so a dialog reporting that comes up first; dismissing it
        // lets the following taps reach the activity.
        InstallCheckActivity check = open("3103", "865166020009003");
        assertTrue(Host.runUntil(() -> InstallHost.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "暂无定位信息"), 8000));
        ShadowDialog.getLatestDialog().dismiss();

        InstallHost.tap(check, "继续安装");
        assertTrue(Host.runUntil(() -> InstallHost.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "安装异常"), 8000));
        Dialog problems = ShadowDialog.getLatestDialog();
        View list = problems.getWindow().getDecorView();
        // The result is ignored here because the rows may fill in after the dialog is shown, and
        // the loop below asserts each of the four problems anyway.
        Host.runUntil(() -> InstallHost.shows(list, "设备不在线"), 2000);
        for (String problem : new String[]{"设备未绑定车辆", "设备不在线", "设备未定位", "未提交安装位置"}) {
            assertTrue(problem, InstallHost.shows(list, problem));
        }
        InstallHost.tap(list, "去排查");
        // "去排查" closes only the dialog, and the check screen must stay open.
        assertFalse(check.isFinishing());
        InstallHost.tap(check, "继续安装");
        // A second press has to raise a new dialog, not report the old one, and that new dialog
        // must be showing and offer "忽略".
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() != problems && ShadowDialog.getLatestDialog().isShowing()
                && InstallHost.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "忽略"), 8000));
        InstallHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "忽略");
        // Ignoring the problems finishes the screen at once, so no wait is needed.
        assertTrue(check.isFinishing());
    }
}
