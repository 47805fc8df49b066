/*
 * Tests the scanner screen's album path and its hand-offs to other screens, using InstallHost
 * helpers to tap by text, answer activity results, write a picture holding a given QR text or
 * none, and complete the crop step. A decoded device code opens DeviceDownActivity with the IMEI
 * filled in. A picture without a code is refused with a toast. A scan started from
 * DeviceInfoInputActivity comes back to that form as the scanner's result.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.dev.mainten.DeviceInfoInputActivity;
import mg.mapgoo.com.chedaibao.dev.mainten.InstallHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SweepCodeActivityTest extends HostedTest {

    @Before
    public void signIn() {
        InstallHost.signIn(server);
    }

    /** The scanner as the teardown page opens it, on its QR tab, with a picture picked from the album. */
    private SweepCodeActivity scanAlbumPicture(String qrText) throws Exception {
        // Launched with the "activity" extra set to "TeardownFragment", the screen hides its
        // "行驶证识别" tab, as the next line checks.
        SweepCodeActivity sweep = Host.launch(SweepCodeActivity.class, new Intent().putExtra("activity", "TeardownFragment"));
        assertFalse(InstallHost.shows(sweep, "行驶证识别"));
        InstallHost.tap(sweep, "扫码识别");
        InstallHost.tap(sweep, "相册");
        String picture = InstallHost.photo("code.jpg", qrText).getPath();
        // The picker's answer is a "SELECTED_PHOTOS" list holding one file path; the crop step
        // that follows is what hands the picture on to be decoded.
        InstallHost.answer(sweep, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new ArrayList<>(Collections.singletonList(picture))));
        InstallHost.crop(sweep);
        return sweep;
    }

    @Test
    public void deviceQrCodeInAPictureOpensItsTeardown() throws Exception {
        SweepCodeActivity sweep = scanAlbumPicture("865166020001000");
        Activity down = nextScreen();
        assertTrue(down instanceof DeviceDownActivity);
        assertEquals("865166020001000", ((EditText) down.findViewById(R.id.evIMEI)).getText().toString());
        assertTrue(sweep.isFinishing());
    }

    @Test
    public void pictureWithoutACodeIsRefused() throws Exception {
        SweepCodeActivity sweep = scanAlbumPicture(null);
        assertTrue(InstallHost.waitForToast("二维码图片格式有误"));
        assertFalse(sweep.isFinishing());
        // After the refusal toast, the test waits until no SweepCodeActivity is still running, so
        // its decoding work is over before the next test.
        assertTrue(Host.runUntil(() -> !Host.running(SweepCodeActivity.class.getName()), 8000));
    }

    @Test
    public void aPictureChosenAcrossARecreationIsStillRead() throws Exception {
        // Built through a controller so the activity can be recreated. The picker intent is
        // captured from the first instance and answered on the second.
        ActivityController<SweepCodeActivity> controller = Robolectric.buildActivity(SweepCodeActivity.class, new Intent()).setup();
        InstallHost.tap(controller.get(), "相册");
        Intent picker = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        SweepCodeActivity sweep = controller.recreate().get();
        String picture = InstallHost.photo("plate.jpg", null).getPath();
        shadowOf(sweep).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new ArrayList<>(Collections.singletonList(picture))));
        InstallHost.crop(sweep);
        // This toast comes from the recognition service, which shows that the picture chosen
        // before the recreation still reached recognition.
        assertTrue(InstallHost.waitForToast("key或secret错误，请检查识别服务账户"));
    }

    @Test
    public void scannedDeviceCodeComesBackToTheInstallForm() throws Exception {
        DeviceInfoInputActivity input = Host.launch(DeviceInfoInputActivity.class, new Intent());
        InstallHost.tap(input, "点击扫描设备二维码");
        Activity scanner = nextScreen();
        ((QRCodeView.Delegate) scanner).onScanQRCodeSuccess("865166020009002");
        assertTrue(scanner.isFinishing());
        // The scanner's result code and intent are handed back to the install form as its activity
        // result.
        InstallHost.answer(input, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The form looks the device up after receiving the code, so the test waits for the model
        // name, then checks the IMEI and the SIM number it shows.
        assertTrue(InstallHost.waitFor(input, "GT300无线定位器"));
        assertTrue(InstallHost.shows(input, "865166020009002"));
        assertTrue(InstallHost.shows(input, "14400009002"));
    }
}
