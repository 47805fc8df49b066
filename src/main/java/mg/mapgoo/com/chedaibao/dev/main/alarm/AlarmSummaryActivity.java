/*
 * Shows a paged, pull-to-refresh list of alarms for the date passed in the intent, with keyword
 * search, a type filter chosen from that day's per-type counts, and a row tap that opens a web
 * page for that object. User actions set pageIndex and loadType and call request, which builds an
 * AlarmRequestBean for AlarmListPresenter. The presenter calls back onTotalAlartGeted or
 * onTotalArartFailed, which use loadType to decide between replacing the adapter and appending to
 * it. The filter button goes through AlarmSummaryPresenter to onSummaryLoaded, whose dialog choice
 * restarts the list.
 */
package mg.mapgoo.com.chedaibao.dev.main.alarm;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.CustomActionBar;
import com.mapgoo.widget.MapGooSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.dev.domain.AlarmFilterBean;
import mg.mapgoo.com.chedaibao.dev.domain.AlarmListBean;
import mg.mapgoo.com.chedaibao.dev.domain.AlarmRequestBean;
import mg.mapgoo.com.chedaibao.dev.domain.AlarmSumBean;
import mg.mapgoo.com.chedaibao.pub.Constants;
import mg.mapgoo.com.chedaibao.pub.RecyclerDividerDecoration;
import mg.mapgoo.com.chedaibao.utils.AlarmTypes;
import mg.mapgoo.com.chedaibao.utils.BeanUtils;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

/**
 * Title: AlarmSummaryActivity
 * <p>
 * Description:报警汇总/详情 列表
 */
