/*
 * Binds each repair record to one list row: the object name, the report person with a label, the
 * vehicle name, and the report time with everything after its first space cut off. convert passes
 * every row to bindItem, which a subclass can override to change the binding.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.MaintenBean;

/**
 * Desc: 设备维修适配器
 */
public class MaintenListAdapter extends BaseQuickAdapter<MaintenBean.ResultBean, BaseViewHolder> {

  public MaintenListAdapter(int layoutResId, List<MaintenBean.ResultBean> data) {
    super(layoutResId, data);
  }

  @Override protected void convert(BaseViewHolder helper, MaintenBean.ResultBean item) {
    bindItem(helper, item);
  }

  protected void bindItem(BaseViewHolder helper, MaintenBean.ResultBean item) {
    helper.setText(R.id.tvObjectName, item.getObjectName())
        .setText(R.id.tvVehicleName, "修报人 : " + item.getReportMan())
        .setText(R.id.tvReportDate, item.getVehicleName())
        .setText(R.id.tvReportMan, "时间 : " + trimDate(item.getReportDate()));
  }

  /**
   * Keeps only the text before the first space, so "x y z" shows as "x". Null, empty or space-free
   * values come back unchanged.
   */
  private String trimDate(String date) {
    return !TextUtils.isEmpty(date) && date.contains(" ") ? date.substring(0, date.indexOf(" ")) : date;
  }
}
