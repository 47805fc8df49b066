/*
 * Covers changing the password. The phone itself refuses an empty old password, a new one shorter
 * than 6, a new one equal to the old, and a confirmation that differs; the password row stays
 * unchanged. The server refuses an old password that does not match its row. A successful change
 * writes the new password to the row, sets is_logout, stops push and returns to login, and only
 * the new password works afterwards. signIn puts the user straight into UserManager, skipping the
 * login screen, while logIn goes through that screen.
 */
package mg.mapgoo.com.chedaibao.dev.slidedrawer;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.dev.login.LoginActivity;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.PasswordUtil;
import mg.mapgoo.com.chedaibao.utils.PreferenceUtils;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ModifyPasswordTest extends HostedTest {

    /** The user as the app holds it after logging in with the name and password. */
    static User signIn(StandInServer server, String name, String password) {
        // The user is built from the server's own row, so its ids match what the server hands out;
        // the token comes from the store's sign-in of that row.
        JsonObject row = server.store().first("users", "loginName", name);
        User user = new Gson().fromJson(row, User.class);
        user.setAuthtoken(server.store().signIn(row));
        user.setLoginName(name);
        // Name and password are set after deserializing, and the MD5 is computed from the given
        // plain password, not taken from the row.
        user.setPassWord(password);
        user.setMd5psw(PasswordUtil.md5(password));
        UserManager.getInstance().saveUser(user);
        return user;
    }

    /**
     * Each call overwrites all three fields, so one screen can serve several attempts in a row.
     */
    private static void type(ModifyPasswordActivity screen, String old, String typed, String confirm) {
        ((EditText) screen.findViewById(R.id.oldpsw)).setText(old);
        ((EditText) screen.findViewById(R.id.newpsw)).setText(typed);
        ((EditText) screen.findViewById(R.id.confirmpsw)).setText(confirm);
        screen.findViewById(R.id.confirm).performClick();
    }

    private static void logIn(String name, String password) {
        // A real login through the screen; its outcome is only seen in the next started activity
        // or in a toast.
        LoginActivity login = Host.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.etUserName)).setText(name);
        ((EditText) login.findViewById(R.id.etPassWord)).setText(password);
        login.findViewById(R.id.btLogin).performClick();
    }

    @Test
    public void changedPasswordLogsOutAndIsNeededAtTheNextLogin() throws Exception {
        // With FirstEnter false, a successful login starts MainActivity, which the next assertion
        // expects.
        PreferenceUtils.commitBoolean("FirstEnter", false);
        logIn("admin", "123456");
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        ModifyPasswordActivity screen = Host.launch(ModifyPasswordActivity.class, new Intent());
        type(screen, "123456", "abc12345", "abc12345");
        Intent next = nextIntent();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The row keeps the password as plain text, so it can be compared directly with what was
        // typed.
        assertEquals("abc12345", server.store().first("users", "loginName", "admin").get("password").getAsString());
        assertTrue(PreferenceUtils.getBoolean("is_logout", false));
        assertTrue(JPushInterface.isPushStopped(screen));

        logIn("admin", "123456");
        // The server refuses the old password asynchronously, so the test polls for the toast for
        // up to 5000.
        assertTrue(Host.runUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        logIn("admin", "abc12345");
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void badInputsAreRefusedOnThePhone() throws Exception {
        signIn(server, "admin", "123456");
        ModifyPasswordActivity screen = Host.launch(ModifyPasswordActivity.class, new Intent());
        // Each attempt trips a different check, and the latest toast shows which one refused it.
        type(screen, "", "abc12345", "abc12345");
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(screen, "123456", "abc12", "abc12");
        assertEquals("新密码不能少于6位哦", ShadowToast.getTextOfLatestToast());
        type(screen, "123456", "123456", "123456");
        assertEquals("新旧密码不能一致哦", ShadowToast.getTextOfLatestToast());
        type(screen, "123456", "abc12345", "abc12346");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Waits so that a request, had one been sent, would have changed the row.
        Host.pass(1000);
        assertFalse(screen.isFinishing());
        assertEquals("123456", server.store().first("users", "loginName", "admin").get("password").getAsString());
    }

    @Test
    public void wrongOldPasswordIsRefusedByTheServer() throws Exception {
        signIn(server, "admin", "123456");
        ModifyPasswordActivity screen = Host.launch(ModifyPasswordActivity.class, new Intent());
        type(screen, "000000", "abc12345", "abc12345");
        assertTrue(Host.runUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(screen.isFinishing());
        assertEquals("123456", server.store().first("users", "loginName", "admin").get("password").getAsString());
    }

    @Test
    public void passwordChangedElsewhereIsRefusedByTheServer() throws Exception {
        signIn(server, "admin", "123456");
        // Changes the row after sign-in, so the app still sends 123456 as the old password and it
        // no longer matches.
        server.store().first("users", "loginName", "admin").addProperty("password", "999999");
        ModifyPasswordActivity screen = Host.launch(ModifyPasswordActivity.class, new Intent());
        type(screen, "123456", "abc12345", "abc12345");
        assertTrue(Host.runUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(screen.isFinishing());
        assertEquals("999999", server.store().first("users", "loginName", "admin").get("password").getAsString());
    }
}
