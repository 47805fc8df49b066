/*
 * Hosts MaintenFragment for device maintenance and forwards EventBus events of type 401 to it as a
 * refresh2 call. The activity registers on the default bus in onCreate and unregisters in
 * onDestroy, so events arrive only between those two calls. As in the other hosts, a fragment
 * restored by the manager is reused instead of being added again.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.mapgoo.chedaibaodscd.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.mainten.MaintenFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceAssertActivity extends BaseActivity {

    /**
     * Contract for a fragment this activity can refresh; refresh2 is called only when the hosted
     * fragment implements it.
     */
    public interface AssertRefreshable{
        void refresh2();
    }
    private FrameLayout contentLayout;
    private MaintenFragment maintenFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_assert);
        super.onCreate(savedInstanceState);
        // The matching unregister in onDestroy keeps the bus from holding on to a destroyed
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        initActionBarTitle("设备维护", true);
        contentLayout = (FrameLayout) findViewById(R.id.flContent);
    }

    @Override
    protected void initData() {

        fragmentManager = getSupportFragmentManager();
        // A MaintenFragment already in the frame after a restore is kept, so that the frame does
        // not get two copies.
        Fragment existing = fragmentManager.findFragmentById(contentLayout.getId());
        if (existing instanceof MaintenFragment) {
            maintenFragment = (MaintenFragment) existing;
            return;
        }
        maintenFragment = new MaintenFragment();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(contentLayout.getId(), maintenFragment);
        fragmentTransaction.commit();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Handlers are delivered on the main thread, so the fragment may update its views
        // directly; event types other than 401 are ignored.
        switch (event.getEventType()) {
            case 401:
                if (maintenFragment != null && maintenFragment instanceof AssertRefreshable) {
                    maintenFragment.refresh2();
                }
                break;

        }
    }

}
