/*
 * Supplies the rows of a list dialog from a list of alarm filter beans, one AlarmFilterItemView
 * per entry, labelled as the alarm name followed by its count in parentheses.
 */
package mg.mapgoo.com.chedaibao.dev.main.alarm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import com.mapgoo.widget.AlarmFilterItemView;

import mg.mapgoo.com.chedaibao.dev.domain.AlarmFilterBean;

public class AlarmFilterAdapter extends BaseAdapter {

    private Context context;
    private List<AlarmFilterBean> filterList;

    public AlarmFilterAdapter(Context context, List<AlarmFilterBean> filterList) {
        this.context = context;
        this.filterList = filterList;
    }

    @Override
    public int getCount() {
        return filterList.size();
    }

    @Override
    public Object getItem(int position) {
        return filterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id names a different row once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlarmFilterItemView view;
        // A recycled row is reused only by casting, so every view handed back to this adapter must
        // be an AlarmFilterItemView it created.
        if (convertView == null) {
            view = new AlarmFilterItemView(context);
        } else {
            view = (AlarmFilterItemView) convertView;
        }

        AlarmFilterBean bean = filterList.get(position);
        // For a null bean the text is left as it was, so a recycled row keeps its previous label.
        if (bean != null) {
            view.setContent(bean.getAlarmName() + "(" + bean.getAlarmValue() + ")");
        }

        return view;
    }
}
