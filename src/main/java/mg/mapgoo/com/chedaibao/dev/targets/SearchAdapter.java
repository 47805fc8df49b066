/*
 * Binds SearchBean rows that show name, holder, IMEI and ID, plus one action text whose behaviour
 * depends on the layout passed in. For item_addmonitor the action marks an unselected item as
 * selected and saves it through SearchDao. For any other layout it removes the item from SearchDao
 * and from the list, then reports the remaining count to OnRemoveListener. The remove path calls
 * removeListener without a null check, so lists in that mode need the three-argument constructor.
 */
package mg.mapgoo.com.chedaibao.dev.targets;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.SearchBean;
import mg.mapgoo.com.chedaibao.pub.favorite.SearchDao;

public class SearchAdapter extends BaseQuickAdapter {

    /**
     * Kept only so bindItem can choose between the add mode and the remove mode.
     */
    private int layoutResId;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        SearchBean searchBean = (SearchBean) o;
        bindItem(baseViewHolder, searchBean);

    }

    public SearchAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        this.layoutResId = layoutResId;
    }

    private OnRemoveListener removeListener;

    public SearchAdapter(int layoutResId, List<SearchBean> data, OnRemoveListener removeListener) {
        super(layoutResId, data);
        this.layoutResId = layoutResId;
        this.removeListener = removeListener;
    }

    protected void bindItem(final BaseViewHolder baseViewHolder, final SearchBean searchBean) {
        baseViewHolder.setText(R.id.ObjectName, searchBean.getObjectName());
        baseViewHolder.setText(R.id.HoldName, searchBean.getHoldName());
        baseViewHolder.setText(R.id.imei_num, searchBean.getIMEI());
        baseViewHolder.setText(R.id.ObjectID, String.valueOf(searchBean.getObjectID()));

        if (layoutResId == R.layout.item_addmonitor) {
            final TextView itemClick = (TextView) baseViewHolder.getView(R.id.item_click);
            // Label and colour are set on every bind, so recycled rows reflect this bean's
            // selection.
            if (searchBean.getisSelected()) {
                baseViewHolder.setText(R.id.item_click, "已添加");
                itemClick.setTextColor(0xffbbbbbb);
            } else {
                baseViewHolder.setText(R.id.item_click, "添加");
                itemClick.setTextColor(0xff49bbf7);
            }

            baseViewHolder.getView(R.id.item_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the change from unselected to selected is acted on; tapping an item
                    // that is already added saves nothing but still refreshes the list.
                    boolean selected = !searchBean.getisSelected();
                    if (selected) {
                        searchBean.setisSelected(selected);
                        itemClick.setTextColor(0xffbbbbbb);
                        SearchDao.getInstance().save(searchBean);
                    }
                    // The full refresh rebinds the row, so its label switches to 已添加.
                    notifyDataSetChanged();
                }
            });
        } else {
            baseViewHolder.getView(R.id.item_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchDao.getInstance().remove(searchBean);
                    List<SearchBean> data = getData();
                    // The position is read at click time, not bind time, because earlier removals
                    // shift rows.
                    int position = baseViewHolder.getAdapterPosition();
                    // The size is taken before removal, so it is the count left afterwards; for
                    // example 5 rows reports 4.
                    removeListener.onRemoved(data.size() - 1);
                    data.remove(position);
                    // The same list instance is handed back to the adapter after the row is
                    // removed from it.
                    setNewData(data);
                    notifyItemRemoved(position);
                }
            });
        }
    }

    /**
     * Receives the number of rows left after a removal.
     */
    public interface OnRemoveListener {
        void onRemoved(int count);
    }
}
