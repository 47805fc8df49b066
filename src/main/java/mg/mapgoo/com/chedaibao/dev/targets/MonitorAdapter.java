/*
 * Binds one monitored-vehicle row per list item. convert casts the item to MonitorBean.InfoBean,
 * and bindItem fills the row's views from it. The location-source label, the speed tag and the
 * locate-time line are picked from GPSFlag, TransType, the alarm and stop flags and MDTTypeStatus.
 * Toggling the row's SwitchButton is passed to the OnFavorChangeListener given to
 * setSearchAdapter, and while none is set, toggles are ignored.
 */
package mg.mapgoo.com.chedaibao.dev.targets;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.suke.widget.SwitchButton;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.MonitorBean;
import mg.mapgoo.com.chedaibao.utils.TimeUtil;

public class MonitorAdapter extends BaseQuickAdapter {

    public MonitorAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Every item in the adapter's list must be an InfoBean, or this cast throws
        // ClassCastException.
        MonitorBean.InfoBean searchBean = (MonitorBean.InfoBean) o;
        bindItem(baseViewHolder, searchBean);

    }

    protected void bindItem(BaseViewHolder baseViewHolder, MonitorBean.InfoBean infoBean) {
        TextView Speed = (TextView) baseViewHolder.getView(R.id.Speed);
        TextView State = (TextView) baseViewHolder.getView(R.id.State);
        TextView tvAlarmDesc = (TextView) baseViewHolder.getView(R.id.tvAlarmDesc);
        String GPSFlag = infoBean.getGPSFlag();
        int TransType = infoBean.getTransType();
        boolean isAlarm = infoBean.isIsAlarm();
        boolean isStop = infoBean.isIsStop();
        int mdtTypeStatus = infoBean.getMDTTypeStatus();
        String alarmDesc = infoBean.getAlarmDesc();
        // A null or empty GPSFlag leaves the State view as it is, so a recycled row keeps the text
        // it was last given.
        if (!TextUtils.isEmpty(GPSFlag)) {
            // A flag starting with "30" gets the first label and any other non-empty flag gets the
            // second; a state equal to the literal 正常 is drawn in a different colour from every
            // other state.
            if (GPSFlag.startsWith("30")) {
                if (infoBean.getState().equals("正常")) {
                    State.setText(Html.fromHtml("<font color=#ef6666> GPS </font><font color=#1B82D2> " + infoBean.getState() + " </font>"));
                } else {
                    State.setText(Html.fromHtml("<font color=#ef6666> GPS </font><font color=#999999> " + infoBean.getState() + " </font>"));
                }
            } else {
                if (infoBean.getState().equals("正常")) {
                    State.setText(Html.fromHtml("<font color=#ef6666> 基站 </font><font color=#1B82D2> " + infoBean.getState() + " </font>"));
                } else {
                    State.setText(Html.fromHtml("<font color=#ef6666> 基站 </font><font color=#999999> " + infoBean.getState() + " </font>"));
                }
            }
        }


        baseViewHolder.setText(R.id.objectName, infoBean.getObjectName());

        // With status 0, TransType 0 shows the offline text with getDiffDay, and any other
        // TransType shows stopped or moving with getRunOrStopDeffTime. With status 1 only
        // TransType 1 or 0 set the line, and other combinations leave it unchanged.
        if (mdtTypeStatus == 0) {
            if (TransType == 0) {
                baseViewHolder.setText(R.id.RunOrStopDeffTime, "定位:" + (TimeUtil.formatTime(infoBean.getRcvTime())) + '离' +
                        "线" + infoBean.getDiffDay());
            } else {
                if (isStop) {
                    baseViewHolder.setText(R.id.RunOrStopDeffTime, "定位:" + (TimeUtil.formatTime(infoBean.getRcvTime())) + '已' +
                            '静' +
                            '止' + infoBean.getRunOrStopDeffTime());
                } else {
                    baseViewHolder.setText(R.id.RunOrStopDeffTime, "定位:" + (TimeUtil.formatTime(infoBean.getRcvTime())) + '已' +
                            '行' +
                            '驶' + infoBean.getRunOrStopDeffTime());
                }

            }
        } else if (mdtTypeStatus == 1) {
            if (TransType == 1) {
                baseViewHolder.setText(R.id.RunOrStopDeffTime, "定位:" + (TimeUtil.formatTime(infoBean.getRcvTime())));
            } else if (TransType == 0) {
                baseViewHolder.setText(R.id.RunOrStopDeffTime, "定位:" + (TimeUtil.formatTime(infoBean.getRcvTime())) + '离' +
                        "线" + infoBean.getDiffDay());
            }
        }


        // Precedence is offline, then alarm, then stopped, then moving; for example TransType 1
        // with both isAlarm and isStop true shows the alarm tag.
        if (TransType == 0) {
            Speed.setText(Html.fromHtml("<font color=#CCCCCC> [离线] </font>"));
        } else {
            if (isAlarm) {
                Speed.setText(Html.fromHtml("<font color=#F74D4D> [报警] </font>"));
            } else if (isStop) {
                Speed.setText(Html.fromHtml("<font color=#50BDEB> [静止] </font>"));
            } else {
                Speed.setText(Html.fromHtml("<font color=#5EEA6E> [行驶] </font>"));
            }
        }

        // The description row appears only for an alarm with a non-empty description, and every
        // other case hides it so recycled rows are reset.
        if (isAlarm) {
            if (!TextUtils.isEmpty(alarmDesc)) {
                tvAlarmDesc.setVisibility(View.VISIBLE);
                tvAlarmDesc.setText(Html.fromHtml("告警详情:" + "<font color=#F74D4D> " + alarmDesc + "</font>"));
            } else {
                tvAlarmDesc.setVisibility(View.GONE);
            }
        } else {
            tvAlarmDesc.setVisibility(View.GONE);
        }
        SwitchButton imFavor = (SwitchButton) baseViewHolder.getView(R.id.imFavor);
        // The recycled view's listener is dropped before setChecked, so it cannot fire for the
        // previous row's item.
        imFavor.setOnCheckedChangeListener((SwitchButton.OnCheckedChangeListener) null);
        if (infoBean.isMultiMonitor()) {
            imFavor.setChecked(true);
        } else {
            imFavor.setChecked(false);
        }

        // The listener is attached after setChecked, so the change that reflects isMultiMonitor
        // does not reach onFavorChanged; later toggles report this row's bean.
        imFavor.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (searchAdapter != null) {
                    searchAdapter.onFavorChanged(view, isChecked, infoBean);
                }
            }
        });
        baseViewHolder.setText(R.id.tvStatusDes, "状态:" + infoBean.getStatusDes());
        // This also registers the switch for the adapter's child-click callback, in addition to
        // the checked-change listener above.
        baseViewHolder.addOnClickListener(R.id.imFavor);
    }

    /**
     * Receives favourite toggles from every row; it is read at toggle time, so setting it after
     * rows are bound still takes effect.
     */
    public OnFavorChangeListener searchAdapter;

    interface OnFavorChangeListener {
        void onFavorChanged(SwitchButton view, boolean isChecked, MonitorBean.InfoBean infoBean);
    }

    public void setSearchAdapter(OnFavorChangeListener searchAdapter) {
        this.searchAdapter = searchAdapter;
    }
}
