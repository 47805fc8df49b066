/*
 * Binds each DrawerItem to a list row: BaseQuickAdapter calls convert once per row, which hands
 * off to bindItem.
 */
package mg.mapgoo.com.chedaibao.dev.main.personal;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.DrawerItem;

/**
 * 我的Adapter
 */

public class DrawerItemAdapter extends BaseQuickAdapter<DrawerItem, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, DrawerItem drawerItem) {
        bindItem(baseViewHolder, drawerItem);
    }

    public DrawerItemAdapter(int layoutResId, List<DrawerItem> data) {
        super(layoutResId, data);
    }


    /**
     * getItemId is used as a drawable resource id for the left image's background, and getItemName
     * fills the name text.
     */
    protected void bindItem(BaseViewHolder helper, DrawerItem item) {
        helper.setBackgroundRes(R.id.ivLeft, item.getItemId()).setText(R.id.tvItemName, item.getItemName());

    }


}
