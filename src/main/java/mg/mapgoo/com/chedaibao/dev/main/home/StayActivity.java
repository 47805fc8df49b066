/*
 * Shows a paged list of stay alarm records with pull-to-refresh and load-more paging, using
 * StayPresenter. initData and onRefresh request page 1, onLoadMoreRequested requests the next
 * page, and results come back through onGetedSuccess or onGetedError. currentPage, totalPage and
 * loadMode are shared between the requests and the callbacks. Modes 0 and 1 rebuild the adapter
 * from the result, and mode 2 appends the result to the current rows.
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
import mg.mapgoo.com.chedaibao.dev.domain.StayBean;
import mg.mapgoo.com.chedaibao.pub.Constants;
import mg.mapgoo.com.chedaibao.pub.RecyclerDividerDecoration;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

public class StayActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, StayCallback {

    private MapGooSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StayAlarmAdapter adapter;

    private int totalPage;
    private int currentPage;
    /**
     * Set before each request so the callback knows whether to replace the list (0, 1) or add to
     * it (2).
     */
    private int loadMode;

    private View emptyView;

    private StayPresenter presenter;
    /**
     * Holds only the most recent page received, not the whole list shown.
     */
    private List<StayBean.InfoBean> infoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_stay);
        // The layout is set before super.onCreate, so base-class setup that runs there can already
        // see it.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initActionBarTitle("二押停留报警", true);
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
        presenter = new StayPresenter(this, this);
        refreshLayout.autoRefresh();
        loadMode = 0;
        currentPage = 1;
        // Paging starts at 1, and the number is sent as a string.
        presenter.loadStay(String.valueOf(currentPage));
    }

    @Override
    public void onGetedSuccess(StayBean bean) {
        if (bean != null) {
            emptyView.setVisibility(View.GONE);
            infoList = bean.getInfo();
            // Whole pages, rounded up: a total of 31 with a page size of 10 gives (31 + 9) / 10 =
            // 4.
            totalPage = (bean.getTotal() + Constants.PAGE_SIZE - 1) / Constants.PAGE_SIZE;
            // An empty or missing info list leaves the adapter and its current rows untouched.
            if (infoList != null && infoList.size() != 0) {
                switch (loadMode) {
                    case 0:
                    case 1:
                        adapter = new StayAlarmAdapter(R.layout.stay_alarm_list_item, infoList);
                        // Each rebuilt adapter needs its own load-more hookup, which is why this
                        // sits inside the first-page branch.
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
        // Stops the spinner on every success callback, including one with a null bean.
        refreshLayout.refreshComplete();
    }

    @Override
    public void onGetedError(String msg) {
        if (adapter == null || adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        ToastUtils.showToast(this, msg);
        // Undoing the increment makes a retried load-more fetch the page that failed.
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
        presenter.loadStay(String.valueOf(currentPage));
    }

    @Override
    public void onLoadMoreRequested() {
        loadMode = 2;
        // Incremented before the bound check, so after the last page currentPage stays one past
        // totalPage while loadMoreEnd is shown.
        currentPage++;
        // Deferred to the view's queue so the check and request happen after the adapter's
        // callback finishes.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (currentPage > totalPage) {
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                    }
                } else {
                    presenter.loadStay(String.valueOf(currentPage));
                }
            }
        });
    }
}
