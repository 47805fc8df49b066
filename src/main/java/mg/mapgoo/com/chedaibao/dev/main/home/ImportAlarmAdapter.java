/*
 * Binds each ImportAlarmBean.ResultBean to a list row. It fills in vehiclenum and a line that
 * joins the description with the address, and shows rlTop on one row only.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.ImportAlarmBean;

public class ImportAlarmAdapter extends BaseQuickAdapter<ImportAlarmBean.ResultBean, BaseViewHolder> {
    public ImportAlarmAdapter(int layoutResId, List<ImportAlarmBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImportAlarmBean.ResultBean bean) {
        bindAlarmResult(helper, bean);
    }

    protected void bindAlarmResult(BaseViewHolder holder, ImportAlarmBean.ResultBean bean) {
        // Only the row at adapter position 1 sets rlTop visible. Other rows hide it, so a reused
        // view does not keep it.
        if (holder.getAdapterPosition() == 1) {
            // setVisible(true) makes rlTop visible. The else branch sets GONE directly, so the
            // hidden section takes up no space.
            holder.setVisible(R.id.rlTop, true);
        } else {
            holder.getView(R.id.rlTop).setVisibility(View.GONE);
        }
        // tvContent joins the two values with a colon: eventdesc A and addr B give "A:B", and a
        // null part shows as null.
        holder.setText(R.id.vehiclenum, bean.getVehiclenum())
                .setText(R.id.tvContent, bean.getEventdesc() + ":" + bean.getAddr());
    }
}
