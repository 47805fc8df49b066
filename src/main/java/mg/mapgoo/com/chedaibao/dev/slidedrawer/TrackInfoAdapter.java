/*
 * List adapter built on BaseQuickAdapter that shows each monitored object's name and IMEI.
 */
package mg.mapgoo.com.chedaibao.dev.slidedrawer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.MonitorBean;

public class TrackInfoAdapter extends BaseQuickAdapter<MonitorBean.InfoBean, BaseViewHolder> {
    public TrackInfoAdapter(int layoutResId, List<MonitorBean.InfoBean> data) {
        super(layoutResId, data);
    }

    protected void convertInfo(BaseViewHolder helper, MonitorBean.InfoBean item) {
        helper.setText(R.id.objectname, item.getObjectName())
                .setText(R.id.imei, item.getIMEI());
        // Registers the tvAdd child for the adapter's child-click callback, so the hosting screen
        // can handle the add action per item.
        helper.addOnClickListener(R.id.tvAdd);
    }


    @Override
    protected void convert(BaseViewHolder helper, MonitorBean.InfoBean item) {
        convertInfo(helper, item);
    }
}
