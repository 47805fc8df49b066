/*
 * Tests for the account drawer on the main screen. Before each test, the admin account is signed
 * in through HomeDashboardTest's static helpers, the home is given time to show its ten cars, and
 * the drawer is opened from the left button. Choosing an account in the tree or in the search
 * results makes it the current hold id and reloads the home for it. A search without a match
 * toasts and keeps the account. A switch made while the server is down still changes the title but
 * clears the former account's data. Refreshing the tree shows a child account added on the server.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.pub.UserManager;

import static mg.mapgoo.com.chedaibao.dev.main.vlayout.HomeDashboardTest.rowWithText;
import static mg.mapgoo.com.chedaibao.dev.main.vlayout.HomeDashboardTest.shows;
import static mg.mapgoo.com.chedaibao.dev.main.vlayout.HomeDashboardTest.signIn;
import static mg.mapgoo.com.chedaibao.dev.main.vlayout.HomeDashboardTest.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The tall screen lets the account tree lay out every row, so viewWithText can find rows without
 * scrolling.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class ChangeAdminTest extends HostedTest {
    private MainActivity main;
    private DrawerLayout drawer;

    @Before
    public void openTheAccountDrawer() throws Exception {
        // This signIn is HomeDashboardTest's static helper, which takes the server explicitly.
        signIn(server, "admin");
        main = Host.launch(MainActivity.class, new Intent());
        // Waiting for the full count makes sure the first home load is done before the drawer is
        // opened and a switch begins.
        assertTrue(shows(main, "全部(10)"));
        drawer = (DrawerLayout) main.findViewById(R.id.drawerLayout);
        main.findViewById(R.id.ivHomeLeft).performClick();
        Host.frames(main, 1000);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void choosingAnAccountInTheTreeSwitchesTheHome() throws Exception {
        assertTrue(shows(main, "深圳分公司(7/9)", "南山门店(2/3)", "福田门店(3/3)"));
        viewWithText(main.getWindow().getDecorView(), "南山门店(2/3)").performClick();
        Host.frames(main, 1000);
        // Choosing an account closes the drawer.
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        assertEquals("2003", UserManager.getInstance().getHoldId());
        assertTrue(shows(main, "南山门店", "全部(4)", "粤B2M456", "粤B1Z468"));
        // A plate from outside the chosen account is gone from the home.
        assertFalse(Host.visibleTexts(main).contains("粤B3T987"));
    }

    @Test
    public void searchFindsAnAccountToSwitchTo() throws Exception {
        EditText search = (EditText) main.findViewById(R.id.searchView);
        search.setText("福田");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(shows(main, "福田门店", "深圳分公司"));
        rowWithText(main, "福田门店").performClick();
        Host.frames(main, 1000);
        assertEquals("2004", UserManager.getInstance().getHoldId());
        assertTrue(shows(main, "福田门店", "全部(3)", "粤B7Q321"));
        // The search box is emptied once an account from the results is chosen.
        assertEquals("", search.getText().toString());
    }

    @Test
    public void searchWithoutMatchSaysSo() throws Exception {
        EditText search = (EditText) main.findViewById(R.id.searchView);
        search.setText("上海");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Host.runUntil(() -> "查询不到该用户信息".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Without a match, the current hold id stays at the signed-in account's 2001.
        assertEquals("2001", UserManager.getInstance().getHoldId());
    }

    @Test
    public void aFailedSwitchClearsTheFormerAccountsAlarms() throws Exception {
        assertTrue(shows(main, "南山门店(2/3)"));
        // The server is stopped after the tree has loaded, so only the switch itself fails.
        server.stop();
        viewWithText(main.getWindow().getDecorView(), "南山门店(2/3)").performClick();
        assertTrue(Host.runUntil(() -> ShadowToast.showedToast("网络异常或服务器异常"), 8000));
        Host.frames(main, 500);
        // The title takes the chosen account's name even though its data could not load, while the
        // former account's count and plates are removed.
        assertEquals("南山门店", ((TextView) main.findViewById(R.id.tvTitleName)).getText().toString());
        assertFalse(Host.visibleTexts(main).contains("全部(10)"));
        assertFalse(Host.visibleTexts(main).contains("粤B3T987"));
    }

    @Test
    public void refreshedTreeOpensTheLevelBelowAnAccount() throws Exception {
        JsonObject branch = new JsonObject();
        branch.addProperty("holdid", 2005);
        branch.addProperty("name", "蛇口网点");
        branch.addProperty("parentid", 2003);
        branch.addProperty("holdtype", "3");
        // The new account is added straight to the server's holds table under parent 2003; the
        // refresh button makes the drawer fetch the tree again.
        server.store().table("holds").add(branch);
        main.findViewById(R.id.tvRefresh).performClick();
        assertTrue(shows(main, "南山门店(2/3)"));
        ((View) viewWithText(main.getWindow().getDecorView(), "南山门店(2/3)").getParent()).performClick();
        assertTrue(shows(main, "蛇口网点(0/0)"));
        viewWithText(main.getWindow().getDecorView(), "蛇口网点(0/0)").performClick();
        // Choosing the new account shows its home with a count of zero.
        assertTrue(shows(main, "蛇口网点", "全部(0)"));
    }
}
