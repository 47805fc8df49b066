/*
 * Binds each alarm-group item to a list row: the vehicle number and the address go into two text
 * views, and a left icon is chosen from the alarm id given once at construction. Because that id
 * belongs to the adapter and not to the item, every row of one adapter shows the same icon.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.VLayoutResult;

public class AlarmAdapter extends BaseQuickAdapter<VLayoutResult.AlarmGroupListBean, BaseViewHolder> {

    /**
     * Numeric alarm id kept as a string and shared by all rows. It is parsed again on every bind.
     */
    private String alarmid;

    @Override
    protected void convert(BaseViewHolder helper, VLayoutResult.AlarmGroupListBean item) {
        bindAlarm(helper, item);
    }

    public AlarmAdapter(int layoutResId, List<VLayoutResult.AlarmGroupListBean> data, String alarmid) {
        super(layoutResId, data);
        this.alarmid = alarmid;
    }

    protected void bindAlarm(BaseViewHolder viewHolder, VLayoutResult.AlarmGroupListBean item) {
        viewHolder.<TextView>getView(R.id.tvName).setText(item.getVehiclenum());
        viewHolder.<TextView>getView(R.id.tvDes).setText("位置 : " + item.getAddr());

        // Integer.parseInt throws NumberFormatException when alarmid is null or not numeric. An id
        // not listed below sets no background, so the row's ImageView keeps whatever it already
        // had.
        switch (Integer.parseInt(alarmid)) {
            case 1002:
                viewHolder.<ImageView>getView(R.id.ivLeft).setBackgroundResource(R.drawable.powecut_icon);
                break;
            case 1111:
                viewHolder.<ImageView>getView(R.id.ivLeft).setBackgroundResource(R.drawable.twopoint_icon);
                break;
            case 1006:
                viewHolder.<ImageView>getView(R.id.ivLeft).setBackgroundResource(R.drawable.ic_low_power_alarm);
                break;
            case 1000:
                viewHolder.<ImageView>getView(R.id.ivLeft).setBackgroundResource(R.drawable.longstop_icon);
                break;
            case 1056:
                viewHolder.<ImageView>getView(R.id.ivLeft).setBackgroundResource(R.drawable.overstepping_icon);
                break;
            case 1012:
                viewHolder.<ImageView>getView(R.id.ivLeft).setBackgroundResource(R.drawable.ic_location_move_alarm);
                break;
        }
    }
}
