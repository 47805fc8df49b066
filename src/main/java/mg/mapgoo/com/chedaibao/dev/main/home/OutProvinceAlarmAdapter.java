/*
 * Fills one list row per OutProvinceAlarm result, using the layout passed in. convert delegates to
 * bindAlarmItem, which subclasses can override to change the binding.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.OutProvinceAlarm;

public class OutProvinceAlarmAdapter extends BaseQuickAdapter<OutProvinceAlarm.ResultBean,BaseViewHolder>{
    public OutProvinceAlarmAdapter(int layoutResId, List<OutProvinceAlarm.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OutProvinceAlarm.ResultBean item) {
        bindAlarmItem(helper,item);

    }

    protected void bindAlarmItem(BaseViewHolder helper, OutProvinceAlarm.ResultBean item){
        // objectname goes into the vehiclenum view and gpstime into rcvtime, so the layout's view
        // ids do not match the bean's field names.
        helper.setText(R.id.vehiclenum, item.getObjectname())
                .setText(R.id.addr,item.getAddr())
                .setText(R.id.rcvtime,item.getGpstime());
    }

}
