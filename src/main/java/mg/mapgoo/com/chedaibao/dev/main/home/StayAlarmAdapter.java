/*
 * Fills one list row per StayBean info item, using the layout passed in. convert delegates to
 * bindStayItem, which subclasses can override.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.StayBean;

public class StayAlarmAdapter extends BaseQuickAdapter<StayBean.InfoBean,BaseViewHolder>{

    public StayAlarmAdapter(int layoutResId, List<StayBean.InfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StayBean.InfoBean item) {
        bindStayItem(helper,item);
    }

    protected void bindStayItem(BaseViewHolder helper, StayBean.InfoBean item){
        // Uses the same view ids as OutProvinceAlarmAdapter, so both adapters can share one row
        // layout.
        helper.setText(R.id.vehiclenum, item.getVehiclenum())
                .setText(R.id.addr,item.getAddr())
                .setText(R.id.rcvtime,item.getRcvtime());
    }
}
