/*
 * Common-settings screen that shows the stored map refresh interval and list row count, and
 * toggles a stored flag for showing Google Map. Tapping the refresh or row-count rows opens
 * RefreshTimeSetActivity with a boolean "category" extra that selects which value it edits. The
 * alarm row opens AlarmTypeFilterActivity. Values are read from PreferenceUtils on every resume,
 * so changes made on the child screen appear on return.
 */
package mg.mapgoo.com.chedaibao.dev.slidedrawer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.suke.widget.SwitchButton;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.utils.PreferenceUtils;

/**
 * 常用设置界面
 */
public class NormalSetActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {

    private RelativeLayout refreshTimeLayout;
    private RelativeLayout alarmSettingLayout;
    private RelativeLayout rowNumLayout;
    private SwitchButton googleMapSwitch;
    private TextView refreshTimeText;
    private TextView rowNumText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate; keep this order so the findViewById lookups in
        // initView find the views whenever the base class runs it.
        setContentView(R.layout.activity_normal_set);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Defaults of 15 seconds and 10 rows apply when nothing has been stored.
        // RefreshTimeSetActivity uses the same defaults.
        refreshTimeText.setText("地图刷新时间间隔  "+ PreferenceUtils.getInt("refreshTime",15)+" s");
        rowNumText.setText("目标列表显示行数  "+PreferenceUtils.getInt("rowNum",10)+" 行");
    }

    @Override
    protected void initView() {
        refreshTimeLayout = (RelativeLayout) findViewById(R.id.rl_refreshtime);
        alarmSettingLayout = (RelativeLayout) findViewById(R.id.rl_home_alarm_setting);
        rowNumLayout = (RelativeLayout) findViewById(R.id.rl_rownum);
        googleMapSwitch = (SwitchButton) findViewById(R.id.isshow_google_map);
        refreshTimeText = (TextView) findViewById(R.id.tv_refresh);
        rowNumText = (TextView) findViewById(R.id.tv_rownum);
        googleMapSwitch.setOnCheckedChangeListener(this);
        // The rows register this activity as their click listener; onClick below dispatches them
        // by id.
        refreshTimeLayout.setOnClickListener(this);
        alarmSettingLayout.setOnClickListener(this);
        rowNumLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initActionBarTitle("常用设置", true);
        // Restores the stored switch state, off by default.
        googleMapSwitch.setChecked(PreferenceUtils.getBoolean("isShowGoogleMap",false));
    }

    @Override
    public void onClick(View v) {
        // The base class handling runs first, then the row ids are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_refreshtime:
                Intent intent1 = new Intent(mContext,RefreshTimeSetActivity.class);
                // true opens RefreshTimeSetActivity in refresh-interval mode; the row-count branch
                // below passes false.
                intent1.putExtra("category",true);
                startActivity(intent1);
                break;
            case R.id.rl_rownum:
                Intent intent = new Intent(mContext,RefreshTimeSetActivity.class);
                intent.putExtra("category",false);
                startActivity(intent);
                break;
            case R.id.rl_home_alarm_setting:
                startActivity(new Intent(mContext, AlarmTypeFilterActivity.class));
                break;
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.isshow_google_map:
                // Turning the switch on also stores "opengooglemap" as the map category. Turning
                // it off only clears the flag and leaves any earlier map_category value unchanged.
                PreferenceUtils.commitBoolean("isShowGoogleMap", isChecked);
                if (isChecked) {
                    PreferenceUtils.commitString("map_category","opengooglemap");
                }
                break;
        }
    }
}
