/*
 * Lists this week's installations in a RecyclerView with pull-to-refresh and paged load-more. The
 * page number and load mode are fields shared between the request side (initData, onRefresh,
 * onLoadMoreRequested) and the WeekInstallView callbacks. A response is therefore handled
 * according to whatever loadMode holds when it arrives. A refresh rebuilds the adapter from page
 * 1, load-more appends to it, and a failed load-more rolls the page counter back.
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
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;
import mg.mapgoo.com.chedaibao.pub.Constants;
import mg.mapgoo.com.chedaibao.pub.RecyclerDividerDecoration;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

/**
 * 本周安装
 */
public class WeekInstallActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, WeekInstallView {

    private MapGooSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private WeekInstallPresenter presenter;
    private WeekInstallAdapter adapter;
    private View emptyView;

    private int pageIndex;
    /**
     * Recomputed from the server's total on each non-null response, and 0 until the first one
     * arrives.
     */
    private int totalPages;
    // 0、1 为刷新，2 为加载更多
    private int loadMode;
    private List<WeekInstallBean.InfoBean> infoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_week_report);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initActionBarTitle("本周安装", true);

        refreshLayout = (MapGooSwipeRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.emptyView);

        emptyView = findViewById(R.id.emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecyclerDividerDecoration(mContext,
                0,
                R.drawable.recycler_view_divider));

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        presenter = new WeekInstallPresenter(this, this);
        refreshLayout.autoRefresh();
        loadMode = 0;
        pageIndex = 1;
        presenter.loadWeekInstall(String.valueOf(pageIndex));
    }

    @Override
    public void onRefresh() {
        refreshLayout.autoRefresh();
        loadMode = 0;
        pageIndex = 1;
        presenter.loadWeekInstall(String.valueOf(pageIndex));
    }

    @Override
    public void onWeekDataGeted(WeekInstallBean result) {
        if (result != null) {
            emptyView.setVisibility(View.GONE);
            infoList = result.getInfo();
            // Ceiling division: if PAGE_SIZE were 10, a total of 25 gives (25 + 9) / 10 = 3 pages,
            // and a total of 0 gives 0.
            totalPages = (result.getTotal() + Constants.PAGE_SIZE - 1) / Constants.PAGE_SIZE;
            // A null or empty page leaves the adapter and the list untouched.
            if (infoList != null && infoList.size() != 0) {
                switch (loadMode) {
                    case 0:
                    case 1:
                        // Modes 0 and 1 replace the adapter, which drops any pages appended
                        // earlier and re-attaches the load-more listener.
                        adapter = new WeekInstallAdapter(R.layout.week_install_list_item, infoList);
                        adapter.setOnLoadMoreListener(this, recyclerView);
                        recyclerView.setAdapter(adapter);
                        break;
                    case 2:
                        adapter.addData(infoList);
                        adapter.loadMoreComplete();
                        break;
                }
            }
        }
        refreshLayout.finishRefresh();
    }

    @Override
    public void onWeekDataError(String error) {
        // The empty view appears only when nothing is listed; if rows are already shown, only the
        // toast appears.
        if (adapter == null || adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        ToastUtils.showToast(this, error);
        if (loadMode == 2 && adapter != null) {
            // Undoes the increment from onLoadMoreRequested, so the next load-more asks for the
            // same page again.
            pageIndex--;
            adapter.loadMoreFail();
        }
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        loadMode = 2;
        // Increments before the bounds check. With totalPages 3, the call after page 3 sees 4 and
        // ends loading instead of fetching.
        pageIndex++;
        // The check and the request run later from the view's message queue, not inside this
        // callback.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (pageIndex > totalPages) {
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                    }
                } else {
                    presenter.loadWeekInstall(String.valueOf(pageIndex));
                }
            }
        });
    }


}
