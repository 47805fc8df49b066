/*
 * Shows the current user's vehicle maintenance records in a pull-to-refresh list. The data comes
 * from a presenter that answers through onMaintenInfo or onMaintenError. initView wires the views
 * and issues the first query by user id, and onRefresh, refresh() and refresh2() repeat that same
 * query. A non-empty result gets a fresh adapter, while a null result or an error clears any rows
 * on screen and shows the empty view. Tapping a row opens PreserveActivity with that row's bean.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.MapGooSwipeRefreshLayout;

import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseFragment;
import mg.mapgoo.com.chedaibao.dev.domain.MaintenBean;
import mg.mapgoo.com.chedaibao.dev.main.new_home.DeviceAssertActivity;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.MaintenListener;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.MaintenPresenter;
import mg.mapgoo.com.chedaibao.pub.RecyclerDividerDecoration;
import mg.mapgoo.com.chedaibao.pub.UserManager;

/**
 * 车辆保养界面
 */
public class MaintenFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, DeviceAssertActivity.AssertRefreshable, MaintenActivity.Refreshable, MaintenListener {

    private MapGooSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private List<MaintenBean.ResultBean> maintenList;
    private View emptyView;
    private String userId;
    private MaintenPresenter presenter;
    private MaintenListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mainten;
    }

    @Override
    protected void initView() {
        super.initView();
        // Created before the first query at the end of initView, since both callbacks arrive
        // through this presenter.
        presenter = new MaintenPresenter(mContext, this);
        // Read once here; every later refresh reuses this string.
        userId = String.valueOf(UserManager.getInstance().getUser().getUserid());
        swipeRefreshLayout = (MapGooSwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecyclerDividerDecoration(mContext, 0, R.drawable.recycler_view_divider));
        swipeRefreshLayout.setOnRefreshListener(this);
        // Shows the loading indicator; both callbacks end by calling stopRefreshing, so it is
        // hidden whether the query succeeds or fails.
        swipeRefreshLayout.autoRefresh();
        presenter.queryMaintenance(userId);
    }

    /**
     * 车辆保养信息
     */
    @Override
    public void onMaintenInfo(MaintenBean bean) {
        // Only a null bean clears the list. A non-null bean whose result is null or empty leaves
        // the current adapter and empty view as they are.
        if (bean != null) {
            maintenList = bean.getResult();
            if (maintenList != null && maintenList.size() != 0) {
                // A new adapter is built for each result rather than refilling the old one, so the
                // click listener has to be attached again every time.
                adapter = new MaintenListAdapter(R.layout.mainten_list_item, maintenList);
                adapter.setOnItemClickListener(this);
                recyclerView.setAdapter(adapter);
                emptyView.setVisibility(View.GONE);
            }
        } else {
            // Before the first successful load the adapter is null, so nothing is cleared and the
            // empty view keeps its layout state.
            if (adapter != null && adapter.getData() != null) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        swipeRefreshLayout.stopRefreshing();
    }

    /**
     * 车辆保养查询错误
     */
    @Override
    public void onMaintenError(String error) {
        // With no adapter or no rows there is nothing to clear; the empty view is simply shown.
        if (adapter == null || adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            if (adapter.getData() != null) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        swipeRefreshLayout.stopRefreshing();
    }

    @Override
    public void onRefresh() {
        presenter.queryMaintenance(userId);
    }

    @Override
    public void refresh() {
        swipeRefreshLayout.autoRefresh();
        presenter.queryMaintenance(userId);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(mContext, PreserveActivity.class);
        // Reads from the field adapter, which is the adapter this listener was attached to in
        // onMaintenInfo.
        MaintenBean.ResultBean maintenBean = this.adapter.getItem(position);
        Bundle bundle = new Bundle();
        // The receiving activity must read the bean back with the same two keys: "intent_key" for
        // the Bundle, then "bundle_key" inside it.
        bundle.putSerializable("bundle_key", maintenBean);
        intent.putExtra("intent_key", bundle);
        startActivity(intent);
    }

    @Override
    public void refresh2() {
        // Same steps as refresh().
        swipeRefreshLayout.autoRefresh();
        presenter.queryMaintenance(userId);
    }
}
