/*
 * Fragment for the statistics tab that offers five report rows. Each row opens BrowserActivity
 * with the current hold id and a page address to show. initView finds the rows and a status-bar
 * spacer view, registers this fragment as their click listener and then adjusts the spacer's top
 * margin. onClick attaches the hold id to every intent and picks the address from the clicked row.
 */
package mg.mapgoo.com.chedaibao.dev.main.statistics;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mapgoo.chedaibaodscd.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseFragment;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.BarUtils;

/**
 * Main模块的统计页面
 */
public class StatisticsFragment extends BaseFragment implements MainActivity.AdminChangeListener {

    /**
     * Clickable report rows, each mapped to one page address in onClick.
     */
    private RelativeLayout installLayout, provincialLayout, offlineLayout, stopLayout, upkeepLayout;
    /**
     * Spacer view at the top of the layout whose top margin is set to the status bar height.
     */
    private View statusBarView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_statistics;
    }

    /**
     * On API 23 (M) and above, sets the spacer's top margin to the status bar height. On older
     * versions the margin is left as the layout defines it. The cast requires the spacer's parent
     * to be a LinearLayout.
     */
    private void applyStatusBarMargin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 顶部留出状态栏高度
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.setMargins(0, BarUtils.getStatusBarHeight(mContext), 0, 0);
            statusBarView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        installLayout = (RelativeLayout) rootView.findViewById(R.id.rl_install);
        provincialLayout = (RelativeLayout) rootView.findViewById(R.id.rl_Provincial);
        offlineLayout = (RelativeLayout) rootView.findViewById(R.id.rl_offline);
        stopLayout = (RelativeLayout) rootView.findViewById(R.id.rl_stop);
        upkeepLayout = (RelativeLayout) rootView.findViewById(R.id.rlupkeep);
        // Must be assigned before applyStatusBarMargin runs at the end of this method.
        statusBarView = rootView.findViewById(R.id.viewStateFlag);

        installLayout.setOnClickListener(this);
        provincialLayout.setOnClickListener(this);
        offlineLayout.setOnClickListener(this);
        stopLayout.setOnClickListener(this);
        upkeepLayout.setOnClickListener(this);
        applyStatusBarMargin();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent(getActivity(), BrowserActivity.class);
        // Added before the switch, so every report page gets the same hold id.
        intent.putExtra("holdID", UserManager.getInstance().getHoldId());
        switch (v.getId()) {
            case R.id.rl_install:
                // The address is a format template with two %s slots, holdId then timestamp. It is
                // passed unfilled, next to the separate holdID extra.
                intent.putExtra("url", "http://app.statistics.example/v4/H5/Statistics/installCount.html?holdId=%s&timestamp=%s");
                startActivity(intent);
                break;
            case R.id.rl_Provincial:
                intent.putExtra("url", "http://app.statistics.example/v4/H5/Statistics/outProvinceCount.html?holdId=%s&timestamp=%s");
                startActivity(intent);
                break;
            case R.id.rl_offline:
                intent.putExtra("url", "http://app.statistics.example/v4/H5/Statistics/outlineCount.html?holdId=%s&timestamp=%s");
                startActivity(intent);
                break;
            case R.id.rl_stop:
                intent.putExtra("url", "http://app.statistics.example/v4/H5/Statistics/stopCount.html?holdId=%s&timestamp=%s");
                startActivity(intent);
                break;
            case R.id.rlupkeep:
                intent.putExtra("url", "http://app.statistics.example/v4/H5/Statistics/upkeepRemind.html?holdId=%s&timestamp=%s");
                startActivity(intent);
                // A click on any other view id builds the intent but starts nothing.
                break;
        }
    }

    @Override
    public void onAdminChanged() {
    }
}
