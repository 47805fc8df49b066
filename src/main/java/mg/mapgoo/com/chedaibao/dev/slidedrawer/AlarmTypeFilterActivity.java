/*
 * Edits which alarm types the home screen filters on, with one switch per type. It loads the
 * current HomeAlarmFilter from AlarmFilterManager and sets each switch from the names in its alarm
 * map. Each switch change then adds or removes its name and code in that map. When the activity is
 * destroyed, the filter is saved back and an EventBus message is posted so other screens can
 * react. Changes are saved only at that point.
 */
package mg.mapgoo.com.chedaibao.dev.slidedrawer;

import android.os.Bundle;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.suke.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.HomeAlarmFilter;
import mg.mapgoo.com.chedaibao.pub.AlarmFilterManager;

public class AlarmTypeFilterActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {

    private SwitchButton powerCutSwitch;//断电开关
    private SwitchButton secondPullSwitch;//二押开关
    private SwitchButton geofenceSwitch;//越界开关
    private SwitchButton parkingSwitch;//长停开关
    private SwitchButton moveSwitch;//位移开关
    private SwitchButton lowVoltageSwitch;//低压开关

    /**
     * Keys are the six Chinese alarm names, and each value is that type's code as a string. The
     * order in which types were enabled is kept.
     */
    private LinkedHashMap<String, String> alarmMap;//报警筛选类型
    private HomeAlarmFilter filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alarm_type_filter);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initActionBarTitle("首页报警设置", true);
        powerCutSwitch = (SwitchButton) findViewById(R.id.sbDD);
        secondPullSwitch = (SwitchButton) findViewById(R.id.sbEY);
        geofenceSwitch = (SwitchButton) findViewById(R.id.sbYJ);
        parkingSwitch = (SwitchButton) findViewById(R.id.sbCT);
        moveSwitch = (SwitchButton) findViewById(R.id.sbWY);
        lowVoltageSwitch = (SwitchButton) findViewById(R.id.sbDY);
    }

    @Override
    protected void initData() {
        filter = AlarmFilterManager.getInstance().getAlarmFilter();
        alarmMap = filter.getAlarmMap();
        // The switches are synced before any listener is attached. Setting them here therefore
        // can't call onCheckedChanged and change alarmMap while syncSwitches is iterating over it.
        syncSwitches();
        powerCutSwitch.setOnCheckedChangeListener(this);
        secondPullSwitch.setOnCheckedChangeListener(this);
        geofenceSwitch.setOnCheckedChangeListener(this);
        parkingSwitch.setOnCheckedChangeListener(this);
        moveSwitch.setOnCheckedChangeListener(this);
        lowVoltageSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * 同步已经选中的类型
     */
    private void syncSwitches() {
        // Every switch is cleared first, so a type missing from the map shows as off.
        parkingSwitch.setChecked(false);
        secondPullSwitch.setChecked(false);
        powerCutSwitch.setChecked(false);
        geofenceSwitch.setChecked(false);
        moveSwitch.setChecked(false);
        lowVoltageSwitch.setChecked(false);
        // Each key must be one of the six known names. Any other key throws and stops the screen
        // from opening.
        for (String key : alarmMap.keySet()) {
            switch (key) {
                case "长停":
                    parkingSwitch.setChecked(true);
                    break;
                case "二押":
                    secondPullSwitch.setChecked(true);
                    break;
                case "断电":
                    powerCutSwitch.setChecked(true);
                    break;
                case "低压":
                    lowVoltageSwitch.setChecked(true);
                    break;
                case "越界":
                    geofenceSwitch.setChecked(true);
                    break;
                case "位移":
                    moveSwitch.setChecked(true);
                    break;
                default:
                    throw new RuntimeException("没有匹配的告警名称");
            }
        }
    }


    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Each switch follows the same rule: checking puts its name and code, and unchecking
        // removes the name. Re-checking a type moves it to the end of the map's order.
        switch (view.getId()) {
            case R.id.sbDD:
                //断电
                if (isChecked) {
                    alarmMap.put("断电", String.valueOf(1002));
                } else {
                    alarmMap.remove("断电");
                }
                break;
            case R.id.sbEY:
                //二押
                if (isChecked) {
                    alarmMap.put("二押", String.valueOf(1111));
                } else {
                    alarmMap.remove("二押");
                }
                break;
            case R.id.sbYJ:
                //越界
                if (isChecked) {
                    alarmMap.put("越界", String.valueOf(1056));
                } else {
                    alarmMap.remove("越界");
                }
                break;
            case R.id.sbCT:
                //长停
                if (isChecked) {
                    alarmMap.put("长停", String.valueOf(1000));
                } else {
                    alarmMap.remove("长停");
                }
                break;
            case R.id.sbWY:
                //位移
                if (isChecked) {
                    alarmMap.put("位移", String.valueOf(1012));
                } else {
                    alarmMap.remove("位移");
                }
                break;
            case R.id.sbDY:
                //低压
                if (isChecked) {
                    alarmMap.put("低压", String.valueOf(1006));
                } else {
                    alarmMap.remove("低压");
                }
                break;
            default:
                // Only the six switches register this listener, so any other id is treated as a
                // programming error.
                throw new RuntimeException("无匹配项");

        }
    }


    @Override
    protected void onDestroy() {
        // Saving happens here rather than on each toggle. Any state that skips onDestroy loses the
        // edits made in this session.
        AlarmFilterManager.getInstance().saveAlarmFilter(filter);
        // The event is posted after the save, so a subscriber that reloads the filter sees the new
        // selection.
        EventBus.getDefault().post(new EventMessage(1121));
        super.onDestroy();
    }
}
