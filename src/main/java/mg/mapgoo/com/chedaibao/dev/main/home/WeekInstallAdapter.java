/*
 * Binds each weekly-install InfoBean to a list row that shows object name, vehicle id, update time
 * and device status.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;

public class WeekInstallAdapter extends BaseQuickAdapter<WeekInstallBean.InfoBean, BaseViewHolder> {
    public WeekInstallAdapter(int layoutResId, List<WeekInstallBean.InfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeekInstallBean.InfoBean bean) {
        bindWeekInstall(helper, bean);
    }

    protected void bindWeekInstall(BaseViewHolder holder, WeekInstallBean.InfoBean bean) {
        // Three fields get a label prefix followed by a space, so an objectName of X shows as "设备
        // X". tvTime shows getUpdateTime() unchanged, and a null prefixed value shows as null.
        holder.setText(R.id.tvName, "设备 " + bean.getObjectName())
                .setText(R.id.tvCarNum, "车牌号 " + bean.getVehicleID())
                .setText(R.id.tvTime, bean.getUpdateTime())
                .setText(R.id.tvState, "设备状态 " + bean.getDeviceStatus());
    }
}
