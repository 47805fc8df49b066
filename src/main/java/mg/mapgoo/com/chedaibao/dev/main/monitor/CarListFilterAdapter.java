/*
 * Adapts a list of CarListFilterBean entries for a list widget, showing each as a
 * CarListFilterItemView built from its bean. The constructor keeps the caller's list reference
 * rather than a copy, so getCount and getView see whatever that list holds when the widget asks.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mapgoo.widget.CarListFilterItemView;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.CarListFilterBean;

public class CarListFilterAdapter extends BaseAdapter {

    private Context context;

    private List<CarListFilterBean> filterList;

    public CarListFilterAdapter(Context context, List<CarListFilterBean> filterList) {
        this.context = context;
        this.filterList = filterList;
    }


    @Override
    public int getCount() {
        return filterList.size();
    }

    @Override
    public Object getItem(int i) {
        return filterList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so ids shift when entries are added or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CarListFilterItemView itemView = null;
        final CarListFilterBean bean = filterList.get(i);
        if (view == null) {
            itemView = new CarListFilterItemView(context);
       } else {
            itemView = (CarListFilterItemView) view;
        }
        // The bean is attached as the view's tag before initView() runs, so a reused view is
        // refreshed with the current row's bean each time.
        itemView.setTag(bean);
        itemView.initView();
        return itemView;

    }


}
