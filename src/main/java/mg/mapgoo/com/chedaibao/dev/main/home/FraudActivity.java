/*
 * Shows a paged list of anti-fraud records that the user can search by keyword, filter from a
 * right-hand drawer, pull to refresh and extend by loading further pages. Every query goes through
 * one shared FraudRequestBean, which keeps the search key, filter keys and current page across
 * calls. Each query calls FraudListPresenter.loadFraudList with a load type: 0 for a new query, 1
 * for a pull refresh and 2 for the next page. The presenter answers through onAntiFrandDataGeted
 * or onAntiFrandDataGetError, which replace the list for types 0 and 1, append for type 2, and
 * stop the refresh spinner.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;
import com.mapgoo.widget.VerticalSwipeRefreshLayout;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.FraudListResult;
import mg.mapgoo.com.chedaibao.dev.domain.FraudRequestBean;
import mg.mapgoo.com.chedaibao.pub.RecyclerDividerDecoration;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

/**
 * 查询反欺诈数据列表
 */
public class FraudActivity extends BaseActivity implements DrawerLayout.DrawerListener,
        SwipeRefreshLayout.OnRefreshListener, TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, FraudListView {

    private VerticalSwipeRefreshLayout refreshLayout;
    private EditTextView searchView;
    private TextView filterView;
    private RecyclerView recyclerView;
    private DrawerLayout drawerLayout;

    private FraudFilterFragment filterFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private View emptyView;
    /**
     * Tracks only the drawer tagged "END"; onClick reads it to decide whether the filter button
     * opens or closes that drawer.
     */
    private boolean isEndDrawerOpen;

    private FraudRequestBean requestBean;
    private List<FraudListResult.InfoBean> fraudItems;
    private FraudListPresenter listPresenter;
    private FraudListAdapter listAdapter;

    /**
     * Total page count from the last successful response; onLoadMoreRequested compares the
     * requested page against it to stop paging.
     */
    private int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fraud);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initActionBarTitle("反欺诈", true);
        refreshLayout = (VerticalSwipeRefreshLayout) findViewById(R.id.mFilterContentView);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        searchView = (EditTextView) findViewById(R.id.searchETView);
        filterView = (TextView) findViewById(R.id.tvFilter);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
    }


    @Override
    protected void initData() {
        searchView.setOnEditorActionListener(this);
        searchView.addTextChangedListener(this);

        filterView.setOnClickListener(this);
        drawerLayout.addDrawerListener(this);
        drawerLayout.setScrimColor(Color.TRANSPARENT);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerDividerDecoration(mContext, 0, R.drawable.recycler_view_divider));

        // Inflated against the RecyclerView's parent for its layout params but not attached; the
        // adapter shows it after a failed query, and tapping it runs a pull refresh.
        emptyView = getLayoutInflater().inflate(R.layout.recycle_empty_view, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        // The filter fragment goes into the rightDrawer container through the framework fragment
        // manager, not the support one.
        filterFragment = new FraudFilterFragment();
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.rightDrawer, filterFragment);
        fragmentTransaction.commit();


        requestBean = new FraudRequestBean();
        fraudItems = new ArrayList<>();
        listPresenter = new FraudListPresenter(this, this);
        // The first query is a type 0 load with a fresh request bean; the spinner stays on until
        // one of the presenter callbacks clears it.
        refreshLayout.setRefreshing(true);
        listPresenter.loadFraudList(requestBean, 0);

        // Load more and item clicks are wired here, but the adapter is set on the RecyclerView
        // only when a type 0 or 1 result or error arrives.
        listAdapter = new FraudListAdapter(R.layout.activity_fraud_list_item, fraudItems);
        listAdapter.setOnLoadMoreListener(this, recyclerView);
        listAdapter.setOnItemClickListener(this);
        listAdapter.openLoadAnimation();
    }


    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        View mContent = drawerLayout.getChildAt(0);
        View mMenu = drawerView;
        // Scale shrinks the content linearly as the drawer opens: offset 0 gives 1.0, 0.5 gives
        // 0.9 and 1 gives 0.8.
        float rightScale = (1 - slideOffset) * 0.2f + 0.8f;
        // Only a drawer view whose tag equals "END" drives the slide-and-shrink effect.
        if (mMenu.getTag().equals("END")) {
            // The content slides left by the drawer's width times the offset, and scaling around
            // its right edge at mid-height keeps that edge beside the drawer.
            ViewHelper.setTranslationX(mContent, -mMenu.getMeasuredWidth() * slideOffset);
            ViewHelper.setPivotX(mContent, mContent.getMeasuredWidth());
            ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
            mContent.invalidate();
            ViewHelper.setScaleX(mContent, rightScale);
            ViewHelper.setScaleY(mContent, rightScale);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        if (drawerView.getTag().equals("END")) {
            isEndDrawerOpen = true;
        }

    }

    @Override
    public void onDrawerClosed(View drawerView) {
        if (drawerView.getTag().equals("END")) {
            isEndDrawerOpen = false;
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvFilter:
                if (isEndDrawerOpen) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    drawerLayout.openDrawer(Gravity.END);
                }
                break;

            default:
                break;
        }
        // After the filter toggle, the click is also passed to BaseActivity's handler.
        super.onClick(v);
    }

    @Override
    public void onAntiFrandDataGeted(FraudListResult result, int loadType) {
        if (result != null) {
            // The field is replaced by the new page's items, which are then either set as the
            // whole list or appended.
            fraudItems = result.getInfo();
            // Updated on every success, so a refresh or filter change also updates the page limit
            // that load more checks.
            pageCount = result.getPageInfo().getPCount();

            switch (loadType) {
                case 0:
                case 1:
                    // Types 0 (new query) and 1 (pull refresh) replace the list and attach the
                    // adapter; type 2 appends and tells the adapter the page finished loading.
                    listAdapter.setNewData(fraudItems);
                    recyclerView.setAdapter(listAdapter);
                    break;
                case 2:
                    listAdapter.addData(fraudItems);
                    listAdapter.loadMoreComplete();
                    break;
            }

        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onAntiFrandDataGetError(String msg, int loadType) {
        switch (loadType) {
            case 0:
            case 1:
                // For the network or server error message the current list stays visible; any
                // other failure clears it and shows the tappable empty view.
                if (!"网络异常或服务器异常".equals(msg)) {
                    listAdapter.setNewData(null);
                    listAdapter.setEmptyView(emptyView);
                    recyclerView.setAdapter(listAdapter);
                }
                break;
            case 2:
                // A failed next page marks paging as ended in the adapter.
                listAdapter.loadMoreEnd();
                break;
        }
        // A null or empty message falls back to a generic unknown-error text.
        ToastUtils.showToast(FraudActivity.this, TextUtils.isEmpty(msg) ? "未知异常" : msg);
        refreshLayout.setRefreshing(false);
    }

    /**
     * 顶部刷新
     */
    @Override
    public void onRefresh() {
        // Pull refresh keeps the current search and filter keys and only resets the page counter.
        requestBean.resetCurrenPage();
        listPresenter.loadFraudList(requestBean, 1);
    }


    /**
     * 列表item点击
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FraudListResult.InfoBean infoBean = (FraudListResult.InfoBean) adapter.getItem(position);
        if (infoBean != null) {
            Intent intent = new Intent(FraudActivity.this, FraudDescActivity.class);
            Bundle bundle = new Bundle();
            // The whole record is passed as a Serializable under "BeanData", the same key
            // FraudAddressEditActivity reads.
            bundle.putSerializable("BeanData", infoBean);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 列表item加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // The page advances before the check, so with pageCount 3 and current page 3 the request
        // becomes page 4, which exceeds 3 and ends paging without a query.
        requestBean.currentPagePluse();
        // Posted to the RecyclerView so the adapter changes run after the current scroll callback
        // rather than inside it.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (requestBean.getP() > pageCount) {
                    if (listAdapter != null) {
                        listAdapter.loadMoreEnd();
                    }
                } else {
                    listPresenter.loadFraudList(requestBean, 2);
                }
            }
        });
    }

    /**
     * 关闭筛选抽屉
     */
    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.END);
    }


    /**
     * 筛选数据
     */
    public void fraudFilterSearch(String homeKey, String workKey, String riskLevel) {
        // Filter keys stay in the request bean together with any search key, and the query
        // restarts as a type 0 load from the reset page.
        refreshLayout.setRefreshing(true);
        requestBean.setHomeKey(homeKey);
        requestBean.setWorkKey(workKey);
        requestBean.setRiskLevel(riskLevel);
        requestBean.resetCurrenPage();
        listPresenter.loadFraudList(requestBean, 0);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a field that becomes empty or whitespace-only triggers a reload, clearing the
        // search key so the unsearched list returns; ordinary typing sends no query.
        if (s.toString().trim().length() == 0) {
            refreshLayout.setRefreshing(true);
            requestBean.setSearchKey("");
            requestBean.resetCurrenPage();
            listPresenter.loadFraudList(requestBean, 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 搜索
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean res = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                refreshLayout.setRefreshing(true);
                // The key is taken untrimmed, unlike the emptiness check in onTextChanged.
                requestBean.setSearchKey(v.getText().toString());
                requestBean.resetCurrenPage();
                listPresenter.loadFraudList(requestBean, 0);
                // Returning true consumes the search action; other actions return false so the
                // default IME handling still runs.
                res = true;
                break;
        }
        return res;
    }
}
