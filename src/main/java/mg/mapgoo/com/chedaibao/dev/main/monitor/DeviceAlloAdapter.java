/*
 * Binds DeviceAlloBean.ResultBean entries to rows of the given layout, filling the row's tvDesc
 * text with two fields of the entry joined by a hyphen.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.DeviceAlloBean;

public class DeviceAlloAdapter extends BaseQuickAdapter {

    public DeviceAlloAdapter(int layoutResId, List data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The data list must hold only ResultBean objects, because each item is cast here.
        DeviceAlloBean.ResultBean bean = (DeviceAlloBean.ResultBean) item;
        bindItem(helper, bean);
    }

    protected void bindItem(BaseViewHolder helper, DeviceAlloBean.ResultBean item) {

        TextView tvType = helper.getView(R.id.tvDesc);

        // For example, a bg name of "A" and a name of "B" display as "A-B".
        tvType.setText(item.getBgName() + "-"+item.getName());

    }
}
