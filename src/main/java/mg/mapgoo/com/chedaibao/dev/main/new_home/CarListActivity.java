/*
 * Hosts the vehicle-list MonitorFragment in the flContent frame of its layout. initView finds that
 * frame, and initData uses its id as the container. After a restore, initData keeps the existing
 * fragment instead of adding a new one.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.mapgoo.chedaibaodscd.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.main.monitor.MonitorFragment;

/**
 * 车辆列表activity
 */
public class CarListActivity extends BaseActivity {

    private FrameLayout contentLayout;
    private MonitorFragment monitorFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, because initView's findViewById needs it in
        // place whenever the base class calls it.
        setContentView(R.layout.activity_car_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        contentLayout = (FrameLayout) findViewById(R.id.flContent);
    }

    @Override
    protected void initData() {

        fragmentManager = getSupportFragmentManager();
        // After a restore, the fragment manager re-adds the previous fragment itself, so an
        // existing MonitorFragment is reused rather than stacking a second one in the frame.
        Fragment existing = fragmentManager.findFragmentById(contentLayout.getId());
        if (existing instanceof MonitorFragment) {
            monitorFragment = (MonitorFragment) existing;
            return;
        }
        monitorFragment = new MonitorFragment();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(contentLayout.getId(), monitorFragment);
        fragmentTransaction.commit();
    }
}
