/*
 * Lists monitored vehicles in pages for picking a tow vehicle. It supports pull-to-refresh,
 * keyword search and load-more. All loads go through MonitorPresenter.loadMonitorList with one
 * shared MonitorRequestBean that holds the key and page number. The action argument is 0 for the
 * first load or a search, 1 for pull-to-refresh and 2 for load-more. The presenter answers through
 * onMonitorListLoaded or onMonitorListError, which either replace or append the adapter's data by
 * that code. Tapping "add" on a row and confirming stores the vehicle as JSON in the cache. It
 * then tells the hosting AddTrackActivity to switch to its saved view.
 */
package mg.mapgoo.com.chedaibao.dev.slidedrawer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.widget.alert.dialog.ConfirmDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;
import com.mapgoo.widget.VerticalSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.MonitorBean;
import mg.mapgoo.com.chedaibao.dev.domain.MonitorRequestBean;
import mg.mapgoo.com.chedaibao.dev.domain.RecntorMonitorBean;
import mg.mapgoo.com.chedaibao.dev.main.monitor.MonitorPresenter;
import mg.mapgoo.com.chedaibao.dev.main.monitor.MonitorView;
import mg.mapgoo.com.chedaibao.pub.Constants;
import mg.mapgoo.com.chedaibao.pub.RecyclerDividerDecoration;
import mg.mapgoo.com.chedaibao.utils.CacheHolder;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

