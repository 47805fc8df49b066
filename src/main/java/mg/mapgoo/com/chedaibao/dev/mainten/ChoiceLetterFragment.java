/*
 * Shows a grid with one button for each comma-separated entry of a string resource, and publishes
 * the tapped entry on the default EventBus. onCreateView inflates the layout and then runs
 * initView, which splits the resource, wraps the resulting array in LetterAdapter and attaches the
 * adapter to the grid. The adapter binds each button, and a click posts an EventMessage of type
 * 201 carrying that button's entry.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.CustomGridView;

import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class ChoiceLetterFragment extends Fragment{


    private View view;
    private CustomGridView gridView;
    private String[] letters;
    private LetterAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_choice_letter, container, false);

        //初始化ui
        initView();

        return view;
    }

    /**
     *  初始化ui
     */
    private void initView() {
        gridView = (CustomGridView) view.findViewById(R.id.gridView);
        // Splitting on commas gives one grid cell per element, so a resource "A,B,C" yields three
        // buttons; an empty element between two commas still becomes a button with empty text.
        letters = getResources().getString(R.string.english_letter).split(",");
        adapter = new LetterAdapter(getActivity(),letters);
        gridView.setAdapter(adapter);
    }

    /**
     *  适配器
     */
    private class LetterAdapter extends BaseAdapter{

        /**
         * Context used only to inflate new cells in getView.
         */
        private Context context;
        private String[] items;
        public LetterAdapter(Context context, String[] items) {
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
            // A null convertView means there is no recycled cell, so a new one is inflated and its
            // button is cached in a ViewHolder stored as the view's tag. Otherwise that tag is
            // reused, which avoids another findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.choice_tag_layout, null);
                holder.button = (Button) convertView.findViewById(R.id.btContent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.button.setText(String.valueOf(items[position]));
            // The listener is replaced on every bind, so a recycled button posts the entry for its
            // current position rather than the one it first showed.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventMessage message = new EventMessage();
                    message.setEventType(201);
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
