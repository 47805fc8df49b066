/*
 * Checks the factory-repair tab of the repair screen for order 7002. Setup signs in, passes the
 * screen a minimal order in a bundle as the maintenance list does, and switches to the "返厂重装" tab.
 * It then finds the views of both tab fragments and waits until each shows the order's fault text.
 * One test submits a complete form and checks the stored repair; the other shows an incomplete
 * form being refused and a server-closed order being rejected with the server's message.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.dev.domain.MaintenBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PreserveActivityTest extends HostedTest {
    private PreserveActivity preserve;
    /**
     * This is the factory-repair fragment's view, where every form field and button in these tests
     * is found.
     */
    private View reback;

    /** The order's repair screen on its factory-repair tab, as the maintenance list opens it. */
    @Before
    public void openOrder() throws Exception {
        InstallHost.signIn(server);
        // Only the ID and name are set here; the fault description is loaded by the screen, which
        // is why setup waits for it.
        MaintenBean.ResultBean order = new MaintenBean.ResultBean();
        order.setRecID(7002);
        order.setObjectName("张先生的帕萨特");
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_key", order);
        // The order has to be nested as "bundle_key" inside the bundle under "intent_key" for the
        // screen to find it.
        Intent intent = new Intent().putExtra("intent_key", bundle);
        preserve = Host.launch(PreserveActivity.class, intent);
        InstallHost.tap(preserve, "返厂重装");
        View scene = null;
        for (Fragment f : preserve.getSupportFragmentManager().getFragments()) {
            if (f instanceof RebackFragment) {
                reback = f.getView();
            } else if (f instanceof SceneFragment) {
                scene = f.getView();
            }
        }
        // scene is reassigned in the loop, so the lambda below needs this effectively final copy.
        View onSite = scene;
        assertTrue(Host.runUntil(() -> InstallHost.shows(reback, "停车时定位点偏离实际位置约一公里")
                && InstallHost.shows(onSite, "停车时定位点偏离实际位置约一公里"), 8000));
    }

    private void fill(String contact, String phone, String address, String idea) {
        ((EditText) reback.findViewById(R.id.contacts)).setText(contact);
        ((EditText) reback.findViewById(R.id.contactsTel)).setText(phone);
        ((EditText) reback.findViewById(R.id.contactsAddress)).setText(address);
        ((EditText) reback.findViewById(R.id.dealIdea)).setText(idea);
    }

    @Test
    public void orderIsClosedWithTheFactoryRepairResult() throws Exception {
        fill("张先生", "13600002222", "深圳市福田区深南大道1号", "返厂更换主板后重新安装");
        // Closing the order asks for confirmation in a dialog, and "确定" accepts it before the
        // result is chosen.
        InstallHost.tap(reback, "关闭工单");
        InstallHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        InstallHost.tap(reback, "维修完成");
        InstallHost.tap(reback, "提交");
        assertTrue(InstallHost.waitForToast("操作成功"));
        assertTrue(preserve.isFinishing());
        JsonObject order = server.store().first("orders", "RecID", "7002");
        assertEquals("5", order.get("OrderState").getAsString());
        JsonObject repair = server.store().table("repairs").get(0);
        // On this tab, "维修完成" is stored as RepairResult "1" and the factory repair as RepairType
        // "1".
        assertEquals("1", repair.get("RepairResult").getAsString());
        assertEquals("1", repair.get("RepairType").getAsString());
        assertEquals("深圳市福田区深南大道1号", repair.get("ContactorAddress").getAsString());
    }

    @Test
    public void incompleteFormIsRefusedAndAClosedOrderKeepsTheServersReason() throws Exception {
        fill("张先生", "", "深圳市福田区深南大道1号", "返厂");
        InstallHost.tap(reback, "提交");
        // An empty phone number is refused locally with an immediate toast.
        assertEquals("请补全信息", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A second of looper time lets any request that was sent arrive, so the empty repairs
        // table shows that nothing was submitted.
        Host.pass(1000);
        assertTrue(server.store().table("repairs").isEmpty());

        // Marking the order as closed on the server makes the next submission come back with the
        // server's reason, and the screen stays open.
        server.store().first("orders", "RecID", "7002").addProperty("OrderState", "5");
        fill("张先生", "13600002222", "深圳市福田区深南大道1号", "返厂");
        InstallHost.tap(reback, "提交");
        assertTrue(InstallHost.waitForToast("该工单已关闭"));
        assertTrue(!preserve.isFinishing());
    }
}
