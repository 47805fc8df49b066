/*
 * Binds Filter items into rows of a plain list, showing each item's image and name. In edit mode
 * the operate icon is shown with a picture chosen from the item's type. Only type 3 (add) items
 * make that icon report taps through the adapter's child-click listener. Outside edit mode the
 * icon is hidden and no row or icon taps are registered here. setEditMode stores the flag that
 * each bind reads and redraws the list.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.Filter;

public class FilterAdapter extends BaseQuickAdapter<Filter,BaseViewHolder>{

    private  boolean editMode ;

    public FilterAdapter(int layoutResId, List<Filter> data) {
        super(layoutResId, data);
    }

    public void setEditMode(boolean editMode){
        this.editMode=editMode;
        // Rebinds all rows so icons appear or disappear together when the mode flips.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Filter item) {
        bindFilter(helper, item);
    }



    protected void bindFilter(BaseViewHolder helper, Filter item){
        final ImageView ivOperate = helper.getView(R.id.ivOperate);
        helper.setImageResource(R.id.ivRes,item.getImgRes());
        helper.setText(R.id.tvChildName,item.getName());
        if (editMode){
            ivOperate.setVisibility(View.VISIBLE);
            helper.setBackgroundRes(R.id.rlContent,R.drawable.filter_item_child_bg);
            // The icon's listener and clickable state are cleared first because a reused holder
            // may have been bound to a type 3 item; only the type 3 case below registers the icon
            // again.
            ivOperate.setOnClickListener(null);
            ivOperate.setClickable(false);
            // Types 1 and 2 leave the icon showing but not tappable; types outside 1..3 set
            // neither a picture nor a listener.
            switch (item.getType()){
                case 1:
                    ivOperate.setBackgroundResource(R.drawable.app_remove_ic);
                    break;

                case 2:
                    ivOperate.setBackgroundResource(R.drawable.app_installed_ic);
                    break;

                case 3:
                    ivOperate.setBackgroundResource(R.drawable.app_add_ic);
                    helper.addOnClickListener(R.id.ivOperate);
                    break;
            }
        }else {
            // Unlike the draggable adapter, the row container registers no click here in either
            // mode.
            helper.setBackgroundRes(R.id.rlContent,R.drawable.filter_item_child_bg_null);
            ivOperate.setVisibility(View.GONE);
        }


    }
}
