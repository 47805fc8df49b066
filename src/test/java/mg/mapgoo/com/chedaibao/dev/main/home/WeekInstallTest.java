package mg.mapgoo.com.chedaibao.dev.main.home;

import android.content.Intent;

import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.pub.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WeekInstallTest extends LoanTestBase {

    @Test
    public void listsTheAccountsDevicesFittedThisWeekPageByPage() throws Exception {
        signIn("admin");
        Constants.PAGE_SIZE = 5;
        WeekInstallActivity week = Host.launch(WeekInstallActivity.class, new Intent());
        assertTrue(shows(week, "设备 王先生的卡罗拉"));
        assertTrue(texts(week).contains(LocalDate.now() + " 09:12:30"));
        assertTrue(texts(week).contains("设备状态 在线"));
        assertTrue(ToFeeTest.scrolledToEnd(week, 7));
        Host.pass(1000);
        assertFalse("暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWeekWithoutInstallsShowsTheEmptyView() throws Exception {
        signIn("admin");
        server.store().table("week_installs").clear();
        WeekInstallActivity week = Host.launch(WeekInstallActivity.class, new Intent());
        assertTrue(toasted("暂无数据"));
        assertEquals(android.view.View.VISIBLE, week.findViewById(R.id.emptyView).getVisibility());
    }
}
