/*
 * Shows a grid with one button for each comma-separated entry of a string resource, and broadcasts
 * the tapped entry on the default EventBus as an EventMessage of type 101. onCreateView inflates
 * the layout and then runs initView, which splits the resource into an array, wraps it in
 * StateAdapter and attaches the adapter to the grid. The fragment also registers itself as the
 * grid's item-click listener. Each button's own click listener, set in getView, is what builds and
 * posts the message.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.CustomGridView;

import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class ChoiceStateFragment extends Fragment implements AdapterView.OnItemClickListener {

    private String[] states;
    private StateAdapter adapter;
    private CustomGridView gridView;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_choice_state, container, false);

        //初始化ui
        initView();

        return view;
    }

    /**
     *  初始化ui
     */
    private void initView() {
        gridView = (CustomGridView) view.findViewById(R.id.gridView);
        // Each comma-separated element becomes one cell; "X,Y" gives two buttons, in resource
        // order.
        states = getResources().getString(R.string.china_states).split(",");
        adapter = new StateAdapter(getActivity(),states);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     *  适配器
     */
    private class StateAdapter extends BaseAdapter{

        /**
         * Context kept only for inflating new cells.
         */
        private Context context;
        private String[] items;
        public StateAdapter(Context context, String[] items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // With no recycled view, a cell is inflated and its button is kept in a ViewHolder
            // tag. A recycled view reuses that tag, so the tag must always hold a ViewHolder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.choice_tag_layout, null);
                holder.button = (Button) convertView.findViewById(R.id.btContent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.button.setText(String.valueOf(items[position]));
            // Setting a fresh listener on each bind ties the click to the current position's
            // entry, even when the button is recycled from another row.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventMessage message = new EventMessage();
                    message.setEventType(101);
                    message.setEventContent(items[position]);
                    EventBus.getDefault().post(message);
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public Button button;
        }
    }

}
