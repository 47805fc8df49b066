/*
 * Wraps a four-column grid of filter entries as one item of a vlayout DelegateAdapter. The item
 * count stays 0 until invalidate is called, after which a single holder hosts an inner
 * RecyclerView. Each bind reads the show list from AppFilterManager, appends a "更多" entry, and
 * sets a new inner adapter with this class as its click listener. onItemClick then maps the
 * clicked position back into that same list and forwards the Filter.
 */
package mg.mapgoo.com.chedaibao.dev.main.vlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.LinkedList;

import mg.mapgoo.com.chedaibao.dev.domain.AppFilterManager;
import mg.mapgoo.com.chedaibao.dev.domain.Filter;
import mg.mapgoo.com.chedaibao.dev.main.new_home.ScrollGridLayoutManager;

/**
 * 九宫格适配器
 */
public class FilterAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder>
implements BaseQuickAdapter.OnItemClickListener
{
    private Context context;
    /**
     * Fully qualified because the inner grid adapter has the same simple name as this class.
     */
    private mg.mapgoo.com.chedaibao.dev.main.new_home.FilterAdapter filterAdapter;
    /**
     * The list last handed to the inner adapter. onItemClick indexes into it, so its positions
     * match the grid's.
     */
    private LinkedList<Filter> filterList;
    private boolean dataReady;
    private LayoutHelper layoutHelper;
    private FilterClickListener filterClickListener;

    public FilterAdapter(Context context, LayoutHelper layoutHelper)
    {
        this.context = context;
        this.layoutHelper = layoutHelper;
    }

    public void invalidate() {
        dataReady = true;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper()
    {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindFilters((FilterGridHolder) holder, position);
    }

    public static class FilterGridHolder extends RecyclerView.ViewHolder
    {
        private RecyclerView recyclerView;

        public FilterGridHolder(View itemView)
        {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }

    public FilterGridHolder createHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.grid_sub_layout, parent, false);
        return new FilterGridHolder(view);
    }

    public void bindFilters(FilterGridHolder holder, int position)
    {
        holder.recyclerView.setLayoutManager(new ScrollGridLayoutManager(context, 4));//定义一行放置4个馆

        //获取馆
        filterList = AppFilterManager.getInstance().getAppFilter().getShowList();
        // "更多" is appended last, so it is the final cell of the grid.
        filterList.add(new Filter("更多", R.drawable.app_more_ic));

        filterAdapter = new mg.mapgoo.com.chedaibao.dev.main.new_home.FilterAdapter(R.layout.filter_item_child, filterList);
        filterAdapter.setOnItemClickListener(this);
        holder.recyclerView.setAdapter(filterAdapter);
    }

    @Override
    public int getItemCount()
    {
        // At most one row: the whole grid.
        return dataReady ? 1 : 0;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        // Grid clicks are dropped while no listener is set.
        if (filterClickListener != null)
        {
            filterClickListener.onFilterClick(filterList.get(position));
        }
    }

    public interface FilterClickListener
    {
        void onFilterClick(Filter filter);
    }

    public void setOnFilterClickListener(FilterClickListener filterClickListener)
    {
        this.filterClickListener = filterClickListener;
    }
}
