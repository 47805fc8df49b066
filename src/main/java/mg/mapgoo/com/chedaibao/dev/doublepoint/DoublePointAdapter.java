/*
 * Binds each DoublePointInfoBean row of the item_doublepoint layout by putting its point name,
 * address and audit status into three text views.
 */
package mg.mapgoo.com.chedaibao.dev.doublepoint;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.DoublePointInfoBean;

public class DoublePointAdapter extends BaseQuickAdapter<DoublePointInfoBean, BaseViewHolder> {

    public DoublePointAdapter(int layoutResId, List<DoublePointInfoBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, DoublePointInfoBean item) {
        bindItem(helper, item);
    }

    /**
     * 提供数据项绑定
     */
    protected void bindItem(BaseViewHolder helper, DoublePointInfoBean item) {
        helper.setText(R.id.poiname, item.getPoiname());
        helper.setText(R.id.location, item.getAddress());
        // The status is wrapped in parentheses, so a status of x shows as "(x)".
        helper.setText(R.id.status, "(" + item.getAuditStatus() + ")");
    }
}
