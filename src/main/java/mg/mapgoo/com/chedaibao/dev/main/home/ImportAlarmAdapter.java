package mg.mapgoo.com.chedaibao.dev.main.home;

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
        // Only the row at adapter position 1 sets rlTop visible. Other rows leave its visibility
        // as the layout or a reused view had it.
        if (holder.getAdapterPosition() == 1) {
            holder.setVisible(R.id.rlTop, true);
        }
        // The content line joins event description and address with a colon, as "desc:addr".
        holder.setText(R.id.vehiclenum, bean.getVehiclenum())
                .setText(R.id.tvContent, bean.getEventdesc() + ":" + bean.getAddr());
    }
}