public class AddTrackFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener,
        TextWatcher,
        TextView.OnEditorActionListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        MonitorView,
        BaseQuickAdapter.RequestLoadMoreListener {

    private MonitorPresenter presenter;
    private VerticalSwipeRefreshLayout refreshLayout;
    private MonitorRequestBean requestBean;
    private TrackInfoAdapter adapter;
    private RecyclerView recyclerView;
    private View emptyView;
    private EditTextView searchView;
    /**
     * The total page count from the last response. Load-more stops once the page number would go
     * past it.
     */
    private int pageCount;
    /**
     * This holds only the most recent page from the server, not the whole list. The adapter keeps
     * the accumulated rows.
     */
    private List<MonitorBean.InfoBean> trackList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_add_track, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchView = (EditTextView) view.findViewById(R.id.searchETView);
        searchView.setOnEditorActionListener(this);
        searchView.addTextChangedListener(this);
        refreshLayout = (VerticalSwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerDividerDecoration(getActivity(),
                0, R.drawable.recycler_view_divider));
        // Tapping the empty view retries with the current key and page one.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.recycle_empty_view,
                (ViewGroup) recyclerView.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        initData();
    }

    private void initData() {
        presenter = new MonitorPresenter(getActivity(), this);
        requestBean = new MonitorRequestBean();
        // The shared request starts at the first page with the default page size, and its state is
        // set to 0 before the first fetch.
        requestBean.resetP();
        requestBean.setPageSize(String.valueOf(Constants.PAGE_SIZE));
        requestBean.setState(String.valueOf(0));
        presenter.loadMonitorList(requestBean, 0);
        // The spinner is started by hand, because a programmatic load doesn't trigger it and the
        // list would show nothing while waiting.
        refreshLayout.setRefreshing(true);
        trackList = new ArrayList<>();
        adapter = new TrackInfoAdapter(R.layout.item_addtrack, trackList);
        // The adapter is only given to the RecyclerView in the load callbacks, so no list is
        // attached until the first response arrives.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.openLoadAnimation();
    }


    @Override
    public void onRefresh() {
        // The page is reset but the search key is kept, so a refresh reloads the current filtered
        // results from page one.
        requestBean.resetP();
        presenter.loadMonitorList(requestBean, 1);
    }

    @Override
    public void onMonitorStatusLoaded(MonitorBean monitorBean, int action) {
    }

    @Override
    public void onMonitorStatusError(String message, int action) {
    }

    @Override
    public void onMonitorListLoaded(MonitorBean monitorBean, int action) {
        refreshLayout.setRefreshing(false);
        if (monitorBean != null) {
            // This field is replaced on every response, including load-more pages.
            pageCount = monitorBean.getPageInfo().getPCount();
            trackList = monitorBean.getInfo();
            switch (action) {
                case 0:
                case 1:
                    adapter.setNewData(trackList);
                    // The adapter is set again even on a refresh. This also covers the first load,
                    // when no adapter is attached yet.
                    recyclerView.setAdapter(adapter);
                    break;
                case 2:
                    // Load-more appends the page and re-enables the adapter's load-more trigger
                    // for the next page.
                    adapter.addData(trackList);
                    adapter.loadMoreComplete();
                    break;
            }
        }
    }

    @Override
    public void onMonitorListError(String message, int action) {
        refreshLayout.setRefreshing(false);
        switch (action) {
            case 0:
            case 1:
                // For this one network or server message, the rows already shown are kept. Any
                // other error clears the list and shows the empty view.
                if (!"网络异常或服务器异常".equals(message)) {
                    adapter.setNewData(null);
                    adapter.setEmptyView(emptyView);
                    recyclerView.setAdapter(adapter);
                }
                break;
            case 2:
                // A failed page ends load-more, so the footer stops asking for more until the next
                // refresh or search.
                adapter.loadMoreEnd();
                break;
        }
        // A null or empty message still produces a toast with a generic text.
        String showMsg = TextUtils.isEmpty(message) ? "未知异常" : message;
        ToastUtils.showToast(getActivity(), showMsg);
    }

    @Override
    public void onRecentMonitorsLoaded(RecntorMonitorBean recentBean) {
        //do nothing
    }

    @Override
    public void onRecentMonitorsError(String message) {
        //do nothing
    }

    @Override
    public void onMonitorInfoLoaded(MonitorBean.InfoBean infoBean, int action) {
        //do nothing
    }

    @Override
    public void onMonitorInfoError(String message) {
        //do nothing
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only clearing the field reloads the full list. Typed text isn't searched until the
        // keyboard's search action is used.
        String key = s.toString().trim();
        if (key.length() == 0) {
            refreshLayout.setRefreshing(true);
            requestBean.setKey("");
            requestBean.resetP();
            presenter.loadMonitorList(requestBean, 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                refreshLayout.setRefreshing(true);
                // The key is sent untrimmed, unlike the trimmed check in onTextChanged.
                requestBean.setKey(v.getText().toString());
                requestBean.resetP();
                presenter.loadMonitorList(requestBean, 0);
                return true;
            default:
                return false;
        }
    }


    @Override
    public void onLoadMoreRequested() {
        // The page number is raised before the limit check. With pageCount 3, page 3 becomes 4,
        // and 4 > 3 ends loading instead of fetching.
        requestBean.pluseP();
        // The check and fetch are queued on the view's message loop rather than run inside the
        // adapter's load-more callback.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (Integer.parseInt(requestBean.getP()) > pageCount) {
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                    }
                } else {
                    presenter.loadMonitorList(requestBean, 2);
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The row bean is read from this fragment's adapter field, not from the adapter passed to
        // the callback.
        MonitorBean.InfoBean bean = (MonitorBean.InfoBean) this.adapter.getItem(position);
        switch (view.getId()) {
            case R.id.tvAdd:
                ConfirmDialog builder = new ConfirmDialog(getActivity());
                builder.setThemeColor("#1B82D2");
                builder.setTitleVisible(true);
                builder.setTitle("温馨提示");
                builder.setMessage("是否需要添加拖车");
                builder.setPositiveButton("添加", new ConfirmDialog.OnPositiveClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog) {
                        //保存到缓存
                        CacheHolder.getCache().put("track_car_info", new Gson().toJson(bean));
                        // The switch and refresh only happen when the host is AddTrackActivity.
                        // Otherwise the vehicle is cached and nothing else changes.
                        if (getActivity() instanceof AddTrackActivity) {
                            ((AddTrackActivity) getActivity()).showTrackSavedFragment();
                            ((AddTrackActivity) getActivity()).updateTrackCar();
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new ConfirmDialog.OnNegativeClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
        }
        // The click is always reported as unhandled.
        return false;
    }

}
