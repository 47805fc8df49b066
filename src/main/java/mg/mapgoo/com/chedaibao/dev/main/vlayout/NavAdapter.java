/*
 * Shows one navigation row with four entry layouts as a single item of a vlayout DelegateAdapter,
 * once invalidate has been called. Binding makes this adapter the click listener of each of the
 * four layouts. onClick forwards the clicked view unchanged, so the NavClickListener tells the
 * entries apart by the view it receives, such as its id.
 */
package mg.mapgoo.com.chedaibao.dev.main.vlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mapgoo.chedaibaodscd.baidu.R;

public class NavAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
{
    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * False until invalidate is called, which keeps the row hidden (zero items) until then.
     */
    private boolean dataReady;
    private NavClickListener navClickListener;

    public NavAdapter(Context context, LayoutHelper layoutHelper)
    {
        this.context = context;
        this.layoutHelper = layoutHelper;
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
        bindHolder((NavHolder) holder, position);
    }

    public static class NavHolder extends RecyclerView.ViewHolder
    {
        private LinearLayout scanLayout, maintenanceLayout, eryaLayout, msgBoxLayout;

        public NavHolder(View itemView)
        {
            super(itemView);
            scanLayout = (LinearLayout) itemView.findViewById(R.id.llScan);
            maintenanceLayout = (LinearLayout) itemView.findViewById(R.id.llMainten);
            eryaLayout = (LinearLayout) itemView.findViewById(R.id.llErya);
            msgBoxLayout = (LinearLayout) itemView.findViewById(R.id.llMsgBox);
        }
    }

    public NavHolder createHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.new_home_nav_1, parent, false);
        return new NavHolder(view);
    }

    public void bindHolder(NavHolder holder, int position)
    {
        // Listeners are set on every bind, so a recycled holder still reports to this adapter.
        holder.scanLayout.setOnClickListener(this);
        holder.maintenanceLayout.setOnClickListener(this);
        holder.eryaLayout.setOnClickListener(this);
        holder.msgBoxLayout.setOnClickListener(this);
    }

    @Override
    public int getItemCount()
    {
        return dataReady ? 1 : 0;
    }

    public void invalidate() {
        dataReady = true;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v)
    {
        // Clicks are dropped while no listener is set.
        if (navClickListener != null)
        {
            navClickListener.onNavClick(v);
        }
    }

    public interface NavClickListener
    {
        void onNavClick(View v);
    }

    public void setOnNavClickListener(NavClickListener navClickListener)
    {
        this.navClickListener = navClickListener;
    }
}
