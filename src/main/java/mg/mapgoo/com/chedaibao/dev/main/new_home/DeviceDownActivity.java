/*
 * Hosts TeardownFragment for device removal and keeps the IMEI passed in the starting intent,
 * exposed through getScanImei. As in the other hosts, a fragment restored by the manager is reused
 * instead of being added a second time.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.mapgoo.chedaibaodscd.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.mainten.TeardownFragment;

public class DeviceDownActivity extends BaseActivity {

    private FrameLayout contentLayout;
    private TeardownFragment teardownFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private String scanImei;

    /**
     * Intent extra key for the scanned IMEI; the field stays null when the extra is absent.
     */
    public static final String SCAN_IMEI="scan_imei";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_down);

        // Read before super.onCreate, so the value is already set during any base-class setup that
        // runs there.
        scanImei=getIntent().getStringExtra(SCAN_IMEI);

        super.onCreate(savedInstanceState);
    }

    /**
     * Returns null if the activity was started without SCAN_IMEI.
     */
    public String getScanImei() {
        return scanImei;
    }

    @Override
    protected void initView() {
        initActionBarTitle("设备拆除", true);
        contentLayout = (FrameLayout) findViewById(R.id.flContent);
    }

    @Override
    protected void initData() {

        fragmentManager = getSupportFragmentManager();
        // A TeardownFragment already in the frame after a restore is kept, and the method returns
        // without adding another.
        Fragment existing = fragmentManager.findFragmentById(contentLayout.getId());
        if (existing instanceof TeardownFragment) {
            teardownFragment = (TeardownFragment) existing;
            return;
        }
        teardownFragment = new TeardownFragment();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(contentLayout.getId(), teardownFragment);
        fragmentTransaction.commit();
    }
}
