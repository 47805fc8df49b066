/*
 * Checks the maintenance list and the closing of a repair order from its detail screen. Each test
 * opens MaintenActivity on its maintenance tab, waits for the orders to load, taps one, fills in
 * the repair screen and submits it. The test then checks that the order disappears from the list
 * while another order stays. The first test also checks the rows stored on the server, and the
 * second repeats the flow after the activity has been recreated.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MaintenActivityTest extends HostedTest {

    @Before
    public void signIn() {
        InstallHost.signIn(server);
    }

    @Test
    public void repairOrderIsListedDetailedAndClosedOnSite() throws Exception {
        // The home's "待维修" tag opens the maintenance tab.
        Intent intent = new Intent();
        // JUMP_STYPE set to true makes the activity open on the maintenance tab instead of its
        // default one.
        intent.putExtra(MaintenActivity.JUMP_STYPE, true);
        MaintenActivity mainten = Host.launch(MaintenActivity.class, intent);
        assertTrue(InstallHost.waitFor(mainten, "李女士的思域"));
        assertTrue(InstallHost.shows(mainten, "张先生的帕萨特"));
        assertTrue(InstallHost.shows(mainten, "修报人 : 李女士"));
        assertTrue(InstallHost.shows(mainten, "时间 : 2026-12-10"));
        // This order exists on the server but must not appear in this list.
        assertFalse(InstallHost.shows(mainten, "周女士的轩逸"));

        InstallHost.tap(mainten, "李女士的思域");
        Activity preserve;
        synchronized (server.store()) { // the detail arrives once the pages are laid out, as over a phone's network
            preserve = nextScreen();
        }
        assertTrue(InstallHost.waitFor(preserve, "车辆停进地下车库后设备一直离线"));
        assertTrue(InstallHost.shows(preserve, "设备离线"));
        ((EditText) preserve.findViewById(R.id.dealIdea)).setText("重新插紧电源线");
        // The chosen result is stored as RepairResult "3" for "更换设备", and the repairs table starts
        // empty, so row 0 holds this submission.
        InstallHost.tap(preserve, "更换设备");
        InstallHost.tap(preserve, "提交");
        assertTrue(InstallHost.waitForToast("操作成功"));
        // The detail screen finishes as soon as the success toast shows.
        assertTrue(preserve.isFinishing());
        // OrderState "5" marks the order as closed; PreserveActivityTest expects the same value
        // after a factory repair.
        assertEquals("5", server.store().first("orders", "RecID", "7001").get("OrderState").getAsString());
        assertEquals("3", server.store().table("repairs").get(0).get("RepairResult").getAsString());
        // The closed order leaves the list that event 401 refreshes.
        assertTrue(Host.runUntil(() -> !InstallHost.shows(mainten, "李女士的思域"), 8000));
        assertTrue(InstallHost.shows(mainten, "张先生的帕萨特"));
    }

    @Test
    public void afterARotationAClosedOrderStillLeavesTheList() throws Exception {
        Intent intent = new Intent();
        intent.putExtra(MaintenActivity.JUMP_STYPE, true);
        // The controller is kept so that recreate() can rebuild the activity the way a rotation
        // does, with all lifecycle steps.
        ActivityController<MaintenActivity> controller = Robolectric.buildActivity(MaintenActivity.class, intent).setup();
        assertTrue(InstallHost.waitFor(controller.get(), "李女士的思域"));
        // recreate() returns a new instance, and the old one is destroyed, so every later wait and
        // tap must use this one.
        MaintenActivity mainten = controller.recreate().get();
        assertTrue(InstallHost.waitFor(mainten, "李女士的思域"));

        InstallHost.tap(mainten, "李女士的思域");
        Activity preserve = nextScreen();
        assertTrue(InstallHost.waitFor(preserve, "车辆停进地下车库后设备一直离线"));
        ((EditText) preserve.findViewById(R.id.dealIdea)).setText("重新插紧电源线");
        InstallHost.tap(preserve, "更换设备");
        InstallHost.tap(preserve, "提交");
        assertTrue(InstallHost.waitForToast("操作成功"));
        // This is the check that matters: the recreated list must still receive the refresh after
        // the order is closed, and not only the instance that was destroyed.
        assertTrue(Host.runUntil(() -> !InstallHost.shows(mainten, "李女士的思域"), 8000));
        assertTrue(InstallHost.shows(mainten, "张先生的帕萨特"));
    }
}
