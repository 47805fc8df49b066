/*
 * Drives SweepCodeActivity's photo recognition with the InstallHost helpers: one picture taken
 * with the camera and one licence photo picked from the album, each cropped before recognition.
 * The @Before step signs in and builds the activity with setup, so each test starts on a created,
 * started and resumed scanner. A refused recognition leaves the scanner open and starts nothing. A
 * recognised licence finishes the scanner and opens DeviceInstallActivity with its form filled in.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.dev.mainten.InstallHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TakePicFragmentTest extends HostedTest {
    private SweepCodeActivity sweep;

    /** The scanner page as the home's scan entry opens it, its camera running. */
    @Before
    public void openScanner() {
        // The user must be stored before the activity is built.
        InstallHost.signIn(server);
        ActivityController<SweepCodeActivity> controller = Robolectric.buildActivity(SweepCodeActivity.class, new Intent());
        sweep = controller.setup().get();
    }

    @Test
    public void plateRecognitionServiceRefusesThePlaceholderAccount() throws Exception {
        InstallHost.tap(sweep, "拍照");
        assertTrue(InstallHost.waitFor(sweep, "使用照片"));
        InstallHost.tap(sweep, "使用照片");
        InstallHost.crop(sweep);
        // The refusal arrives as a toast; the scanner stays open and no next screen was started.
        assertTrue(InstallHost.waitForToast("key或secret错误，请检查识别服务账户"));
        assertFalse(sweep.isFinishing());
        assertEquals(null, nextIntent());
    }

    @Test
    public void licencePhotoFromTheAlbumFillsTheInstallForm() throws Exception {
        InstallHost.tap(sweep, "行驶证识别");
        InstallHost.tap(sweep, "相册");
        // InstallHost.photo makes the album file, and its text lines are the values the form is
        // checked for below.
        String licence = InstallHost.photo("licence.jpg",
                "号牌号码:粤B9X321\n所有人:孙七\n车辆识别代号:LFV3A23C5J3012345\n发动机号码:CSS123456").getPath();
        // Answers the album pick with RESULT_OK and the chosen path under SELECTED_PHOTOS.
        InstallHost.answer(sweep, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                new ArrayList<>(Collections.singletonList(licence))));
        InstallHost.crop(sweep);
        Activity install = nextScreen();
        assertTrue(install instanceof DeviceInstallActivity);
        assertTrue(sweep.isFinishing());
        // The plate is split over separate fields: the province character, the letter and the
        // remaining characters are each checked as their own text.
        assertTrue(InstallHost.waitFor(install, "9X321"));
        assertTrue(InstallHost.shows(install, "粤"));
        assertTrue(InstallHost.shows(install, "B"));
        assertTrue(InstallHost.shows(install, "LFV3A23C5J3012345"));
        assertTrue(InstallHost.shows(install, "CSS123456"));
        assertTrue(InstallHost.shows(install, "孙七"));
        assertTrue(InstallHost.shows(install, "已按识别结果填写，请核对车辆信息"));
    }
}
