/*
 * Walks the device teardown flow that starts on DeviceDownActivity. A code typed into the IMEI
 * field followed by "下一步" opens a verify screen for an IMEI, or the car's device list for a plate.
 * From there comes a result screen with the install photos, a reason choice and "确认拆除". Outcomes
 * are read back from the server store: the removed device's VehicleID drops to 0, and a
 * "teardowns" row records the reason. Refusals are checked through toasts and through nothing
 * being stored or opened.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.Base64;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.dev.main.new_home.DeviceDownActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TeardownTest extends HostedTest {
    private DeviceDownActivity down;

    /** The teardown page, as the home's "设备拆除" entry opens it. */
    @Before
    public void openTeardown() {
        InstallHost.signIn(server);
        down = Host.launch(DeviceDownActivity.class, new Intent());
    }

    /**
     * Types the code on the entry page and presses "下一步"; empty text, IMEIs and plates all go
     * through this one path.
     */
    private void lookUp(String code) {
        ((EditText) down.findViewById(R.id.evIMEI)).setText(code);
        InstallHost.tap(down, "下一步");
    }

    @Test
    public void deviceFoundByImeiIsRemovedAndTheCarsOtherDeviceIsListed() throws Exception {
        // The install record has one photo on the server.
        JsonObject picture = new JsonObject();
        picture.addProperty("id", 1);
        // Image row 1 holds a generated JPEG as Base64. Install 8001's ImageList then points at
        // that row's URL, so the result screen has exactly one picture to page through.
        picture.addProperty("data", Base64.getEncoder().encodeToString(Files.readAllBytes(InstallHost.photo("seat.jpg", null).toPath())));
        server.store().table("images").add(picture);
        server.store().first("installs", "RecID", "8001").addProperty("ImageList", ApiClient.getBaseUrl() + "api/image?id=1");
        lookUp("865166020001000");
        Activity verify = nextScreen();
        assertTrue(InstallHost.shows(verify, "王先生的卡罗拉"));
        assertTrue(InstallHost.shows(verify, "深圳分公司"));
        assertTrue(InstallHost.shows(verify, "14400003000"));
        InstallHost.tap(verify, "下一步");
        Activity result = nextScreen();
        // The empty-image view is hidden only once the picture list has loaded, hence the polling.
        assertTrue(Host.runUntil(() -> result.findViewById(R.id.imEmpty).getVisibility() == View.GONE, 8000));
        assertEquals(1, ((ViewPager) result.findViewById(R.id.viewPager)).getAdapter().getCount());
        InstallHost.tap(result, "维修拆机");
        InstallHost.tap(result, "确认拆除");
        // After removal, a list of the car's other devices opens, and the removed one is no longer
        // among them.
        Activity list = nextScreen();
        assertTrue(ShadowToast.showedToast("设备拆除成功"));
        assertTrue(InstallHost.waitFor(list, "王先生 粤B8K123 无线1"));
        assertFalse(InstallHost.shows(list, "王先生的卡罗拉"));
        JsonObject device = server.store().first("devices", "ObjectID", "3001");
        assertEquals(0, device.get("VehicleID").getAsInt());
        assertEquals("维修拆机", server.store().table("teardowns").get(0).get("releaseReason").getAsString());

        ((EditText) down.findViewById(R.id.evIMEI)).setText("865166020001000");
        InstallHost.tap(list, "结束拆除");
        // "结束拆除" closes all three screens that the flow pushed on top of the entry page.
        assertTrue(list.isFinishing() && result.isFinishing() && verify.isFinishing());
        Host.runUntil(() -> true, 100);
        assertEquals("", ((EditText) down.findViewById(R.id.evIMEI)).getText().toString());
    }

    @Test
    public void plateListsTheCarsDevicesForRemoval() throws Exception {
        lookUp("粤B8K123");
        Activity list = nextScreen();
        // A plate lookup finishes the entry page itself, while the IMEI path in the first test
        // keeps it open.
        assertTrue(down.isFinishing());
        assertTrue(InstallHost.waitFor(list, "王先生的卡罗拉"));
        assertTrue(InstallHost.shows(list, "王先生 粤B8K123 无线1"));
        InstallHost.tap(list, "拆除");
        // "拆除" asks for confirmation first, and "确定" in that dialog is what opens the verify
        // screen for the chosen device.
        InstallHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Activity verify = nextScreen();
        assertTrue(verify instanceof VerifyInfoActivity);
        assertTrue(InstallHost.shows(verify, "865166020001000"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void unknownEmptyAndAlreadyRemovedDevicesAreRefused() throws Exception {
        // Empty input is refused locally with "请补全信息". The unknown IMEI and the unknown plate are
        // refused by server lookups, and none of the three opens a screen.
        lookUp("");
        assertEquals("请补全信息", ShadowToast.getTextOfLatestToast());
        lookUp("865166029999999");
        assertTrue(InstallHost.waitForToast("设备不存在，请核对IMEI"));
        lookUp("粤B9Z999");
        assertTrue(InstallHost.waitForToast("未查询到该车辆"));
        assertNull(nextIntent());

        lookUp("865166020001001");
        Activity verify = nextScreen();
        InstallHost.tap(verify, "下一步");
        Activity result = nextScreen();
        // The result screen's loading has to be answered before the data is changed, so that the
        // change affects only the final confirm.
        assertTrue(Host.replied());
        // Another installer takes the device off meanwhile.
        server.store().first("devices", "ObjectID", "3002").addProperty("VehicleID", 0);
        InstallHost.tap(result, "确认拆除");
        assertTrue(InstallHost.waitForToast("该设备已拆除"));
        assertTrue(server.store().table("teardowns").isEmpty());
    }
}
