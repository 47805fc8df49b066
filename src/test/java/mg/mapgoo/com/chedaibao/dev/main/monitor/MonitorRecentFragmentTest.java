/*
 * Covers the monitor tab's recent page, which lists cars the user opened, using the MonitorTabs
 * helpers to switch tabs, read list rows and tap dialog buttons. A car becomes recent when it is
 * opened from the all-cars page, or it is seeded straight into the RecentMonitor table with a hold
 * id and an insert time. The tests check the list order and the long-press dialog's hand-off to
 * VerifyInfoActivity. They also check that a delete clears the stored recent ids and that an empty
 * history loads without any server request.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;

import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import mg.mapgoo.com.chedaibao.CDBApplication;
import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.dev.domain.CarInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.RecentMonitor;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.dev.mainten.VerifyInfoActivity;
import mg.mapgoo.com.chedaibao.pub.favorite.RecentMonitorDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "w360dp-h1600dp")
public class MonitorRecentFragmentTest extends MonitorTabs {

    @Test
    public void aVisitedCarIsRecentItsDialogQueriesTheDeviceAndItCanBeDeleted() throws Exception {
        signIn("admin");
        MainActivity main = openMonitorTab();
        // Opening a car from the all-cars page is what makes it recent; the screen this starts is
        // not checked here.
        row(page(main, MonitorDefaultFragment.class), "陈先生的凯美瑞").performClick();
        nextIntent();

        showTab(main, "最近");
        final MonitorRecentFragment recent = page(main, MonitorRecentFragment.class);
        settle(() -> rows(recent).size() == 1);
        assertEquals(Arrays.asList("陈先生的凯美瑞"), rows(recent));

        row(recent, "陈先生的凯美瑞").performLongClick();
        // The long-press dialog's "拆机" entry queries the device, then starts VerifyInfoActivity
        // with the result.
        tap(dialog(), "拆机");
        Intent next = nextIntent();
        assertEquals(VerifyInfoActivity.class.getName(), next.getComponent().getClassName());
        // The CarInfoBean handed over in INTENT_DATA comes from that query: object id 3004 and the
        // parent user the server holds for it.
        CarInfoBean car = (CarInfoBean) next.getSerializableExtra(VerifyInfoActivity.INTENT_DATA);
        assertEquals(3004, car.getObjectid());
        assertEquals("福田门店", car.getParentuser());

        row(recent, "陈先生的凯美瑞").findViewById(R.id.imDelete).performClick();
        // Deleting asks for confirmation, and only the "确定" tap removes the row.
        tap(dialog(), "确定");
        settle(() -> rows(recent).isEmpty());
        // The stored recent ids are cleared as well, not just the row on screen.
        assertEquals("", RecentMonitorDao.getInstance().getRecentObjectIds());
    }

    @Test
    public void noRecentCarsShowsTheEmptyViewWithoutARequest() throws Exception {
        signIn("admin");
        MainActivity main = openMonitorTab();
        // With the server stopped any request would fail, so the missing network-error toast below
        // shows that the empty history caused no request.
        server.stop();
        showTab(main, "最近");
        MonitorRecentFragment recent = page(main, MonitorRecentFragment.class);
        // Checked at once with no settle: the empty view and the idle spinner must appear without
        // waiting for any reply.
        assertTrue(recent.getView().findViewById(R.id.emptyView).isShown());
        assertFalse(((SwipeRefreshLayout) recent.getView().findViewById(R.id.refreshLayout)).isRefreshing());
        assertFalse(ShadowToast.showedToast("网络异常或服务器异常"));
        assertTrue(Host.visibleTexts(main).contains("暂无最近查看的车辆"));
    }

    @Test
    public void openingARecentCarMovesItToTheTop() throws Exception {
        signIn("admin");
        // Seeds two visits for hold id 2001 directly into the RecentMonitor table. Object 3005
        // gets the later insert time, so its car is expected first.
        for (String[] visit : new String[][]{{"3005", "2026-01-02 09:00:00"}, {"3010", "2026-01-01 09:00:00"}}) {
            RecentMonitor row = new RecentMonitor();
            row.setHoldId("2001");
            row.setObjectId(visit[0]);
            row.setInsetTime(visit[1]);
            RecentMonitor.getDao(CDBApplication.getDatabaseHelper()).create(row);
        }
        MainActivity main = openMonitorTab();
        showTab(main, "最近");
        final MonitorRecentFragment recent = page(main, MonitorRecentFragment.class);
        settle(() -> rows(recent).size() == 2);
        assertEquals(Arrays.asList("刘女士的朗逸", "郑先生的迈腾"), rows(recent));

        row(recent, "郑先生的迈腾").performClick();
        // The click opens the car's screen with its id in the objectid extra; the default 0 would
        // mean the extra was missing.
        assertEquals(3010, nextIntent().getIntExtra("objectid", 0));
        // onRefresh is called directly to reload the list. The visit just made gives 3010 the
        // newest time, so it moves above 3005.
        recent.onRefresh();
        settle(() -> rows(recent).get(0).equals("郑先生的迈腾"));
        assertEquals(Arrays.asList("郑先生的迈腾", "刘女士的朗逸"), rows(recent));
    }
}
