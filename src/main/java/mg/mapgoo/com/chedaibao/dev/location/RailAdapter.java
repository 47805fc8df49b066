/*
 * Shows fence areas in a swipe-menu RecyclerView, one row per RailInfoBean, each with a name,
 * address, alarm kind and an on/off switch. Row clicks are reported to the constructor's listeners
 * with the row position, and switch changes with the area id. The adapter uses the caller's list
 * itself, so removeItem also changes that list and getData returns the same object.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.suke.widget.SwitchButton;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.RailInfoBean;

public class RailAdapter extends SwipeMenuAdapter {

    private Context context;
    /**
     * The constructor replaces this empty list with its argument. A null argument gives zero rows
     * through getItemCount.
     */
    private List<RailInfoBean> data = new ArrayList<>();
    private LayoutInflater inflater;
    private OnBindListener bindListener;
    private OnUnbindListener unbindListener;
    private OnItemClickListener itemClickListener;

    public RailAdapter(Context context, List<RailInfoBean> list,
                       OnBindListener bindListener,
                       OnUnbindListener unbindListener,
                       OnItemClickListener itemClickListener) {
        this.bindListener = bindListener;
        this.unbindListener = unbindListener;
        this.itemClickListener = itemClickListener;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = list;
    }
    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_rail, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        // Builds the holder on the content view that SwipeMenuAdapter passes in.
        return createViewHolder(realContentView, viewType);
    }

    public RailViewHolder createViewHolder(View parent, int viewType) {
        return new RailViewHolder(parent);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RailViewHolder) holder, position);
    }

    public void bindItem(final RailViewHolder holder, final int position) {

        final RailInfoBean item = data.get(position);
        // Resets any scroll left on a recycled row so the row starts unshifted.
        holder.itemLayout.scrollTo(0,0);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time. It stays correct after removeItem only
                // because notifyDataSetChanged rebinds every row.
                itemClickListener.onItemClick(v, position);
            }
        });

        holder.areaName.setText(item.getAreaname());
        holder.location.setText(item.getAddress());
        // Shows the alarm kind in parentheses. For example, type "1" shows (出围栏报警).
        holder.alarmType.setText("(" + alarmTypeText(item.getAlarmtype()) + ")");

        // Set before this item's listener is attached, so this initial state never calls
        // bindListener for this item. Type "3" shows the switch unchecked.
        holder.bindSwitch.setOnCheckedChangeListener((SwitchButton.OnCheckedChangeListener) null);
        // getAlarmtype must not be null. Any value other than "3", such as "0" or "2", shows the
        // switch checked.
        if(!item.getAlarmtype().equals("3")){
            holder.bindSwitch.setChecked(true);
        } else {
            holder.bindSwitch.setChecked(false);
        }

        // Attached after setChecked, so only later toggles call bind or unbind with this row's
        // area id.
        holder.bindSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    bindListener.bind(item.getAreaid());
                } else {
                    unbindListener.unbind(item.getAreaid());
                }
            }
        });



    }

    @Override
    public int getItemCount() {
        return this.data != null ? this.data.size() : 0;
    }


    public void removeItem(int position) {
        // Later rows shift up. List.remove throws IndexOutOfBoundsException for a position outside
        // the list.
        this.data.remove(position);
        // Rebinds every row, so each row's click listener gets its new position.
        notifyDataSetChanged();
    }


    private String alarmTypeText(String type) {
        String text;
        // Integer.parseInt throws NumberFormatException for a non-numeric type. 0 and any value
        // outside 0 to 2, such as 3, get the entering text, 1 the leaving text, and 2 the combined
        // text.
        switch (Integer.parseInt(type)) {
            case 0:
                text = "进围栏报警";
                break;
            case 2:
                text = "进出围栏报警";
                break;
            case 1:
                text = "出围栏报警";
                break;
            default:
                text = "进围栏报警";
                break;

        }
        return text;
    }


    public List<RailInfoBean> getData() {
        return data;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnBindListener {
        void bind(String areaId);
    }

    public interface OnUnbindListener {
        void unbind(String areaId);
    }

}
