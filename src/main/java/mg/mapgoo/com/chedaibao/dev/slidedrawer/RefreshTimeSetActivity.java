/*
 * Four-option picker that edits either the map refresh interval or the list row count, chosen by
 * the "category" extra (default true, refresh mode). The same four rows and check icons serve both
 * modes: row n stands for 15/30/45/60 seconds or 10/20/30/40 rows. On creation the stored value
 * decides which icon is visible. Each later tap hides the old icon, shows the new one and writes
 * the matching preference. In row mode the tap also updates Constants.PAGE_SIZE.
 */
package mg.mapgoo.com.chedaibao.dev.slidedrawer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.pub.Constants;
import mg.mapgoo.com.chedaibao.utils.PreferenceUtils;

/**
 * 刷新时间设置界面
 */
public class RefreshTimeSetActivity extends BaseActivity {

    private RelativeLayout time15Layout;
    private RelativeLayout time30Layout;
    private RelativeLayout time45Layout;
    private RelativeLayout time60Layout;

    private ImageView select15Icon;
    private ImageView select30Icon;
    private ImageView select45Icon;
    private ImageView select60Icon;
    private TextView name15Text;
    private TextView name30Text;
    private TextView name45Text;
    private TextView name60Text;
    /**
     * The check icon currently shown; selectOption compares against it to ignore repeat taps and
     * hides it when another row is chosen.
     */
    private ImageView selectedIcon;
    /**
     * true edits refreshTime, false edits rowNum.
     */
    private boolean isRefreshTimeMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_refresh_time_set);
        // Read before super.onCreate so the mode is known before any initView or initData the base
        // class runs.
        isRefreshTimeMode = getIntent().getBooleanExtra("category", true);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because findSelectedIcon reads the icon fields that initView
        // fills in.
        initSelectedIcon();
    }

    /**
     * 初始状态下显示哪个选项
     */
    private void initSelectedIcon() {
        selectedIcon = findSelectedIcon();
        selectedIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        time15Layout = (RelativeLayout) findViewById(R.id.rl_time15);
        time30Layout = (RelativeLayout) findViewById(R.id.rl_time30);
        time45Layout = (RelativeLayout) findViewById(R.id.rl_time45);
        time60Layout = (RelativeLayout) findViewById(R.id.rl_time60);
        select15Icon = (ImageView) findViewById(R.id.iv_select15);
        select30Icon = (ImageView) findViewById(R.id.iv_select30);
        select45Icon = (ImageView) findViewById(R.id.iv_select45);
        select60Icon = (ImageView) findViewById(R.id.iv_select60);
        name15Text = (TextView) findViewById(R.id.tv_name15);
        name30Text = (TextView) findViewById(R.id.tv_name30);
        name45Text = (TextView) findViewById(R.id.tv_name45);
        name60Text = (TextView) findViewById(R.id.tv_name60);




        time15Layout.setOnClickListener(this);
        time30Layout.setOnClickListener(this);
        time45Layout.setOnClickListener(this);
        time60Layout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (isRefreshTimeMode) {
            initActionBarTitle("地图刷新时间间隔", true);
            name15Text.setText("地图刷新时间间隔       15s");
            name30Text.setText("地图刷新时间间隔       30s");
            name45Text.setText("地图刷新时间间隔       45s");
            name60Text.setText("地图刷新时间间隔       60s");
        } else {
            initActionBarTitle("目标列表显示行数", true);
            name15Text.setText("目标列表显示行数       10行");
            name30Text.setText("目标列表显示行数       20行");
            name45Text.setText("目标列表显示行数       30行");
            name60Text.setText("目标列表显示行数       40行");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_time15:
                // Each row passes both its seconds and its row value, and selectOption uses
                // whichever matches the mode. Example: tapping the second row stores refreshTime
                // 30 in refresh mode or rowNum 20 in row mode.
                selectOption(select15Icon, 15,10);
                break;
            case R.id.rl_time30:
                selectOption(select30Icon, 30,20);
                break;
            case R.id.rl_time45:
                selectOption(select45Icon, 45,30);
                break;
            case R.id.rl_time60:
                selectOption(select60Icon, 60,40);
                break;
        }
    }

    private ImageView findSelectedIcon() {
        if (isRefreshTimeMode) {
            // Maps the stored seconds, default 15, to that row's icon. The icon fields are named
            // by seconds, so row mode reuses them in the same order.
            switch (PreferenceUtils.getInt("refreshTime", 15)) {
                case 15:
                    selectedIcon = select15Icon;
                    break;
                case 30:
                    selectedIcon = select30Icon;
                    break;
                case 45:
                    selectedIcon = select45Icon;
                    break;
                case 60:
                    selectedIcon = select60Icon;
                    break;
            }
        } else {
            // Row counts 10, 20, 30 and 40 map to the first through fourth icons.
            switch (PreferenceUtils.getInt("rowNum", 10)) {
                case 10:
                    selectedIcon = select15Icon;
                    break;
                case 20:
                    selectedIcon = select30Icon;
                    break;
                case 30:
                    selectedIcon = select45Icon;
                    break;
                case 40:
                    selectedIcon = select60Icon;
                    break;
            }
        }


        return selectedIcon;
    }

    private void selectOption(ImageView selectedImageView,int time,int rowNum) {
        // Tapping the row that is already selected does nothing, so the preference is not
        // rewritten.
        if (selectedImageView != selectedIcon) {
            // Relies on selectedIcon having been set during onCreate.
            selectedIcon.setVisibility(View.GONE);
            selectedIcon = selectedImageView;
            selectedIcon.setVisibility(View.VISIBLE);
            if (isRefreshTimeMode) {
                PreferenceUtils.commitInt("refreshTime", time);
            } else {
                PreferenceUtils.commitInt("rowNum", rowNum);
                // Copies the row count just stored into the shared static PAGE_SIZE, reading it
                // back from preferences with the same default of 10.
                Constants.PAGE_SIZE=PreferenceUtils.getInt("rowNum", 10);
            }
        }
    }
}
