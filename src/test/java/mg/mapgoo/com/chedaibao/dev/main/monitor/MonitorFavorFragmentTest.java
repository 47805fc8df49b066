/*
 * Drives the monitor tab's favourites page for a signed-in admin account, checking the server's
 * store and the local DAOs after each UI step. The follows helper reads the server store's
 * monitor_follows table, so a star tap is checked against what the server recorded and not only
 * against the icon. Each test signs in first, then opens the tab through the inherited MonitorTabs
 * helpers. Those helpers find pages inside the monitor fragment and poll with settle until the
 * list, the icon or a toast reaches the expected state.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.support.v4.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import mg.mapgoo.com.chedaibao.dev.domain.MonitorBean;
import mg.mapgoo.com.chedaibao.dev.domain.SearchBean;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.pub.favorite.MonitorDao;
import mg.mapgoo.com.chedaibao.pub.favorite.SearchDao;
import standin.Raw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w360dp-h1600dp")
public class MonitorFavorFragmentTest extends MonitorTabs {

    /**
     * True only when exactly one monitor_follows row pairs user id 1001 with this ObjectID. No row
     * gives false, and so do two duplicate rows, so a follow written twice would also fail the
     * check.
     */
    private boolean follows(int objectId) {
        return server.store().where("monitor_follows", f -> f.get("userid").getAsInt() == 1001
                && f.get("ObjectID").getAsInt() == objectId).size() == 1;
    }

    @Test
    public void followingACarAddsItToTheFavouritesAndUnfollowingThereRemovesIt() throws Exception {
        signIn("admin");
        MainActivity main = openMonitorTab();
        final MonitorDefaultFragment all = page(main, MonitorDefaultFragment.class);
        // Tapping the star on the all-cars page is the follow action. Inside the settle lambda the
        // row is looked up again on each poll, so a row the list has rebound is still found.
        row(all, "王先生的卡罗拉").findViewById(R.id.imFavor).performClick();
        // getCreatedFromResId gives the drawable resource the background was loaded from; the wait
        // ends once that is ic_start_light, the lit star.
        assertTrue(settle(() -> shadowOf(row(all, "王先生的卡罗拉").findViewById(R.id.imFavor).getBackground())
                .getCreatedFromResId() == R.drawable.ic_start_light));
        // The server side is checked too: the tap must have left exactly one follow row for
        // ObjectID 3001.
        assertTrue(follows(3001));

        showTab(main, "关注");
        final MonitorFavorFragment favourites = page(main, MonitorFavorFragment.class);
        // Three rows are expected: the car followed above plus two that were already followed for
        // this user, in the order asserted next.
        settle(() -> rows(favourites).size() == 3);
        assertEquals(Arrays.asList("王先生的卡罗拉", "李女士的思域", "郑先生的迈腾"), rows(favourites));

        // Unstarring on the favourites page must drop the whole row from this list, not only
        // switch the icon.
        row(favourites, "李女士的思域").findViewById(R.id.imFavor).performClick();
        settle(() -> rows(favourites).size() == 2);
        assertEquals(Arrays.asList("王先生的卡罗拉", "郑先生的迈腾"), rows(favourites));
        // The follow row for ObjectID 3002 must be gone from the server store after the unfollow.
        assertTrue(!follows(3002));
    }

    @Test
    public void anUnreadableReplyEndsTheLoadWithTheEmptyViewAndSaysSo() throws Exception {
        signIn("admin");
        // The reply has error 0 and an empty reason, but result holds a plain string where the
        // page expects structured data, so parsing it fails.
        JsonObject reply = new JsonObject();
        reply.addProperty("error", 0);
        reply.addProperty("reason", "");
        reply.addProperty("result", "no page");
        // Every call to api/getLocationInfoByState gets this reply from now on. openMonitorTab
        // still returns, because its wait also accepts the all-cars page's empty view.
        server.route("api/getLocationInfoByState", call -> Raw.json(reply));
        MainActivity main = openMonitorTab();
        showTab(main, "关注");
        final MonitorFavorFragment favourites = page(main, MonitorFavorFragment.class);
        // Waits for the parse-failure toast. The asserts then check that the failure path both
        // shows the empty view and stops the refresh spinner.
        settle(() -> ShadowToast.showedToast("数据解析失败"));
        assertTrue(favourites.getView().findViewById(R.id.emptyView).isShown());
        assertFalse(((SwipeRefreshLayout) favourites.getView().findViewById(R.id.refreshLayout)).isRefreshing());
    }

    @Test
    public void carsWatchedTogetherAndSearchRecordsSurviveARestartOfTheDatabase() throws Exception {
        signIn("admin");
        MonitorBean.InfoBean car = new MonitorBean.InfoBean();
        car.setObjectID(3001);
        car.setObjectName("王先生的卡罗拉");
        car.setIMEI("865166020001000");
        // The car and the search record are written straight through the DAOs, with no UI
        // involved.
        MonitorDao.getInstance().save(car);
        SearchDao.getInstance().save(new SearchBean(0, 3005, false, "刘女士的朗逸", "865166020001004", "福田门店"));

        // The queries after this point must find the rows saved before the database restart.
        restartDatabase();
        // Rows are looked up by the account's user name, not by the login name "admin"; exactly
        // one car is stored for it.
        assertEquals(1, MonitorDao.getInstance().queryByUser("张经理").size());
        MonitorBean.InfoBean kept = MonitorDao.getInstance().queryByImei("865166020001000").get(0);
        assertEquals(3001, kept.getObjectID());
        // isMultiMonitor was never set on the saved bean, yet the reloaded car reads true.
        assertTrue(kept.isMultiMonitor());
        assertEquals("刘女士的朗逸", SearchDao.getInstance().queryByUser("张经理").get(0).getObjectName());
        // Another user name finds no search records, so queryByUser filters by user.
        assertEquals(0, SearchDao.getInstance().queryByUser("王五").size());
    }
}
