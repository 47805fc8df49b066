/*
 * Shows one titled section of the message-box alarm list with pull-to-refresh and paged loading,
 * and reports that section's count to the host activity. onRefresh and onLoadMoreRequested ask
 * MessageBoxPresenter for a page, and the presenter answers through onLayoutLoaded or
 * onLoadFailed, which fill the AlarmAdapter and toggle the empty view. pageIndex, totalCount,
 * previousTotal and pageItemCount are shared between these callbacks: the request side saves or
 * resets them, and the response side advances the page and recomputes the count. Tapping a row
 * opens BrowserActivity with that alarm's ids and coordinates.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.MapGooSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.dev.domain.VLayoutResult;
import mg.mapgoo.com.chedaibao.pub.ListDividerDecoration;
import mg.mapgoo.com.chedaibao.pub.UserManager;

public class AlarmMoreFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, MessageBoxCallback {
    private String alarmid;
    private MapGooSwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout emptyView;
    private RecyclerView recyclerView;
    private AlarmAdapter adapter;
    private MessageBoxPresenter presenter;

    /**
     * Rebuilt from scratch on every response, so it holds only the rows of the latest page, not
     * the whole list shown in the adapter.
     */
    private List<VLayoutResult.AlarmGroupListBean> alarmGroups;
    private int pageIndex = 1;//当前页码
    private int previousTotal = 0;//之前显示的条目
    private int totalCount = 0;    //标记列表的总记录数
    private int pageItemCount;//标记一页中消息条数，不满20条就不加载更多
    /**
     * Read from the "alarmNam" argument; only the response section whose title equals this string
     * is shown.
     */
    private String alarmName;
    /**
     * Passed back unchanged with each count to the host's resetTab, so the host can tell which tab
     * the count belongs to.
     */
    private int order;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_alarm_more, container, false);
        // getArguments() must be non-null and carry these keys; a missing "order" makes the int
        // unboxing throw NullPointerException.
        alarmid = (String) getArguments().get("alarmid");
        alarmName = (String) getArguments().get("alarmNam");
        order = (int) getArguments().get("order");

        emptyView = (RelativeLayout) contentView.findViewById(R.id.rl_datanull);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.alarmRecyclerView);
        swipeRefreshLayout = (MapGooSwipeRefreshLayout) contentView.findViewById(R.id.refreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter = new AlarmAdapter(R.layout.new_frag_item_child, new ArrayList<VLayoutResult.AlarmGroupListBean>() ,alarmid);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), 0, R.drawable.recycler_divider));
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);

        presenter = new MessageBoxPresenter(getActivity(), this);
        // onRefresh is called directly afterwards so that the first page request is sent as soon
        // as the view is created.
        swipeRefreshLayout.autoRefresh();
        onRefresh();
        return contentView;
    }

    @Override
    public void onLayoutLoaded(VLayoutResult result, boolean isRefresh) {
        // The page advances on every response, even one with no matching section, so the next
        // load-more asks for the following page; onLoadFailed leaves it unchanged, so a failed
        // page is requested again.
        pageIndex++;
        pageItemCount = 0;
        alarmGroups = new ArrayList<>();

        for (VLayoutResult.ResultBean resultBean : result.getResult()) {
            // Sections are matched by title; the first match is used and the loop then breaks, so
            // any later section with the same title is ignored.
            if (resultBean.getTitle().equals(alarmName)) {
                // Stops before touching views or casting the host once the fragment is detached;
                // the empty view below is still updated.
                if (getActivity() == null) break;
                for (VLayoutResult.ContentBean contentBean : resultBean.getContent()) {
                    // totalCount sums the server-side totals of every content block in the
                    // section, while pageItemCount counts only the rows actually received in this
                    // response.
                    totalCount += contentBean.getTotal();
                    alarmGroups.addAll(contentBean.getAlarmGroupList());

                    pageItemCount += contentBean.getAlarmGroupList().size();
                }
                // A refresh replaces the list and reports the server total; the host must be a
                // HomeAlarmMoreActivity, or the cast throws ClassCastException.
                if (isRefresh) {
                    swipeRefreshLayout.refreshComplete();
                    adapter.setNewData(alarmGroups);
                    ((HomeAlarmMoreActivity) getActivity()).resetTab(String.valueOf(totalCount),order);
                } else {
                    adapter.addData(alarmGroups);
                    adapter.loadMoreComplete();
                    // Example: 20 rows on the first page and 15 on the second give a pageItemCount
                    // of 15, which is below 20, so the reported count becomes the adapter size,
                    // 35. A page of 0 rows also calls loadMoreEnd. A full page of 20 reports the
                    // new adapter size only if the list grew past previousTotal; otherwise
                    // previousTotal is kept.
                    if (pageItemCount < 20) {
                        totalCount = adapter.getData().size();
                        if (pageItemCount == 0) adapter.loadMoreEnd();
                    } else if (adapter.getData().size() > previousTotal) {
                        //说明分页又查到数据
                        totalCount = adapter.getData().size();
                    } else {
                        //相同数据所以不需要更新
                        totalCount = previousTotal;
                    }
                    ((HomeAlarmMoreActivity) getActivity()).resetTab(String.valueOf(totalCount),order);
                }
                break;
            }
        }

        // Evaluated after every response, so a refresh whose section is missing or empty leaves
        // the empty view showing.
        emptyView.setVisibility(adapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadFailed(String errorMsg, boolean isRefresh) {
        // A refresh failure only stops the spinner; a load-more failure calls loadMoreComplete so
        // that the footer can request the same page again.
        if (isRefresh) {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
        } else {
            adapter.loadMoreComplete();
            Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        VLayoutResult.AlarmGroupListBean item = null;
        // The position is bounds-checked against the adapter data, so a click at a position past
        // the data rows is ignored.
        if (position < adapter.getData().size()) {
            item = (VLayoutResult.AlarmGroupListBean) adapter.getData().get(position);
        }

        if (item != null) {
            // The ids and coordinates are converted to strings before being put as intent extras.
            String objectid = String.valueOf(item.getObjectid());
            String alarmtype = String.valueOf(item.getAlarmtypeid());
            String alarmid = String.valueOf(item.getAlarmid());
            String lat = item.getLat() + "";
            String lon = item.getLon() + "";

            Intent intent = new Intent(getActivity(), BrowserActivity.class);
            intent.putExtra("objectID", objectid);
            intent.putExtra("alarmType", alarmtype);
            intent.putExtra("alarmId", alarmid);
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lon);
            intent.putExtra("url", "http://h5.example/v4/H5/" +
                    "MessageBox/MessageDetails.aspx?alarmId=%s&alarmType=%s" +
                    "&objectId=%s&lat=%s&lng=%s");
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Resets the paging state so that the page-1 response recomputes totalCount from zero and
        // the next load-more starts without a previous total.
        pageIndex = 1;
        totalCount = 0;
        previousTotal = 0;
        presenter.fetchMessageBox(UserManager.getInstance().getHoldId(), pageIndex, alarmid, true, true);
        // Hidden while the request is pending; onLayoutLoaded shows it again if the list is still
        // empty.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMoreRequested() {
        // The work is posted to the RecyclerView's queue instead of running inside the adapter
        // callback. previousTotal keeps the count from before this request, so onLayoutLoaded can
        // tell whether a full page added rows.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                previousTotal = totalCount;//存储上次加载的总记录数 便于判断是否成功加载数据
                totalCount = 0;//每页重新记录
                // A short last page ends paging without a request. A pageItemCount of 0 before the
                // first response still fetches; an empty page ends paging in onLayoutLoaded.
                if (pageItemCount < 20 && pageItemCount != 0) {//第一次不进入
                    if (adapter != null) adapter.loadMoreEnd();
                } else {
                    // pageIndex was already advanced by the previous response, so this call asks
                    // for the next page not yet shown.
                    presenter.fetchMessageBox(UserManager.getInstance().getHoldId(), pageIndex, alarmid, false, false);
                }
            }
        });
    }

}
