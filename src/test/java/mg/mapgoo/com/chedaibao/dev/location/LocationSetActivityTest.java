/*
 * Tests the location settings screen for car 3001, opened from the map page, by checking each
 * change against the server's stored rows. Device login is turned on through a dialog with two
 * password fields and turned off with a single tap, and each change must show in the row and in a
 * toast. The tracking switch and the terminal-settings entry are checked through the result the
 * settings screen leaves for the map. openSettings returns only after the progress dialog closes,
 * so switch states are read only once they have been loaded.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;

import static mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivityTest.field;
import static mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivityTest.logInByCar;
import static mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivityTest.started;
import static mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivityTest.text;
import static mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationSetActivityTest extends HostedTest {

    @Test
    public void deviceLoginIsReadAndChangedOnTheServer() throws Exception {
        LocationServiceActivity map = logInByCar();
        // The polls below read this same object again, so they see the server's writes only if the
        // server changes this object in place.
        JsonObject row = server.store().first("locations", "ObjectID", "3001");
        LocationSetActivity settings = openSettings(map);
        SwitchButton deviceLogin = (SwitchButton) settings.findViewById(R.id.machine_id);
        assertFalse(deviceLogin.isChecked());
        deviceLogin.performClick();
        // The two fields match, so the dialog's confirm button sends the new password.
        enterPassword("135790", "135790", "确定");
        // Polls for up to 8000 ms until the server row has device login on, then checks the
        // password stored with it.
        assertTrue(Host.runUntil(() -> row.get("isDeviceLogin").getAsInt() == 1, 8000));
        assertEquals("135790", row.get("queryPwd").getAsString());
        assertTrue(Host.runUntil(() -> "设备号登录 开启成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        settings.finish();
        // Reopening the screen shows whether the switch reflects the server's state rather than
        // the last tap.
        settings = openSettings(map);
        deviceLogin = (SwitchButton) settings.findViewById(R.id.machine_id);
        assertTrue(deviceLogin.isChecked());
        // Turning the switch off asks for no password, so no dialog has to be filled here.
        deviceLogin.performClick();
        assertTrue(Host.runUntil(() -> row.get("isDeviceLogin").getAsInt() == 0, 8000));
        assertTrue(Host.runUntil(() -> "设备号登录 关闭成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void mismatchedOrCancelledPasswordSendsNothing() throws Exception {
        LocationServiceActivity map = logInByCar();
        JsonObject row = server.store().first("locations", "ObjectID", "3001");
        LocationSetActivity settings = openSettings(map);
        SwitchButton deviceLogin = (SwitchButton) settings.findViewById(R.id.machine_id);
        deviceLogin.performClick();
        // The second entry differs in its last digit, so the screen must refuse the change and
        // keep the dialog open.
        Dialog dialog = enterPassword("135790", "135791", "确定");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Cancelling must also put the switch back to off.
        withText(dialog.getWindow().getDecorView(), "取消").performClick();
        assertFalse(deviceLogin.isChecked());
        // The predicate is never true, so this simply runs for 1000 ms to let any stray request or
        // toast arrive.
        Host.runUntil(() -> false, 1000);
        // The latest toast is still the mismatch message, which means no success toast was posted
        // during the wait.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals(0, row.get("isDeviceLogin").getAsInt());
        // After a cancel the next changes reach the server as usual.
        deviceLogin.performClick();
        enterPassword("135790", "135790", "确定");
        assertTrue(Host.runUntil(() -> row.get("isDeviceLogin").getAsInt() == 1, 8000));
        deviceLogin.performClick();
        assertTrue(Host.runUntil(() -> row.get("isDeviceLogin").getAsInt() == 0, 8000));
    }

    @Test
    public void trackingIsKeptAndTerminalSettingsReloadTheMapOnReturn() throws Exception {
        LocationServiceActivity map = logInByCar();
        LocationSetActivity settings = openSettings(map);
        SwitchButton track = (SwitchButton) settings.findViewById(R.id.istrack);
        assertFalse(track.isChecked());
        track.performClick();
        // The screen holds the car it was opened for, which the terminal-settings link below uses.
        assertEquals(3001, settings.getInfoBean().getObjectID());
        settings.findViewById(R.id.rl_setting).performClick();
        assertTrue(started(settings, BrowserActivity.class).getStringExtra("url").endsWith("ObjectID=3001"));
        // Opening terminal settings sets the result that tells the map to reload when the settings
        // screen closes.
        assertEquals(LocationSetActivity.SET_RESULT_CODE, shadowOf(settings).getResultCode());
        settings.finish();
        // A new speed on the server makes the map's reload visible in the info panel.
        server.store().first("objects", "ObjectID", "3001").addProperty("Speed", 33);
        // Hands the map the settings screen's result code, as if the settings screen had just
        // returned.
        shadowOf(map).receiveResult(new Intent(map, LocationSetActivity.class), LocationSetActivity.SET_RESULT_CODE, new Intent());
        View info = (View) field(map, "carInfoView");
        assertTrue(Host.runUntil(() -> text(info, R.id.tv_car_speed).equals("速度：33km/h"), 8000));
        // A newly opened settings screen still has tracking on, so the earlier tap was kept.
        assertTrue(((SwitchButton) openSettings(map).findViewById(R.id.istrack)).isChecked());
    }

    /** Opens the settings from the map page and waits for the device-login state to be read. */
    static LocationSetActivity openSettings(LocationServiceActivity map) throws Exception {
        map.findViewById(R.id.rl_setting).performClick();
        LocationSetActivity settings = (LocationSetActivity) nextScreen();
        assertTrue(Host.runUntil(() -> !settings.mProgressDialog.isShowing(), 8000));
        return settings;
    }

    /**
     * Fills both password fields of the most recent dialog and taps the button with the given
     * text, then returns the dialog so callers can check whether it is still showing.
     */
    private static Dialog enterPassword(String password, String again, String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.password)).setText(password);
        ((EditText) root.findViewById(R.id.password2)).setText(again);
        withText(root, button).performClick();
        return dialog;
    }
}
