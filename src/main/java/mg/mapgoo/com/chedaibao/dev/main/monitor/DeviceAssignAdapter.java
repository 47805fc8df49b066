/*
 * Fills each row of the search result list with the user's name and group.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.DeviceAlloBean;

/**
 * Users found by a search: the user's name and the group above it.
 */
public class DeviceAssignAdapter extends BaseQuickAdapter<DeviceAlloBean.ResultBean, BaseViewHolder> {

    public DeviceAssignAdapter(int layoutResId, List<DeviceAlloBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceAlloBean.ResultBean item) {
        // Each row's layout must contain views with the ids tvName and tvDesc.
        helper.setText(R.id.tvName, item.getName())
                .setText(R.id.tvDesc, item.getBgName());
    }
}
