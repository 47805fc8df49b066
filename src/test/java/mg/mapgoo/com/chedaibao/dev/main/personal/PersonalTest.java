/*
 * Drives the personal tab and the screens behind it for signed-in accounts: editing the name,
 * binding a mobile number with an SMS code, logging out, and menu entries that depend on the
 * account type. Each change is checked in two places, the server's users table and UserManager's
 * stored user. Menu rows are tapped with real touch events through tapRow. Edit screens are driven
 * through submit, which fills tv_msg and clicks the parent of the title-bar text.
 */
package mg.mapgoo.com.chedaibao.dev.main.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.dev.login.LoginActivity;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.dev.slidedrawer.ModifyPasswordActivity;
import mg.mapgoo.com.chedaibao.dev.slidedrawer.NormalSetActivity;
import mg.mapgoo.com.chedaibao.pub.UserManager;

import static mg.mapgoo.com.chedaibao.dev.main.vlayout.HomeDashboardTest.loadedUrl;
import static mg.mapgoo.com.chedaibao.dev.main.vlayout.HomeDashboardTest.shows;
import static mg.mapgoo.com.chedaibao.dev.main.vlayout.HomeDashboardTest.signIn;
import static mg.mapgoo.com.chedaibao.dev.main.vlayout.HomeDashboardTest.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PersonalTest extends HostedTest {

    /**
     * Launches the main screen and switches to the personal tab without waiting; callers wait
     * through shows or through tapRow's pause.
     */
    private static MainActivity openPersonalTab() {
        MainActivity main = Host.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.rbPersonal).performClick();
        return main;
    }

    /** A finger's tap on the list row that shows the text. */
    private static void tapRow(Activity activity, String text) {
        // Lets 1000 ms pass first so the list has laid out its rows, since the touch point below
        // comes from that layout.
        Host.pass(1000);
        View row = viewWithText(activity.getWindow().getDecorView(), text);
        // Climbs from the text view to the list's direct child, the row. The text must be shown:
        // viewWithText returns null otherwise and this loop throws.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row.getParent();
        // The row's centre in the list's coordinates; for example, a row at left 0 with width 360
        // gives x 180.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later at the same point make a tap. The tap goes
        // through the list's own touch handling, which performClick would skip.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Types into the edit screen and taps its title-bar button. */
    private static void submit(Activity modify, String value, String button) {
        ((EditText) modify.findViewById(R.id.tv_msg)).setText(value);
        ((View) viewWithText(modify.getWindow().getDecorView(), button).getParent()).performClick();
    }

    @Test
    public void personalTabShowsTheUserWhoseNameIsEdited() throws Exception {
        signIn(server, "admin");
        MainActivity main = openPersonalTab();
        assertTrue(shows(main, "深圳分公司", "Tel:13800138000", "设置", "消息订阅", "修改密码", "意见反馈", "关于我们"));
        main.findViewById(R.id.rl_personal).performClick();
        Activity details = nextScreen();
        assertTrue(shows(details, "账户信息", "风控经理", "鹏城汽车金融", "13800138000"));
        details.findViewById(R.id.rl_name).performClick();
        Activity modify = nextScreen();
        assertTrue(shows(modify, "姓名", "风控经理", "保存"));
        // The screen finishes only after saving, which the wait below relies on.
        submit(modify, "李晓明", "保存");
        assertTrue(Host.runUntil(modify::isFinishing, 5000));
        // The new name is written both to the server's userTitle and to the stored user.
        assertEquals("李晓明", server.store().first("users", "loginName", "admin").get("userTitle").getAsString());
        assertEquals("李晓明", UserManager.getInstance().getUser().getUserTitle());
    }

    @Test
    public void mobileIsBoundWithTheCodeSentToIt() throws Exception {
        signIn(server, "admin");
        // The category extra picks ModifyActivity's mobile-binding mode, and msg carries the
        // number already bound.
        Intent bind = new Intent().putExtra("category", "手机绑定").putExtra("msg", "13800138000");
        Activity modify = Host.launch(ModifyActivity.class, bind);
        submit(modify, "13912345678", "下一步");
        Activity code = nextScreen();
        // "下一步" opens the code screen and closes the number screen.
        assertTrue(modify.isFinishing());
        assertTrue(shows(code, "填写验证码", "提交", "注：请输入收到的短信验证码"));
        // The code sent to the new number is read back from the server's smscodes table.
        JsonObject sent = server.store().first("smscodes", "sim", "13912345678");
        // A code sure to be wrong: 000000, or 111111 when the real code happens to be 000000.
        String wrong = sent.get("code").getAsString().equals("000000") ? "111111" : "000000";
        submit(code, wrong, "提交");
        assertTrue(Host.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(code.isFinishing());
        submit(code, sent.get("code").getAsString(), "提交");
        assertTrue(Host.runUntil(code::isFinishing, 5000));
        assertEquals("电话号码绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13912345678", server.store().first("users", "loginName", "admin").get("mobile").getAsString());
        assertEquals("13912345678", UserManager.getInstance().getUser().getMobile());
    }

    @Test
    public void logOutClearsTheUserAndOpensLogin() throws Exception {
        signIn(server, "admin");
        MainActivity main = openPersonalTab();
        // PersonalMessageActivity is launched on its own while main is still open, so its quit
        // button has to reach and finish main.
        Activity details = Host.launch(PersonalMessageActivity.class, new Intent());
        details.findViewById(R.id.btQuit).performClick();
        Intent next = nextIntent();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logging out also clears UserManager's user.
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void menuEntriesFollowTheUserType() throws Exception {
        signIn(server, "admin");
        MainActivity main = openPersonalTab();
        assertTrue(shows(main, "消息订阅"));
        tapRow(main, "消息订阅");
        Activity page = nextScreen();
        assertTrue(page instanceof BrowserActivity);
        // The URL must carry userId 1001, the app type and a time made only of digits; \d+ accepts
        // any timestamp.
        assertTrue(loadedUrl(page).matches(".*/H5/wxpage/infos/PushSwitch.html\\?userId=1001&appType=YOUR_APP_TYPE&time=\\d+"));

        // Signing in as viewer replaces the stored user, and a fresh main screen is launched for
        // that user.
        signIn(server, "viewer");
        main = openPersonalTab();
        assertTrue(shows(main, "广州分公司", "修改密码"));
        // The viewer's menu has no subscription entry.
        assertFalse(Host.visibleTexts(main).contains("消息订阅"));
        tapRow(main, "修改密码");
        assertEquals(ModifyPasswordActivity.class.getName(), nextIntent().getComponent().getClassName());
        tapRow(main, "设置");
        assertEquals(NormalSetActivity.class.getName(), nextIntent().getComponent().getClassName());
    }
}
