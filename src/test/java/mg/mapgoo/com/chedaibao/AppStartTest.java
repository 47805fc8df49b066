/*
 * Each test runs on a local test server with a prepared phone, set up by HostedTest. The tests
 * check what the application sets up at start and where the splash and login screens lead. The
 * splash tests launch SplashActivity and follow the next activity it starts: login when no user is
 * stored, when the password isn't kept or when there is no network, and the main screen when a
 * stored user logs in again. The last test walks the guide pages that the login screen opens on
 * first run.
 */
package mg.mapgoo.com.chedaibao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lzy.imagepicker.ImagePicker;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import mg.mapgoo.com.chedaibao.dev.domain.CarCity;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.dev.login.LoginActivity;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.pub.CarCityCache;
import mg.mapgoo.com.chedaibao.pub.Constants;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.PackageUtils;
import mg.mapgoo.com.chedaibao.utils.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends HostedTest {

    @Test
    public void applicationStartPreparesEverything() {
        // The application Robolectric created from the manifest must be the one the app's static
        // accessor returns.
        assertSame(RuntimeEnvironment.getApplication(), CDBApplication.getpThis());
        boolean shenzhen = false;
        for (CarCity city : CarCityCache.getInstance().getCities()) {
            // The city list must pair the city 深圳 with the code 粤B; |= keeps the flag true once
            // any entry matches, wherever that entry sits.
            shenzhen |= "深圳".equals(city.getCity()) && "粤B".equals(city.getCode());
        }
        assertTrue(shenzhen);
        assertEquals(10, Constants.PAGE_SIZE);
        assertEquals(CDBApplication.MAX_SELECT, ImagePicker.getInstance().getSelectLimit());
        assertTrue(ImageLoader.getInstance().isInited());
    }

    @Test
    public void splashRecordsVersionThenOpensLoginWithoutStoredUser() throws Exception {
        Host.launch(SplashActivity.class, new Intent());
        // The splash must store the app's version code under app_version; 0 is only the default
        // when nothing was stored.
        assertEquals(PackageUtils.getVersionCode(RuntimeEnvironment.getApplication()), PreferenceUtils.getInt("app_version", 0));
        assertTrue(nextScreen() instanceof LoginActivity);
    }

    @Test
    public void splashWithoutKeptPasswordOpensLoginAndCloses() throws Exception {
        // Setting keep_pass to false is what sends the splash to login here, and the splash is
        // expected to finish itself.
        PreferenceUtils.commitBoolean("keep_pass", false);
        Activity splash = Host.launch(SplashActivity.class, new Intent());
        assertTrue(nextScreen() instanceof LoginActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLogsStoredUserInAgain() throws Exception {
        User stored = new User();
        stored.setLoginName("admin");
        stored.setPassWord("123456");
        // A stored login name and password give the splash a user to sign in again.
        UserManager.getInstance().saveUser(stored);
        Host.launch(SplashActivity.class, new Intent());
        Activity next = nextScreen();
        assertTrue(next instanceof MainActivity);
        // Only the login name and password were stored, so the user name checked here was filled
        // in after the splash's login.
        assertEquals("张经理", UserManager.getInstance().getUser().getUsername());
    }

    @Test
    public void splashWithoutNetworkGoesToLogin() throws Exception {
        User stored = new User();
        stored.setLoginName("admin");
        stored.setPassWord("123456");
        UserManager.getInstance().saveUser(stored);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash goes to login instead of signing in, so no auth token
        // is set.
        shadowOf(cm).setActiveNetworkInfo(null);
        Host.launch(SplashActivity.class, new Intent());
        assertTrue(nextScreen() instanceof LoginActivity);
        assertNull(UserManager.getInstance().getUser().getAuthtoken());
    }

    @Test
    public void guidePagesShowOnlyOnFirstRun() throws Exception {
        Host.launch(LoginActivity.class, new Intent());
        Activity guide = Host.follow();
        assertTrue(guide instanceof SplashPageActivity);
        View enter = guide.findViewById(R.id.enter);
        // The enter button stays hidden until the pager reaches the fourth page, at index 3.
        assertEquals(View.GONE, enter.getVisibility());
        ((ViewPager) guide.findViewById(R.id.vp_splash)).setCurrentItem(3);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertTrue(guide.isFinishing());
        Host.launch(LoginActivity.class, new Intent());
        // A second launch asks for no screen, so the first run was recorded.
        assertNull(Host.follow());
    }
}
