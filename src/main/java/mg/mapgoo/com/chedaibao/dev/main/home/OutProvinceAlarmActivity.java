/*
 * Shows a paged list of out-of-province alarm records with pull-to-refresh and load-more paging.
 * initData and onRefresh ask AlarmPresenter2 for page 1, and onLoadMoreRequested asks for the next
 * page. The presenter answers through onAlarmGeted or onAlarmGetedError. currentPage, totalPage
 * and loadMode are shared between the request side and these callbacks: loadMode 0 or 1 makes a
 * result replace the list, and 2 makes it append.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.MapGooSwipeRefreshLayout;

import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.OutProvinceAlarm;
import mg.mapgoo.com.chedaibao.pub.Constants;
import mg.mapgoo.com.chedaibao.pub.RecyclerDividerDecoration;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

public class OutProvinceAlarmActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, AlarmView2 {

    private MapGooSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private OutProvinceAlarmAdapter adapter;

    private int totalPage;
    private int currentPage;
    /**
     * Mode of the request in flight, read by the callbacks: 0 and 1 build a new adapter, 2 appends
     * a page to the existing one.
     */
    private int loadMode;

    private View emptyView;

    private AlarmPresenter2 presenter;
    private List<OutProvinceAlarm.ResultBean> resultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so any base-class setup that runs there
        // already finds the layout.
        setContentView(R.layout.activity_out_province_alarm);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initActionBarTitle("车辆出省告警", true);
        refreshLayout = (MapGooSwipeRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.emptyView);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView
                .addItemDecoration(new RecyclerDividerDecoration(mContext, 0, R.drawable.recycler_view_divider));

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        presenter = new AlarmPresenter2(this, this);
        refreshLayout.autoRefresh();
        loadMode = 0;
        currentPage = 1;
        // Pages are counted from 1 and passed to the presenter as a string.
        presenter.loadAlarm(String.valueOf(currentPage));
    }

    @Override
    public void onAlarmGeted(OutProvinceAlarm bean) {
        if (bean != null) {
            emptyView.setVisibility(View.GONE);
            resultList = bean.getResult();
            // Rounds up to whole pages: with a page size of 10, a total of 25 gives (25 + 9) / 10
            // = 3 pages, and a total of 20 gives exactly 2.
            totalPage = (bean.getPageinfo().getTotal() + Constants.PAGE_SIZE - 1) / Constants.PAGE_SIZE;
            // A null or empty page changes nothing in the list, so the current adapter keeps the
            // rows it already shows.
            if (resultList != null && resultList.size() != 0) {
                switch (loadMode) {
                    case 0:
                    case 1:
                        adapter = new OutProvinceAlarmAdapter(R.layout.stay_alarm_list_item, resultList);
                        // A new adapter is built for each first-page result, so the load-more
                        // listener has to be attached again every time.
                        adapter.setOnLoadMoreListener(this, recyclerView);
                        recyclerView.setAdapter(adapter);
                        break;
                    case 2:
                        adapter.addData(resultList);
                        adapter.loadMoreComplete();
                        break;
                }
            }
        }
        // Reached for every result, including a null bean, so the refresh spinner always stops.
        refreshLayout.refreshComplete();
    }

    @Override
    public void onAlarmGetedError(String msg) {
        if (adapter == null || adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        ToastUtils.showToast(this, msg);
        // The failed page number is given back, so the next load-more request asks for the same
        // page again.
        if (loadMode == 2 && adapter != null) {
            currentPage--;
            adapter.loadMoreFail();
        }
        refreshLayout.refreshComplete();
    }

    @Override
    public void onRefresh() {
        refreshLayout.autoRefresh();
        loadMode = 0;
        currentPage = 1;
        presenter.loadAlarm(String.valueOf(currentPage));
    }

    @Override
    public void onLoadMoreRequested() {
        loadMode = 2;
        // The page moves forward before the check. Once it passes totalPage it stays there, and
        // the adapter is told there is nothing more to load.
        currentPage++;
        // The check and the request run from the view's message queue, after the adapter's
        // load-more callback has returned.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (currentPage > totalPage) {
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                    }
                } else {
                    presenter.loadAlarm(String.valueOf(currentPage));
                }
            }
        });
    }
}
