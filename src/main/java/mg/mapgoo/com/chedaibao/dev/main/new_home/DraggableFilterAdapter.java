/*
 * Binds Filter items into rows of a list whose items can be dragged, showing each item's image and
 * name. In edit mode every row gets the edit background and a visible operate icon whose picture
 * is chosen from the item's type. Both the row and the icon then report taps through the adapter's
 * child-click listener. Outside edit mode the icon is hidden and the row uses the plain
 * background. setEditMode changes the one flag that every bind reads and then rebinds all rows.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.Filter;

public class DraggableFilterAdapter extends BaseItemDraggableAdapter<Filter,BaseViewHolder> {

    /**
     * Read on every bind; it is changed only through setEditMode, which also redraws the list.
     */
    private  boolean editMode;

    public DraggableFilterAdapter(int layoutResId, List<Filter> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Filter item) {
        bindFilter(helper, item);
    }

    protected void bindFilter(BaseViewHolder helper, Filter item){
        final ImageView ivOperate = helper.getView(R.id.ivOperate);
        helper.setImageResource(R.id.ivRes,item.getImgRes());
        helper.setText(R.id.tvChildName,item.getName());
        // The row itself reports taps in both modes; only the operate icon's tap depends on edit
        // mode.
        helper.addOnClickListener(R.id.rlContent);
        if (editMode){
            helper.addOnClickListener(R.id.ivOperate);
            helper.setBackgroundRes(R.id.rlContent,R.drawable.filter_item_child_bg);
            ivOperate.setVisibility(View.VISIBLE);
            // Types 1, 2 and 3 map to the remove, installed and add icons; any other type sets no
            // icon background here.
            switch (item.getType()){
                case 1:
                    ivOperate.setBackgroundResource(R.drawable.app_remove_ic);
                    break;

                case 2:
                    ivOperate.setBackgroundResource(R.drawable.app_installed_ic);
                    break;

                case 3:
                    ivOperate.setBackgroundResource(R.drawable.app_add_ic);
                    break;
            }

        }else {
            helper.setBackgroundRes(R.id.rlContent,R.drawable.filter_item_child_bg_null);
            ivOperate.setVisibility(View.GONE);
        }


    }


    public void setEditMode(boolean editMode){
        this.editMode = editMode;
        // Every visible row is rebound so the new mode shows at once, not only on rows that scroll
        // into view later.
        notifyDataSetChanged();
    }

}
