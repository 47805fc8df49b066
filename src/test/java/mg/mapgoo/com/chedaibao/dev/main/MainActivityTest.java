/*
 * Tests the main screen's tabs and its account drawer for a user who has only a hold id and hold
 * name. The home tab shows first, tapping the monitor tab swaps the visible fragment, and the left
 * drawer opens and then closes on back without finishing the activity.
 */
package mg.mapgoo.com.chedaibao.dev.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.dev.main.monitor.MonitorFragment;
import mg.mapgoo.com.chedaibao.dev.main.vlayout.VLayoutFragment;
import mg.mapgoo.com.chedaibao.pub.UserManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends HostedTest {

    @Test
    public void mainScreenShowsHomeThenOtherTabsAndTheAccountDrawer() throws Exception {
        User user = new User();
        user.setHoldid(2001);
        user.setHoldname("深圳分公司");
        UserManager.getInstance().saveUser(user);
        // The screen is launched with a plain intent, so it relies only on the saved user.
        MainActivity main = Host.launch(MainActivity.class, new Intent());
        assertTrue(visible(main, VLayoutFragment.class));
        main.findViewById(R.id.rbMonitor).performClick();
        assertTrue(visible(main, MonitorFragment.class));
        assertFalse(visible(main, VLayoutFragment.class));
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawerLayout);
        main.openLeftDrawer();
        // Draws frames for 1000 ms so the drawer's slide animation can finish before its state is
        // read.
        Host.frames(main, 1000);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back closes the drawer, and the activity stays open.
        main.onBackPressed();
        Host.frames(main, 1000);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        assertFalse(main.isFinishing());
    }

    private static boolean visible(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A fragment counts as the shown tab only if it is visible and also has the
            // user-visible hint set, because tabs that are switched away can stay attached in the
            // manager.
            if (type.isInstance(f) && f.isVisible() && f.getUserVisibleHint()) {
                return true;
            }
        }
        return false;
    }
}