public class AlarmSummaryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, 
        CustomActionBar.OnSearchViewSubmitListener, 
        AlarmListView, AlarmSummaryView {

    private MapGooSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;

    private AlarmListAdapter alarmAdapter;
    private AlarmListPresenter listPresenter;
    private AlarmSummaryPresenter summaryPresenter;

    /**
     * pageIndex is 1-based; totalPages is the page count from the last successful response and
     * bounds load-more.
     */
    private int pageIndex;
    private int totalPages;
    private int loadType;//0-搜索，1-下拉刷新，2-上拉加载更多
    
    /**
     * Holds the last request built by request; load-more reuses it with only the page changed, so
     * the same search key and type stay in effect.
     */
    private AlarmRequestBean requestBean;
    private List<AlarmListBean.InfoBean> alarmList;
    private String currentDate, alarmType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the superclass onCreate so the views already exist for any
        // lookup made during it.
        setContentView(R.layout.activity_alarm_sum);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        //设置ActionBar标题
        initActionBarTitle("", true);
        //显示搜索框
        actionBar.showSearchView();
        actionBar.setOnSearchViewSubmitListener(this);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setRightButton(R.id.filter_right, R.drawable.ic_main_monitor_top_right);
        actionBar.updateActionBar();

        swipeRefreshLayout = (MapGooSwipeRefreshLayout) findViewById(R.id.refreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.emptyView);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecyclerDividerDecoration(mContext, 0, R.drawable.recycler_view_divider));
    }

    @Override
    protected void initData() {
        alarmType = getIntent().getStringExtra("alarm_type");
        currentDate = getIntent().getStringExtra("current_date");
        listPresenter = new AlarmListPresenter(this, this);
        summaryPresenter = new AlarmSummaryPresenter(this, this);
        pageIndex = 1;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every return to the foreground reloads page 1 as a refresh with the current type filter,
        // dropping any pages loaded before.
        swipeRefreshLayout.autoRefresh();
        pageIndex = 1;
        request(pageIndex, 1, "", alarmType);
    }

    @Override
    public void onTotalAlartGeted(AlarmListBean bean) {
        if (bean != null) {
            alarmList = bean.getInfo();
            totalPages = bean.getPcount();

            // Search and refresh build a new adapter over the received page, replacing all earlier
            // rows; load-more appends to the existing adapter and clears its loading state.
            switch (loadType) {
                case 0:
                case 1:
                    alarmAdapter = new AlarmListAdapter(
                            R.layout.fragment_alarm_list_item, alarmList);
                    alarmAdapter.setOnItemClickListener(this);
                    alarmAdapter.setOnLoadMoreListener(this, recyclerView);

                    recyclerView.setAdapter(alarmAdapter);
                    break;
                case 2:
                    alarmAdapter.addData(alarmList);
                    alarmAdapter.loadMoreComplete();
                    break;

            }

        }
        // The empty view is hidden and the spinner stopped on every success callback, even when
        // the bean is null.
        emptyView.setVisibility(View.GONE);
        swipeRefreshLayout.stopRefreshing();
    }

    @Override
    public void onTotalArartFailed(String reason) {
        // The empty view appears only when no rows are shown, so a failed refresh leaves an
        // earlier list visible.
        if (alarmAdapter == null || alarmAdapter.getItemCount() == 0)
            emptyView.setVisibility(View.VISIBLE);
        swipeRefreshLayout.stopRefreshing();
        ToastUtils.showToast(mContext, reason);
        // A failed load-more undoes the page increment, so the next retry asks for the same page
        // again.
        if (loadType == 2 && alarmAdapter != null) {
            pageIndex--;
            alarmAdapter.loadMoreFail();
        }
    }

    @Override
    public void onSubmit(String key) {
        pageIndex = 1;
        // Searches pass an empty type, so no type filter is sent, but the alarmType field is kept
        // and the next refresh applies it again.
        request(pageIndex, 0, key, "");
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        request(pageIndex, 1, "", alarmType);
    }

    @Override
    public void onLoadMoreRequested() {
        loadType = 2;
        // The page number is advanced first and checked later; e.g. with totalPages 3, a request
        // after page 3 makes pageIndex 4, which ends loading without calling the server. This
        // needs request to have set requestBean already.
        pageIndex++;
        // The check runs in a posted Runnable, on the UI thread after the current callback
        // returns.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (pageIndex > totalPages) {
                    if (alarmAdapter != null)
                        alarmAdapter.loadMoreEnd();
                } else {
                    requestBean.setP(String.valueOf(pageIndex));
                    listPresenter.loadAlarmList(requestBean);
                }
            }
        });

    }

    public void request(int index, int type, String key, String alarmType) {
        swipeRefreshLayout.autoRefresh();

        loadType = type;

        requestBean = new AlarmRequestBean();
        requestBean.setP(String.valueOf(index));
        requestBean.setSearkey(key);
        requestBean.setStime(currentDate);
        // The query covers the custom day given by currentDate, with Constants.PAGE_SIZE rows per
        // page.
        requestBean.setSltDay("custom");
        if (!TextUtils.isEmpty(alarmType)) {
            requestBean.setAlarmtype(alarmType);
        }
        requestBean.setPsize(String.valueOf(Constants.PAGE_SIZE));

        listPresenter.loadAlarmList(requestBean);
    }

    /**
     * 右上角筛选：按当天各类型的报警数选择报警类型
     */
    @Override
    public void onMenuClick(int id) {
        if (id == R.id.filter_right) {
            summaryPresenter.loadSummary(currentDate);
        } else {
            super.onMenuClick(id);
        }
    }

    @Override
    public void onSummaryLoaded(AlarmSumBean data) {
        final List<String> types = new ArrayList<>();
        List<AlarmFilterBean> filters = new ArrayList<>();
        // The TreeMap orders the dialog rows by key, and types is filled in the same loop, so
        // index which in the click handler matches the row shown; each key's "alarmType" prefix is
        // stripped, e.g. "alarmType12" becomes "12".
        for (Map.Entry<String, Integer> entry : new TreeMap<>(BeanUtils.toIntegerMap(data)).entrySet()) {
            AlarmFilterBean filter = new AlarmFilterBean();
            filter.setAlarmName(AlarmTypes.getAlarmName(entry.getKey()));
            filter.setAlarmValue(String.valueOf(entry.getValue()));
            filters.add(filter);
            types.add(entry.getKey().replace("alarmType", ""));
        }
        new AlertDialog.Builder(mContext).setTitle(R.string.alarm_filter_title)
                .setAdapter(new AlarmFilterAdapter(mContext, filters), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen type is stored in the field, so later refreshes and onStart
                        // keep filtering by it.
                        alarmType = types.get(which);
                        pageIndex = 1;
                        request(pageIndex, 1, "", alarmType);
                    }
                }).show();
    }

    @Override
    public void onSummaryFailed(String reason) {
        ToastUtils.showToast(mContext, reason);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AlarmListBean.InfoBean infoBean = (AlarmListBean.InfoBean) adapter.getItem(position);
        // The browser screen receives the object and hold ids, a URL template with two %s
        // placeholders, and the list date as the query time.
        Intent intent = new Intent(mContext, BrowserActivity.class);
        intent.putExtra("objectID", String.valueOf(infoBean.getObjectID()));
        intent.putExtra("holdID", String.valueOf(infoBean.getHoldID()));
        intent.putExtra("url", "http://app.example/v4/H5/MessageBox/MessageList_all.aspx?holdId=%s&objectId=%s");
        intent.putExtra("queryTime", currentDate);
        startActivity(intent);
    }
}
