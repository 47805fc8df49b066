/*
 * 待续费 (awaiting renewal) vehicle list with paging, a fee filter held in a RadioGroup, and a name
 * search box, loaded through VehicleRenewalPresenter. Refresh, filter change, search submit,
 * clearing the search box and event type 4101 all reset to page 1 in mode 0. Each of them passes
 * the current page, filter value and search name to loadVehicleRenewal. Results come back in
 * onGetVehicleRenewalSuccess or onGetVehicleRenewalError. The callbacks read loadMode to choose
 * between rebuilding the list (0 or 1) and appending a page (2). The activity registers with the
 * default EventBus in onCreate and unregisters in onDestroy, so it receives events only while
 * alive.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;
import com.mapgoo.widget.MapGooSwipeRefreshLayout;

import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.ToFeeBean;
import mg.mapgoo.com.chedaibao.pub.Constants;
import mg.mapgoo.com.chedaibao.pub.RecyclerDividerDecoration;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待续费车辆页面
 */
public class ToFeeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, TextWatcher,
        RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener, BaseQuickAdapter.RequestLoadMoreListener, VehicleRenewalView {


    private MapGooSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private VehicleRenewalPresenter presenter;
    private RadioGroup feeFilterGroup;
    private EditTextView searchView;
    private ToFeeAdapter adapter;
    private List<ToFeeBean.InfoBean> feeList;
    private View emptyView;

    private int currentPage;
    /**
     * 0 or 1 makes the next result rebuild the list, and 2 makes it append the next page.
     */
    private int loadMode;
    private int totalPage;

    /**
     * Sent as a string with every request. The radio buttons set it to 0, 10, 20 or 30.
     */
    private int feeFilter;
    /**
     * Search name sent with each request. It is null until the first search or clearing of the
     * box, then holds the submitted text or "".
     */
    private String objectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_to_fee);
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy, so a destroyed activity no
        // longer receives events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        initActionBarTitle("续费管理", true);
        refreshLayout = (MapGooSwipeRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        feeFilterGroup = (RadioGroup) findViewById(R.id.rg);
        emptyView = findViewById(R.id.emptyView);
        emptyView = findViewById(R.id.emptyView);
        searchView = (EditTextView) findViewById(R.id.searchETView);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView
                .addItemDecoration(new RecyclerDividerDecoration(mContext, 0, R.drawable.recycler_view_divider));

        refreshLayout.setOnRefreshListener(this);
        feeFilterGroup.setOnCheckedChangeListener(this);
        searchView.setOnEditorActionListener(this);
        searchView.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        presenter = new VehicleRenewalPresenter(this, this);

        refreshLayout.autoRefresh();//首先执行远程网络请求动画
        loadMode = 0;
        feeFilter = 0;//默认待续费 0
        currentPage = 1;
        // The first request goes out with objectName still null.
        presenter.loadVehicleRenewal(String.valueOf(currentPage), String.valueOf(feeFilter), objectName);
    }

    @Override
    public void onRefresh() {
        refreshLayout.autoRefresh();
        loadMode = 0;
        currentPage = 1;
        presenter.loadVehicleRenewal(String.valueOf(currentPage), String.valueOf(feeFilter), objectName);
    }

    @Override
    public void onLoadMoreRequested() {
        loadMode = 2;
        currentPage++;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // currentPage has already been advanced, so this compares the page about to be
                // requested with the last page. With 3 pages, the fourth request ends loading
                // instead of calling the presenter.
                if (currentPage > totalPage) {
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                    }
                } else {
                    presenter.loadVehicleRenewal(String.valueOf(currentPage), String.valueOf(feeFilter), objectName);
                }
            }
        });
    }

    @Override
    public void onGetVehicleRenewalSuccess(ToFeeBean bean) {
        if (bean != null) {
            emptyView.setVisibility(View.GONE);
            feeList = bean.getInfo();
            // Rounds the record total up to whole pages, for example 21 records at 10 per page
            // give (21 + 9) / 10 = 3.
            totalPage = (bean.getTotal() + Constants.PAGE_SIZE - 1) / Constants.PAGE_SIZE;
            // A null or empty info list leaves the shown rows and the adapter as they were.
            if (feeList != null && feeList.size() != 0) {
                switch (loadMode) {
                    case 0:
                    case 1:
                        adapter = new ToFeeAdapter(R.layout.to_fee_list_item, feeList);
                        adapter.openLoadAnimation();
                        adapter.setOnLoadMoreListener(this, recyclerView);
                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent = new Intent(ToFeeActivity.this, ToFeeDetailActivity.class);
                                // The detail screen receives the clicked row's object id as the
                                // string extra "objectId".
                                intent.putExtra("objectId", String.valueOf(((ToFeeBean.InfoBean) adapter.getItem(position)).getObjectid()));
                                startActivity(intent);
                            }
                        });
                        recyclerView.setAdapter(adapter);
                        // The keyboard is hidden after a first page or search result is shown.
                        dissMissSoftInputWindow();
                        break;
                    case 2:
                        adapter.addData(feeList);
                        adapter.loadMoreComplete();
                        break;
                }
            }
        }
        refreshLayout.refreshComplete();
    }

    @Override
    public void onGetVehicleRenewalError(String error) {
        // The spinner is stopped first, whatever kind of error follows.
        refreshLayout.refreshComplete();
        if (!TextUtils.isEmpty(error)) ToastUtils.showToast(this, error);
        // Only the exact text "网络异常" skips all the list handling below. Any other message can
        // reveal the empty view or clear the list.
        if (!error.equals("网络异常")) {//网络异常就什么都不操作,也不显示 emptyView
            //不是网络异常,导致Api接口请求出错,有可能清空数据源导致emptyview的显示
            if (adapter == null || adapter.getItemCount() == 0) {
                //第一次加载数据源为空
                emptyView.setVisibility(View.VISIBLE);
            } else {
                //第n次加载数据源不为空.需要根据loadmode来清空不同类型的操作数据
                switch (loadMode) {
                    case 0://刷新
                    case 1:
                        if (!error.equals("网络异常或服务器异常")) {
                            //搜索和刷新过程中的网络异常或服务器异常就什么都不显示
                            //非网络异常且数据源有数据,清空数据源且显示emptyView
                            recyclerView.removeAllViews();
                            // Clearing the adapter's data and notifying it removes the rows left
                            // from the previous filter or search, so the empty view is not drawn
                            // over stale results.
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2://加载更多
                        // A failed page ends load-more and does not roll back currentPage, so no
                        // retry of that page follows.
                        adapter.loadMoreEnd();
                        break;
                }

            }
        }
        dissMissSoftInputWindow();

    }


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // An id not listed keeps the previous filter value, and the list is reloaded anyway.
        switch (checkedId) {
            case R.id.cbAll:
                feeFilter = 0;
                break;
            case R.id.cb10:
                feeFilter = 10;
                break;
            case R.id.cb20:
                feeFilter = 20;
                break;
            case R.id.cb30:
                feeFilter = 30;
                break;
        }
        refreshLayout.autoRefresh();
        // A filter change keeps the current search name and starts again from page 1.
        loadMode = 0;
        currentPage = 1;
        presenter.loadVehicleRenewal(String.valueOf(currentPage), String.valueOf(feeFilter), objectName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        switch (eventMessage.getEventType()) {
            // Event type 4101 triggers the same reload as a pull-to-refresh.
            case 4101:
                onRefresh();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Emptying the box, or leaving only spaces, clears the search name at once and reloads
        // page 1 without it.
        if (s.toString().trim().length() == 0) {//当搜索框为空情况下
            refreshLayout.autoRefresh();
            objectName = "";
            loadMode = 0;
            currentPage = 1;
            presenter.loadVehicleRenewal(String.valueOf(currentPage), String.valueOf(feeFilter), objectName);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = true;
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                refreshLayout.autoRefresh();
                // The text is sent untrimmed, and the search is applied only when the keyboard's
                // search action is pressed.
                objectName = v.getText().toString();
                loadMode = 0;
                currentPage = 1;
                presenter.loadVehicleRenewal(String.valueOf(currentPage), String.valueOf(feeFilter), objectName);
                break;
            default:
                // Returning false for other actions leaves them to the default handling.
                result = false;
                break;
        }
        return result;
    }


}
