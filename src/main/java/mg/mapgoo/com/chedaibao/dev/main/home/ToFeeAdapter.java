/*
 * Binds each pending-fee InfoBean to a row that shows its object name, owning user and remaining
 * days.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.ToFeeBean;

/**
 * 待缴费界面列表Adapter
 */

public class ToFeeAdapter extends BaseQuickAdapter<ToFeeBean.InfoBean, BaseViewHolder> {


    public ToFeeAdapter(int layoutResId, List<ToFeeBean.InfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ToFeeBean.InfoBean bean) {
        bindFeeInfo(helper, bean);
    }

    protected void bindFeeInfo(BaseViewHolder helper, ToFeeBean.InfoBean bean) {
        // Labels are prepended by string concatenation: a timeleft of 12 shows as 剩余天数 : 12, and a
        // null value shows as null.
        helper.setText(R.id.tvName, bean.getObjectname())
                .setText(R.id.tvHoldName, "所属用户 : " + bean.getHoldname())
                .setText(R.id.tvTimeLeft, "剩余天数 : " + bean.getTimeleft());

    }

}
