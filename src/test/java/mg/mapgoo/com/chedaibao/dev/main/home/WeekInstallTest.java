/*
 * Tests for the list of the week's installs. install acts as the install's last screen: it packs
 * an InstallDeviceInfoRequest into a bundle under the keys that screen reads, fills the position
 * field and presses next, so the server records an install made today. After two installs, one row
 * per page makes the list need two pages, which ToFeeTest.scrolledToEnd pulls in. Without
 * installs, the list shows the no-data toast and the empty view.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.dev.domain.InstallDeviceInfoRequest;
import mg.mapgoo.com.chedaibao.dev.mainten.PostInstllInfoActivity;
import mg.mapgoo.com.chedaibao.pub.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class WeekInstallTest extends LoanTestBase {

    /** Submits the install position of a device fitted to the car, as the install's last screen does. */
    private static void install(String objectId, String vehicleId) throws Exception {
        InstallDeviceInfoRequest request = new InstallDeviceInfoRequest();
        request.setObjectID(objectId);
        request.setVehicleID(vehicleId);
        Bundle bundle = new Bundle();
        // The request goes into a Bundle under "bundle_key", and that bundle goes into the intent
        // under "intent_key"; the screen reads it through that nesting.
        bundle.putSerializable("bundle_key", request);
        PostInstllInfoActivity post = Host.launch(PostInstllInfoActivity.class, new Intent().putExtra("intent_key", bundle));
        ((EditText) post.findViewById(R.id.etFeed)).setText("中控台下方");
        post.findViewById(R.id.btNextStep).performClick();
        // A non-null next intent shows the submit went through and the screen moved on.
        assertNotNull(nextIntent());
    }

    @Test
    public void listsTheInstallsJustMadePageByPage() throws Exception {
        signIn("admin");
        install("3001", "5001");
        install("3100", "5001");
        // Set after the installs and before launch, so only the list uses it: one row per page,
        // two pages for two installs.
        Constants.PAGE_SIZE = 1;
        WeekInstallActivity week = Host.launch(WeekInstallActivity.class, new Intent());
        assertTrue(shows(week, "设备状态 在线"));
        assertTrue(ToFeeTest.scrolledToEnd(week, 2));
        assertTrue(shows(week, "设备 王先生的卡罗拉"));
        assertTrue(shows(week, "设备 王先生 粤B8K123 无线1"));
        // LocalDate.now() prints as year-month-day, so a text that starts with it and a space is
        // the time of an install made today.
        assertTrue(texts(week).stream().anyMatch(t -> t.startsWith(LocalDate.now() + " ")));
        // The extra second gives a late request for a third page time to toast the no-data
        // message.
        Host.pass(1000);
        assertFalse("暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aWeekWithoutInstallsShowsTheEmptyView() throws Exception {
        signIn("admin");
        WeekInstallActivity week = Host.launch(WeekInstallActivity.class, new Intent());
        assertTrue(toasted("暂无数据"));
        assertEquals(android.view.View.VISIBLE, week.findViewById(R.id.emptyView).getVisibility());
    }
}
