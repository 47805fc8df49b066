/*
 * Drives the login screen through its two fields and login button and checks where each outcome
 * leads. An admin account opens MainActivity and registers a push alias, and a car account opens
 * that car's map. An empty field, a wrong password, a non-JSON reply and a stopped server each
 * produce a toast and leave no user in UserManager. Setup stores FirstEnter as false before each
 * launch.
 */
package mg.mapgoo.com.chedaibao.dev.login;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import cn.jpush.android.api.JPushInterface;
import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivity;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.DeviceUtils;
import mg.mapgoo.com.chedaibao.utils.PreferenceUtils;
import standin.Raw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends HostedTest {
    private LoginActivity login;

    @Before
    public void openLogin() {
        PreferenceUtils.commitBoolean("FirstEnter", false);
        login = Host.launch(LoginActivity.class, new Intent());
    }

    /**
     * Fills both fields and clicks login; validation and the request both start from that click.
     */
    private void logIn(String name, String password) {
        ((EditText) login.findViewById(R.id.etUserName)).setText(name);
        ((EditText) login.findViewById(R.id.etPassWord)).setText(password);
        login.findViewById(R.id.btLogin).performClick();
    }

    @Test
    public void loginStoresUserOpensMainAndRegistersPush() throws Exception {
        logIn("admin", "123456");
        Intent next = nextIntent();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertNotNull(UserManager.getInstance().getUser().getAuthtoken());
        assertEquals("admin", PreferenceUtils.getString("login_name", ""));
        // The alias combines a fixed prefix with the account id, 1001 for admin; a car login
        // instead gives "mg_dscd_o3001" for object 3001.
        assertEquals("mg_dscd_1001", JPushInterface.getAlias());
        final JsonObject row = server.store().first("users", "loginName", "admin");
        // The alias type reaches the server after login completes, so the test polls the stored
        // user row until the field appears, then expects 0 for this account.
        assertTrue(Host.runUntil(() -> row.has("pushAliasType"), 5000));
        assertEquals(0, row.get("pushAliasType").getAsInt());
    }

    @Test
    public void carLoginOpensTheCarsMap() throws Exception {
        logIn("car3001", "888888");
        Intent next = nextIntent();
        assertEquals(LocationServiceActivity.class.getName(), next.getComponent().getClassName());
        // This extra is spelled "objectid", all lowercase, which is not the "objectId" key the
        // rail list screen takes.
        assertEquals(3001, next.getIntExtra("objectid", 0));
        assertEquals("mg_dscd_o3001", JPushInterface.getAlias());
    }

    @Test
    public void wrongPasswordShowsTheServersReason() throws Exception {
        logIn("admin", "000000");
        assertTrue(Host.runUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(UserManager.getInstance().getUser());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void anUnreadableReplyEndsTheWaitAndSaysSo() throws Exception {
        // Replaces the login reply with an HTML body. The client cannot parse it, and must both
        // close its progress dialog and show the generic failure toast.
        server.route("api/login", call -> new Raw("text/html", "<html>维护中</html>".getBytes(StandardCharsets.UTF_8)));
        logIn("admin", "123456");
        assertTrue(Host.runUntil(() -> "登录异常".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void emptyFieldIsRefusedWithoutARequest() throws Exception {
        logIn("admin", "");
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        // The empty-field refusal happens before any request. The server is stopped afterwards and
        // 1000 ms pass, and still no user appears.
        server.stop();
        Host.pass(1000);
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void phonesWithOneSimSerialButTwoDeviceIdsSignInAsTwoPhones() {
        // Keeps one SIM serial and changes only the device id; the uuid must change too, so the
        // device id is part of what getDeviceUuid combines.
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) login.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setSimSerialNumber("89863012345678901234");
        String first = DeviceUtils.getDeviceUuid(login);
        phone.setDeviceId("865166020000002");
        assertNotEquals(first, DeviceUtils.getDeviceUuid(login));
    }

    @Test
    public void unreachableServerIsReported() throws Exception {
        // Stopping the server first makes the login call fail to connect, which must surface as
        // the network-or-server toast.
        server.stop();
        logIn("admin", "123456");
        assertTrue(Host.runUntil(() -> "网络异常或服务器异常".equals(ShadowToast.getTextOfLatestToast()), 8000));
    }
}
