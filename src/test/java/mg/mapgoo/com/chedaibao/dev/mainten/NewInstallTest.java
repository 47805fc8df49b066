/*
 * Drives the whole new-install flow across screens. It fills in car details on
 * DeviceInstallActivity, takes the model from three picker screens, enters the device through the
 * scanner's manual entry, and adds the install position and a photo. It ends with the intent for
 * InstallCheckActivity. Each later screen is taken with nextScreen, and the results are checked
 * both on screen and in the server's vehicles, devices and installs tables. The second test types
 * a plate the server already knows, so the car details fill in, and the device name is numbered
 * after the devices already on that car.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.dev.main.new_home.DeviceInstallActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NewInstallTest extends HostedTest {

    @Before
    public void signIn() {
        InstallHost.signIn(server);
    }

    /**
     * setText still notifies the field's TextWatchers, which is how typing a plate starts the
     * lookup checked by the toast that follows.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void newCarGetsADeviceFittedWithPositionAndPhoto() throws Exception {
        // A controller is used instead of Host.launch so the screen can be paused and stopped
        // while the pickers are in front, then resumed afterwards.
        ActivityController<DeviceInstallActivity> controller = Robolectric.buildActivity(DeviceInstallActivity.class, new Intent()).setup();
        DeviceInstallActivity install = controller.get();
        // The phone's position gives the plate's province and city letter; the letter is changed in its picker.
        assertTrue(InstallHost.waitFor(install, "粤"));
        // The province and the city letter are filled from the phone's position before the letter
        // can be tapped to open its picker.
        assertTrue(InstallHost.waitFor(install, "B"));
        InstallHost.tap(install, "B");
        assertTrue(InstallHost.waitFor(install, "A"));
        InstallHost.tap(install, "A");
        assertTrue(InstallHost.waitFor(install, "下一步"));
        type(install, R.id.etCarCode, "6P888");
        assertTrue(InstallHost.waitForToast("未查询到该车辆信息"));
        // The model from the brand, series and type lists.
        InstallHost.tap(install, "请选择品牌车型");
        // This puts the install screen into the background, as Android would, while the brand,
        // series and type screens are shown.
        controller.pause().stop();
        Activity brand = nextScreen();
        assertTrue(InstallHost.waitFor(brand, "大众"));
        InstallHost.tap(brand, "大众");
        Activity series = nextScreen();
        assertTrue(InstallHost.waitFor(series, "朗逸"));
        InstallHost.tap(series, "朗逸");
        Activity type = nextScreen();
        assertTrue(InstallHost.waitFor(type, "2018款 1.5L 自动舒适版"));
        InstallHost.tap(type, "2018款 1.5L 自动舒适版");
        // Picking a type must finish all three picker screens together, leaving the install screen
        // on top.
        assertTrue(brand.isFinishing() && series.isFinishing() && type.isFinishing());
        controller.start().resume();
        // The model text joins brand, series and type with no separator between the first two.
        assertTrue(InstallHost.shows(install, "大众朗逸2018款 1.5L 自动舒适版"));
        type(install, R.id.etCarFrameCode, "LSVAM4187J2123456");
        type(install, R.id.etEnginCode, "DLF998877");
        type(install, R.id.etHostName, "赵六");
        InstallHost.tap(install, "下一步");

        // The device: the scanner's typed IMEI.
        Activity input = nextScreen();
        // The scanner offers manual entry, and the typed IMEI comes back to this input screen,
        // which then shows the device's name, branch and model.
        InstallHost.tap(input, "点击扫描设备二维码");
        Activity scanner = nextScreen();
        InstallHost.tap(scanner, "手动输入");
        Activity typed = nextScreen();
        type(typed, R.id.etDeviceCode, "865166020009001");
        InstallHost.tap(typed, "确定");
        // The device name joins owner, plate and "有线1", the first wired device on this new car.
        assertTrue(InstallHost.waitFor(input, "赵六 粤A6P888 有线1"));
        assertTrue(InstallHost.shows(input, "深圳分公司"));
        assertTrue(InstallHost.shows(input, "GT06有线定位器"));
        InstallHost.tap(input, "下一步");

        // The install position and a photo.
        Activity post = nextScreen();
        type(post, R.id.etFeed, "中控台下方左侧");
        // The position field counts down from 200 characters, and "中控台下方左侧" has 7, which leaves
        // 193.
        assertTrue(InstallHost.shows(post, "还可输入193字"));
        RecyclerView photos = (RecyclerView) post.findViewById(R.id.recyclerView);
        // The photo grid reacts to touches rather than clicks, so the first cell gets a real
        // down/up touch event.
        InstallHost.touch(post, photos.getChildAt(0));
        File photo = InstallHost.photo("install.jpg", null);
        // The picker returns paths under "SELECTED_PHOTOS", and photo(name, null) writes a plain
        // grey JPEG.
        Intent picked = new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo.getPath())));
        InstallHost.answer(post, Activity.RESULT_OK, picked);
        InstallHost.tap(post, "提交");
        // nextIntent gives the started intent without launching it, and its extras are the two
        // that InstallCheckActivityTest's open() sets.
        Intent check = nextIntent();
        assertEquals(InstallCheckActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("3101", check.getStringExtra(PostInstllInfoActivity.OBJECT_ID));
        assertEquals("865166020009001", check.getStringExtra("install_imei"));

        JsonObject vehicle = server.store().first("vehicles", "VehicleNum", "粤A6P888");
        assertEquals("003002001", vehicle.get("TypeCode").getAsString());
        assertEquals("赵六", vehicle.get("HostName").getAsString());
        JsonObject device = server.store().first("devices", "ObjectID", "3101");
        // The new device must be linked to the vehicle created in this flow.
        assertEquals(vehicle.get("VehicleID"), device.get("VehicleID"));
        assertEquals("赵六 粤A6P888 有线1", device.get("ObjectName").getAsString());
        JsonObject record = server.store().first("installs", "ObjectID", "3101");
        assertEquals("中控台下方左侧", record.get("Position").getAsString());
        // The uploaded photo is stored as a URL, not as a local path.
        assertTrue(record.get("ImageList").getAsString().contains("/api/image?id="));
    }

    @Test
    public void knownPlateFillsTheCarAndTheDeviceIsNumberedAfterTheFittedOnes() throws Exception {
        DeviceInstallActivity install = Host.launch(DeviceInstallActivity.class, new Intent());
        assertTrue(InstallHost.waitFor(install, "B"));
        // Pressing next with the required fields empty gives a toast straight away, so the latest
        // toast is read without waiting.
        InstallHost.tap(install, "下一步");
        assertEquals("请先完善必填信息", ShadowToast.getTextOfLatestToast());
        // With the default "粤B" prefix this becomes "粤B8K123", a vehicle the server already has,
        // so its model and frame number fill in.
        type(install, R.id.etCarCode, "8K123");
        assertTrue(InstallHost.waitFor(install, "丰田卡罗拉2017款 1.2T CVT GL"));
        assertTrue(InstallHost.shows(install, "LFMAP22C0H0123456"));
        type(install, R.id.etHostName, "王先生");
        InstallHost.tap(install, "下一步");
        Activity input = nextScreen();
        InstallHost.tap(input, "点击扫描设备二维码");
        InstallHost.tap(nextScreen(), "手动输入");
        Activity typed = nextScreen();
        type(typed, R.id.etDeviceCode, "865166020009001");
        InstallHost.tap(typed, "确定");
        // The car has one wired and one wireless device already.
        assertTrue(InstallHost.waitFor(input, "王先生 粤B8K123 有线2"));
        // The known vehicle keeps its stored TypeCode, so the install does not overwrite the
        // existing car's model.
        assertEquals("001001001", server.store().first("vehicles", "VehicleID", "5001").get("TypeCode").getAsString());
    }
}
