/*
 * Turns a fault-alarm bean into a flat list of rows for one section of a vlayout DelegateAdapter.
 * buildContentList walks each head's child list and makes one child row (view type 200) for each
 * non-null alarm. It then adds a single "查看更多" row (type 300) when the total alarm count is above
 * 20 and no more than 20 children were loaded. getItemViewType, getItemCount and onBindViewHolder
 * all read that contentList, so every data change goes through buildContentList before
 * notifyDataSetChanged. Child clicks go to an ItemClickListener with the row's ContentBean, and
 * the more row opens HomeAlarmMoreActivity with the group name from setData.
 */
package mg.mapgoo.com.chedaibao.dev.main.vlayout;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.CMAdapterBean;
import mg.mapgoo.com.chedaibao.dev.domain.CMChild;
import mg.mapgoo.com.chedaibao.dev.domain.CMHead;
import mg.mapgoo.com.chedaibao.dev.domain.ContentBean;
import mg.mapgoo.com.chedaibao.dev.main.new_home.HomeAlarmMoreActivity;

/**
 * 故障报警适配器
 */
public class AlarmAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder>
{
    private Context context;
    private LayoutHelper layoutHelper;

    /**
     * headList and childList run in parallel: child list i holds the alarms under head i.
     */
    private ArrayList<CMHead> headList;
    private ArrayList<ArrayList<CMChild>> childList;
    private CMAdapterBean alarmBean;
    /**
     * The flat row list that drives the adapter. It is rebuilt whole on each data change and is
     * never null after construction.
     */
    private List<ContentBean> contentList;
    private String groupName;

