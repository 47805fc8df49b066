/*
 * Binds stop (parking) records to list rows, showing a 1-based row number, the start time and the
 * minute span for each record. A stop time, given to the constructor or later through setStopTime,
 * marks the first row as still ongoing when that row's start time equals it.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.ParkHistoryBean;

/**
 * 停留记录
 */

public class ParkHistoryAdapter extends BaseQuickAdapter {

    /**
     * Start time of the stop that is still in progress; null turns off the ongoing label for every
     * row.
     */
    private String stopTime;

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public ParkHistoryAdapter(int layoutResId, List<ParkHistoryBean.ResultBean.InfoBean> data, String stopTime) {
        super(layoutResId, data);
        this.stopTime = stopTime;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (ParkHistoryBean.ResultBean.InfoBean) item);
    }

    protected void bindItem(BaseViewHolder holder, ParkHistoryBean.ResultBean.InfoBean item) {
        TextView tv_column = (TextView) holder.getView(R.id.tv_column);
        TextView tv_starttime = (TextView) holder.getView(R.id.tv_starttime);
        TextView tv_duration = (TextView) holder.getView(R.id.tv_duration);

        int position = holder.getAdapterPosition();
        tv_column.setText(String.valueOf(position + 1));
        tv_starttime.setText(item.getStartTime());
        tv_duration.setText(item.getMinuteSpan());
        // Example: with stopTime "10:05", only a row at adapter position 0 whose start time is
        // also "10:05" shows the ongoing label; the same start time at position 3 keeps its minute
        // span.
        if (this.stopTime != null && item.getStartTime().equals(this.stopTime) && position == 0) {
            tv_duration.setText("持续中");
        }
    }
}
