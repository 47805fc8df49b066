/*
 * Binds each teardown list entry to a row that shows its object name. It also registers clicks on
 * the row's remove button, so the host gets them through the adapter's child-click listener
 * instead of the row click.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.TeardownListBean;

/**
 * Desc: 拆机列表适配器
 */
public class TeardownListAdapter extends BaseQuickAdapter<TeardownListBean.ResultBean, BaseViewHolder> {

  public TeardownListAdapter(int layoutResId, List<TeardownListBean.ResultBean> data) {
    super(layoutResId, data);
  }

  @Override protected void convert(BaseViewHolder helper, TeardownListBean.ResultBean item) {
    bindItem(helper, item);
  }

  protected void bindItem(BaseViewHolder helper, TeardownListBean.ResultBean item) {
    helper.setText(R.id.deviceName, item.getObjectName());
    helper.addOnClickListener(R.id.btRemove);
  }
}
