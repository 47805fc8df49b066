/*
 * Fills one list row per travel record, turning the item's fields into a status, a stay time,
 * start and end times and places, and trip figures with units appended. BaseQuickAdapter calls
 * convert for each row, and convert casts the item to TravelRecordBean.TravelDeltailsBean, so the
 * data list must hold only that type.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.TravelRecordBean;

/**
 * 行程记录
 */

public class TravelRecordAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindTravelRecord(helper, (TravelRecordBean.TravelDeltailsBean) item);
    }

    public TravelRecordAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    protected void bindTravelRecord(BaseViewHolder helper, TravelRecordBean.TravelDeltailsBean data) {
        TextView tvTravleState = (TextView) helper.getView(R.id.tvTravleState);
        // An enabled value of "0" marks a trip still in progress and is shown in red; any other
        // value is shown as ended, and no color is set for it here.
        if (data.getEnabled().equals("0")) {
            tvTravleState.setText("正在行驶");
            tvTravleState.setTextColor(Color.RED);
        } else {
            tvTravleState.setText("行程结束");
        }

        String travelStopPeriod = data.getTravelStopPeriod();
        //停留时间
        if (TextUtils.isEmpty(travelStopPeriod) || travelStopPeriod.equals("0")) {
            helper.setText(R.id.stopTime, "暂无停留时间");
        } else {
            helper.setText(R.id.stopTime, "停留" + data.getTravelStopPeriod());
        }
        //起始-终点

        helper.setText(R.id.tv_starttime, data.getStartTime());
        helper.setText(R.id.tv_endtime, data.getStopTime());
        helper.setText(R.id.startlocation, data.getStartAddress());
        helper.setText(R.id.endlocation, data.getStopAddress());

        //行驶公里数
        helper.setText(R.id.tvTravelMileage, data.getTravelMileage() + "km");

        //行驶时长
        helper.setText(R.id.tvTravelPeriod, data.getTravelPeriod());

        //耗费油量
        helper.setText(R.id.tvTravelOil, data.getTravelOil() + "L");

        //平均车速
        helper.setText(R.id.tvAvgSpeed, data.getAvgSpeed() + "km/h");

        //百公里耗费
        helper.setText(R.id.tvTravelAvgOil, data.getTravelAvgOil() + "L/100km");
    }
}