    public AlarmAdapter(Context context, LayoutHelper layoutHelper, CMAdapterBean alarmBean) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.alarmBean = alarmBean;
        // A null bean gives an empty list and leaves headList and childList null, which is why
        // clearData returns early in that case.
        if (alarmBean == null)
        {
            contentList = new ArrayList<>();
        }
        else {
            headList = alarmBean.getHeadList();
            childList = alarmBean.getCMChild();
            contentList = buildContentList(headList, childList);
        }


    }

    /**
     * Replaces the bean and keeps groupName, which the more row later passes to
     * HomeAlarmMoreActivity.
     */
    public void setData(CMAdapterBean alarmBean,String groupName)
    {
        this.groupName = groupName;
        this.headList = alarmBean.getHeadList();
        this.childList = alarmBean.getCMChild();
        // alarmBean must be assigned before buildContentList runs, because that method reads the
        // total alarm count from this field, not from its arguments.
        this.alarmBean = alarmBean;
        this.contentList = buildContentList(headList, childList);
        notifyDataSetChanged();
    }

    public void clearData()
    {
        // Empties the bean's own head and child lists in place, then rebuilds. The bean's alarm
        // count is kept, so a count above 20 still yields the lone more row, because 0 children is
        // at most 20.
        if (alarmBean == null) return;
        this.headList.clear();
        this.childList.clear();
        this.contentList = buildContentList(headList, childList);
        notifyDataSetChanged();
    }

    /**
     * Also stores the rows in contentList as a side effect. childList must have an entry for every
     * head index. For example, two heads with 8 and 4 alarms and an alarm count of 35 give 12
     * child rows plus one more row, 13 items in all. With 25 loaded children the more row is left
     * out.
     */
    private List<ContentBean> buildContentList(ArrayList<CMHead> headList, ArrayList<ArrayList<CMChild>> childList) {
        contentList = new ArrayList<>();
        int childCount = 0;
        for (int i = 0; i < headList.size(); i++) {

            ArrayList<CMChild> childlist = childList.get(i);
            // childCount includes null entries, even though they produce no row.
            childCount += childlist.size();
            for (int i1 = 0; i1 < childlist.size(); i1++)
            {
                CMChild datum = childlist.get(i1);
                if (datum == null) continue;
                ContentBean bean1 = new ContentBean();
                bean1.setTvCName(datum.getVehiclenum());
                bean1.setTvCDes("位置 : "+datum.getAddr());
                bean1.setViewType(200);

                bean1.setAlarmid(datum.getAlarmid());
                bean1.setAlarmtypeid(datum.getAlarmtypeid());
                bean1.setLat(datum.getLat());
                bean1.setLon(datum.getLon());
                bean1.setObjectid(datum.getObjectid());
                bean1.setAlarmType(datum.getAlarmType());

                contentList.add(bean1);
            }
        }

        int totalAlarmCount = alarmBean.getAlarmCount();//报警总数

        if (totalAlarmCount > 20 && childCount <= 20) //展示更多
        {
            ContentBean bean1 = new ContentBean();
            bean1.setViewType(300);
            contentList.add(bean1);
        }

        return contentList;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view types match those set by buildContentList. An unknown type falls back to a
        // child row.
        RecyclerView.ViewHolder holder;
        // 100: 组, 200: 子项, 300: 查看更多
        switch (viewType) {
            case 100:
                holder = new AlarmGroupHolder(LayoutInflater.from(context).inflate(R.layout.new_frag_item_group, parent, false));
                break;
            case 200:
                holder = new AlarmChildHolder(LayoutInflater.from(context).inflate(R.layout.new_frag_item_child, parent, false));
                break;

            case 300:
                // The more row is built in code: full width, wrap-content height, centred text
                // with 30 px vertical padding.
                TextView childView = new TextView(context);
                childView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                childView.setText("查看更多");
                childView.setTextSize(16);
                childView.setPadding(0,30,0,30);
                childView.setGravity(Gravity.CENTER);

                holder = new AlarmMoreHolder(childView);
                break;
            default:
                holder = new AlarmChildHolder(LayoutInflater.from(context).inflate(R.layout.new_frag_item_child, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof AlarmGroupHolder) {
            String gName = contentList.get(position).getTvGName();
            Spanned html = Html.fromHtml(gName + "<font color=#1b82d2>" + "(" + contentList.get(position).getTotalCount() + ")</font>");
            ((AlarmGroupHolder) holder).titleView.setText(html);
        } else if (holder instanceof AlarmChildHolder) {
            // The position is stored on the item view so that AlarmChildHolder.onClick can look up
            // this row's bean.
            holder.itemView.setTag(position);
            ((AlarmChildHolder) holder).nameView.setText(contentList.get(position).getTvCName());
            ((AlarmChildHolder) holder).descView.setText(contentList.get(position).getTvCDes());

            // Alarm types 0 to 5 each pick an icon. Any other value leaves the icon's background
            // as it was.
            switch (contentList.get(position).getAlarmType())
            {
                case 0: //断电
                    ((AlarmChildHolder) holder).icon.setBackgroundResource(R.drawable.powecut_icon);
                    break;
                case 1: //2点
                    ((AlarmChildHolder) holder).icon.setBackgroundResource(R.drawable.twopoint_icon);
                    break;
                case 2: //超速
                    ((AlarmChildHolder) holder).icon.setBackgroundResource(R.drawable.overstepping_icon);
                    break;
                case 3: //长停
                    ((AlarmChildHolder) holder).icon.setBackgroundResource(R.drawable.longstop_icon);
                    break;
                case 4: //移位
                    ((AlarmChildHolder) holder).icon.setBackgroundResource(R.drawable.ic_location_move_alarm);
                    break;
                case 5: //低电
                    ((AlarmChildHolder) holder).icon.setBackgroundResource(R.drawable.ic_low_power_alarm);
                    break;
            }


        }
        else if (holder instanceof AlarmMoreHolder)
        {
            ((AlarmMoreHolder) holder).setOnMoreClickListener(new AlarmMoreHolder.MoreClickListener()
            {
                @Override
                public void onMoreClick(View v)
                {
                    // groupName is read at click time, so it is the latest value passed to
                    // setData, or null if only the constructor ran.
                    Intent intent = new Intent(context, HomeAlarmMoreActivity.class);
                    intent.putExtra("groupname", groupName);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return contentList.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    /**
     * 组
     */
    public static class AlarmGroupHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView arrowView;

        public AlarmGroupHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvName);
            arrowView = (ImageView) itemView.findViewById(R.id.ivArr);
        }
    }

    /**
     * 子项
     */
    public class AlarmChildHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView icon;
        private TextView nameView;
        private TextView carNumView;
        private TextView descView;

        public AlarmChildHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.ivLeft);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            carNumView = (TextView) itemView.findViewById(R.id.tvCarNum);
            descView = (TextView) itemView.findViewById(R.id.tvDes);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag holds the adapter position set in onBindViewHolder, which indexes
            // contentList.
            if(itemClickListener!=null){
                itemClickListener.onAlarmClick(v, contentList.get((Integer) v.getTag()));
            }
        }
    }

    /**
     * 更多
     */
    public static class AlarmMoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        /**
         * Set by the adapter on every bind. onClick calls it without a null check.
         */
        private MoreClickListener clickListener = null;

        public AlarmMoreHolder(View itemView)
        {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void setOnMoreClickListener(MoreClickListener clickListener)
        {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v)
        {
            clickListener.onMoreClick(v);
        }

        interface MoreClickListener
        {
            void onMoreClick(View v);
        }
    }

    /**
     * Receives the clicked item view and the ContentBean for that row.
     */
    public interface ItemClickListener {
        void onAlarmClick(View itemView, ContentBean entity);
    }

    private ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
