/*
 * Tests for the renewal list and its detail and renew screens, reached from the home tile as a
 * person would reach them. LoanTestBase's helpers sign in, tap, read texts and return the screen
 * each tap starts. scrolledToEnd is package-visible, so other list tests reuse it for paging. One
 * test pages, filters and searches the list. The other two renew from the details and check both
 * the screens and the server's balance and renewal rows.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.pub.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ToFeeTest extends LoanTestBase {

    private ToFeeActivity openFromHome() throws Exception {
        // Launches the main screen, taps the renewal tile and returns the screen the tap started;
        // the cast fails if the tap opened any other screen.
        MainActivity main = Host.launch(MainActivity.class, new Intent());
        assertTrue(shows(main, "续费管理"));
        tap(main, "续费管理");
        return (ToFeeActivity) nextScreen();
    }

    private static int rows(Activity screen) {
        // Unlike the null-checking row counters in the other tests, this one reads the adapter
        // directly, so it is only called after the list has shown rows.
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** Scrolls the list to its last row, as a person does, until it holds that many rows. */
    static boolean scrolledToEnd(Activity screen, int count) throws Exception {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        return Host.runUntil(() -> {
            // Each try jumps to the current last row, so every newly bound page brings the next
            // page's request into reach. The loop ends when the count matches or after eight
            // seconds.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Host.frames(screen, 50);
            return list.getAdapter().getItemCount() == count;
        }, 8000);
    }

    @Test
    public void homeTileListsDevicesFewestDaysFirstPageByPage() throws Exception {
        signIn("admin");
        // Five per page splits the nine rows into a page of five and a page of four.
        Constants.PAGE_SIZE = 5;
        ToFeeActivity list = openFromHome();
        assertTrue(shows(list, "张先生的帕萨特"));
        // The text two places after the car's name is its remaining days; a negative count shows
        // an expired service is still listed.
        assertEquals("剩余天数 : -12", texts(list).get(texts(list).indexOf("张先生的帕萨特") + 2));
        // The last row of page 1 asks for page 2; page 2 is the last, so no page 3 is asked for.
        assertTrue(scrolledToEnd(list, 9));
        // The extra second gives a late request for a third page time to toast the no-data
        // message.
        Host.pass(1000);
        assertFalse("暂无数据".equals(ShadowToast.getTextOfLatestToast()));

        list.findViewById(R.id.cb10).performClick();
        assertTrue(Host.runUntil(() -> rows(list) == 4, 8000));
        ((EditText) list.findViewById(R.id.searchETView)).setText("粤B8K");
        // Calls the editor action directly with IME_ACTION_SEARCH, as the keyboard's search key
        // would, so the typed plate prefix is sent as a search.
        list.onEditorAction((EditText) list.findViewById(R.id.searchETView), android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH, null);
        assertTrue(Host.runUntil(() -> rows(list) == 1, 8000));
        assertTrue(shows(list, "王先生的卡罗拉"));
    }

    @Test
    public void renewalFromDetailsExtendsTheServiceAndChargesTheAccount() throws Exception {
        signIn("admin");
        ToFeeActivity list = openFromHome();
        assertTrue(shows(list, "王先生的卡罗拉"));
        tap(list, "王先生的卡罗拉");
        ToFeeDetailActivity detail = (ToFeeDetailActivity) nextScreen();
        assertTrue(shows(detail, "865166020001000"));
        assertTrue(texts(detail).contains("8"));
        detail.onMenuClick(R.id.tofee_detail_right_text);
        RenewActivity renew = (RenewActivity) nextScreen();
        // The renew screen shows the account balance and the price of each period unit.
        assertTrue(texts(renew).contains("账户余额 ￥1500.00 (台年￥120 台月￥12 台天￥0.5 终身￥600)"));

        renew.findViewById(R.id.btRenew).performClick();
        // Pressing renew before start, period and count are chosen is refused with a validation
        // toast.
        assertEquals("请完善请求信息", ShadowToast.getTextOfLatestToast());
        renew.findViewById(R.id.tvStart).performClick();
        tap(renew, "从过期日开始");
        renew.findViewById(R.id.tvPeriod).performClick();
        tap(renew, "台月");
        ((EditText) renew.findViewById(R.id.etCount)).setText("2");
        renew.findViewById(R.id.btRenew).performClick();
        assertTrue(toasted("续费成功"));
        assertTrue(renew.isFinishing());
        // Two months from the expiry date add 60 days to the 8 left, giving 68, and the detail
        // screen shows the new figure after the renew screen closes.
        assertTrue(shows(detail, "68"));
        // Two months at 12 each cost 24, so the balance goes from 1500 to 1476.
        assertEquals(1476.0, server.store().first("balances", "holdid", "2001").get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void renewalPastTheBalanceShowsTheServersReason() throws Exception {
        signIn("viewer");
        ToFeeActivity list = openFromHome();
        assertTrue(shows(list, "黄先生的雅阁"));
        tap(list, "黄先生的雅阁");
        ToFeeDetailActivity detail = (ToFeeDetailActivity) nextScreen();
        assertTrue(shows(detail, "5"));
        detail.onMenuClick(R.id.tofee_detail_right_text);
        RenewActivity renew = (RenewActivity) nextScreen();
        renew.findViewById(R.id.tvStart).performClick();
        tap(renew, "从续费日开始");
        renew.findViewById(R.id.tvPeriod).performClick();
        tap(renew, "终身");
        ((EditText) renew.findViewById(R.id.etCount)).setText("1");
        renew.findViewById(R.id.btRenew).performClick();
        // The lifetime price is more than this account's balance allows, so the server's refusal
        // is toasted.
        assertTrue(toasted("账户余额不足"));
        assertFalse(renew.isFinishing());
        // The refused renewal leaves the stored days at 5, the same as the detail screen showed.
        assertEquals(5, server.store().first("renewals", "objectid", "3007").get("timeleft").getAsInt());
    }
}
