/*
 * Shows a paged, pull-to-refresh list of monitored devices, with keyword search, a banner giving
 * the result count, and actions for each device. Every list load calls
 * MonitorPresenter.loadMonitorList with the shared requestBean and a type code: 0 for the first
 * load or a search, 1 for a refresh or filter change, and 2 for the next page. onMonitorListLoaded
 * and onMonitorListError then rebuild the adapter for types 0 and 1, or append for type 2.
 * EventBus messages, handled on the main thread, trigger reloads and filter changes and record
 * attention timestamps, and the fragment posts events of its own. A tap checks a device's state
 * and coordinates before opening its location page, and a long press opens an action dialog whose
 * dismantle choice starts an IMEI lookup through CarInfoPresenter.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;
import com.mapgoo.widget.MapGooSwipeRefreshLayout;

import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseFragment;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.dev.domain.CarInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.MonitorBean;
import mg.mapgoo.com.chedaibao.dev.domain.MonitorRequestBean;
import mg.mapgoo.com.chedaibao.dev.domain.RecentMonitor;
import mg.mapgoo.com.chedaibao.dev.domain.RecntorMonitorBean;
import mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivity;
import mg.mapgoo.com.chedaibao.dev.location.OneKeyFindCarActivity;
import mg.mapgoo.com.chedaibao.dev.location.RailListActivity;
import mg.mapgoo.com.chedaibao.dev.mainten.VerifyInfoActivity;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.ImeiQueryListener;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.CarInfoPresenter;
import mg.mapgoo.com.chedaibao.pub.CarItemDialogHelper;
import mg.mapgoo.com.chedaibao.pub.Constants;
import mg.mapgoo.com.chedaibao.pub.RecyclerDividerDecoration;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.pub.favorite.RecentMonitorDao;
import mg.mapgoo.com.chedaibao.utils.TimeUtils;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;
import mg.mapgoo.com.chedaibao.utils.ViewUtils;
import mg.mapgoo.com.chedaibao.utils.CoordinateUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备总览fragment
 */
public class MonitorDefaultFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, TextWatcher, View.OnClickListener,
        TextView.OnEditorActionListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemLongClickListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        MonitorView, ImeiQueryListener {
    private static String TAG = "AllMonitorFragment";
    private MapGooSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView filterView;
    private ImageView quickTopView;
    private LinearLayout adsorbLayout;
    private TextView searchIndexView;
    private ImageView dismissView;
    private EditTextView searchView;
    private MonitorListAdapter adapter;
    private View emptyView;
    /**
     * The single request object changed by every load path; page, key, state, group and wireless
     * filters stay in it between calls, so a refresh reuses whatever the last search or filter
     * set.
     */
    private MonitorRequestBean requestBean;
    private List<MonitorBean.InfoBean> infoList;
    /**
     * currentPage is 1-based and compared against pageCount, the total page count from the last
     * successful response, to decide when paging ends.
     */
    private int currentPage;
    private int pageCount;
    private MonitorPresenter monitorPresenter;
    /**
     * Starts at -1 while lastAttentionTime starts at 0, so the two differ and the first
     * tryLoadData call loads; after that, tryLoadData reloads only when an event 200 has changed
     * lastAttentionTime.
     */
    private long lastLoadTime = -1;    //最后一次加载时间
    private long lastAttentionTime = 0; //最后一次关注时间
    private String searchKey = "";
    /**
     * Set just before the search box is emptied in code, so onTextChanged does not treat that
     * change as a user clearing the box.
     */
    private boolean clearingSearch = false; //正在清除搜索框,不执行搜索
    /**
     * Guards onLoadMoreRequested against stacking page requests; it is cleared only by onRefresh
     * or by one of the list callbacks.
     */
    private boolean loadingMore = false;  //正在加载更多数据
    /**
     * Becomes false in lazyLoad for the "953" user type, and only event 1100 sets it back to true.
     */
    private boolean isRequest = true;  //是否可以请求设备列表数据,如果为true就请求

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monitor_default;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroy, so events reach the fragment
        // for its whole lifetime, including while its view is not shown.
        EventBus.getDefault().register(this);
        requestBean = new MonitorRequestBean();
        super.onCreate(savedInstanceState);
        imeiPresenter = new CarInfoPresenter(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        monitorPresenter = new MonitorPresenter(mContext, this);
        refreshLayout = (MapGooSwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        searchView = (EditTextView) rootView.findViewById(R.id.searchView);
        filterView = (TextView) rootView.findViewById(R.id.tvFilter);
        quickTopView = (ImageView) rootView.findViewById(R.id.imQuickTop);
        adsorbLayout = (LinearLayout) rootView.findViewById(R.id.llAdsorb);
        searchIndexView = (TextView) rootView.findViewById(R.id.tvSearchIndex);
        dismissView = (ImageView) rootView.findViewById(R.id.ivDismiss);
        dismissView.setOnClickListener(this);
        filterView.setOnClickListener(this);
        quickTopView.setOnClickListener(this);
        searchView.setOnEditorActionListener(this);
        searchView.addTextChangedListener(this);
        emptyView = rootView.findViewById(R.id.emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecyclerDividerDecoration(mContext, 0, R.drawable.recycler_view_divider));
        // Uses the scroll state as a second trigger for paging, besides the adapter's own
        // load-more listener.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // Fires only on exact equality: with 50 items, a last fully visible index of 40
                // requests the next page, while 39 or 41 do not; loadingMore keeps a repeat from
                // sending a second request.
                if(position == linearLayoutManager.getItemCount()-10){
                    onLoadMoreRequested();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Hides the soft keyboard when the list moves, so it does not cover the results
                // while scrolling.
                if(ViewUtils.isKeyboardShowing(mContext)){
                    ViewUtils.hideKeyboard(getActivity());
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void lazyLoad() {

        // The user type is checked before each load; for "953" the list is never requested, and
        // the empty view is shown instead.
        if (UserManager.getInstance().getUser() != null && "953".equals(UserManager.getInstance().getUser().getUserType())) {
            isRequest = false;
            emptyView.setVisibility(View.VISIBLE);
        }
        //请求数据
        if (isRequest) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
            // Always restarts from page 1 with state "0", as type 0, which keeps the search key
            // but replaces any state filter.
            currentPage = 1;
            requestBean.setP(String.valueOf(currentPage));
            requestBean.setPageSize(String.valueOf(Constants.PAGE_SIZE));
            requestBean.setState(String.valueOf(0));
            monitorPresenter.loadMonitorList(requestBean, 0);
        }


    }

    @Override
    protected void tryLoadData() {
        // visibleToUser and viewCreated come from BaseFragment; both must hold, and the timestamps
        // must differ, for a load to run.
        if (visibleToUser && viewCreated && lastAttentionTime != lastLoadTime) {
            lastLoadTime = lastAttentionTime;
            lazyLoad();
        }
    }

    //加载设备列表
    @Override
    public void onMonitorListLoaded(MonitorBean monitorBean, int type) {
        if (monitorBean != null) {
            loadingMore = false;
            // pageCount is updated on every success, including appended pages, so a change on the
            // server side updates the paging limit.
            pageCount = monitorBean.getPageInfo().getPCount(); //总页数
            switch (type) {
                case 0:
                case 1:
                    // Types 0 and 1 replace the adapter with a new one over the fresh page, which
                    // also resets scroll position and the load-more state.
                    infoList = monitorBean.getInfo();
                    adapter = new MonitorListAdapter(R.layout.fragment_monitor_list_item, infoList);
                    adapter.setOnLoadMoreListener(this, recyclerView);
                    adapter.setOnItemChildClickListener(this);
                    adapter.setOnItemClickListener(this);
                    adapter.setOnItemLongClickListener(this);
                    adapter.openLoadAnimation();
                    recyclerView.setAdapter(adapter);

                    // Builds a colored sentence with the total record count from PageInfo (not the
                    // size of the page) shown in blue between grey text.
                    Spanned textSpanned = Html.fromHtml("<font color=" + "#6B6B6B" + ">" + "已为您找到" + "</font><font color=" + "#1b82d2" + ">" + monitorBean.getPageInfo().getRecords() + "</font><font color=" + "#6B6B6B" + ">" + "个相关结果" + "</font>");
                    searchIndexView.setText(textSpanned);
                    adsorbLayout.setVisibility(View.VISIBLE);  //显示搜索结果列表的数量
                    adsorbLayout.setAnimation(createShowAnimation());
                    // Message 1101 is handled by the handler below and hides the banner after 8000
                    // ms unless the dismiss button removes it first.
                    handler.sendEmptyMessageDelayed(1101, 8 * 1000); //8秒后隐藏
                    break;

                case 2:
                    // Type 2 appends the next page to the existing adapter; it assumes a type 0 or
                    // 1 load has already created the adapter.
                    adapter.addData(monitorBean.getInfo());
                    adapter.loadMoreComplete();
                    break;
            }
            emptyView.setVisibility(View.GONE);
        }
        // Stops the refresh indicator whether or not a bean arrived, so a null response still ends
        // the spinner.
        refreshLayout.refreshComplete();
    }

    /**
     * Tracks only setUserVisibleHint and is used solely to decide whether an error toast is shown.
     */
    private boolean visibleToUser2 = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser2 = isVisibleToUser;
    }

    @Override
    public void onMonitorListError(String errorInfo, int type) {
        loadingMore = false;
        // With nothing listed yet, any failure just shows the empty view, whatever the type.
        if (adapter == null || adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            switch (type) {
                case 0:
                case 1:
                    // For this exact network or server error text, the current list stays on
                    // screen; any other error on a reload clears it and shows the empty view.
                    if (!errorInfo.equals("网络异常或服务器异常")){
                        recyclerView.removeAllViews();
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    // A failed next page ends paging, so the adapter stops asking for more.
                    adapter.loadMoreEnd();
                    break;
                default:
                    break;
            }
        }
        adsorbLayout.setVisibility(View.GONE);
        refreshLayout.refreshComplete();

        // For the "953" user type, visibleToUser2 is forced to false, so this and later error
        // toasts stay silent until setUserVisibleHint sets it again.
        if (UserManager.getInstance().getUser() != null && "953".equals(UserManager.getInstance().getUser().getUserType())) {
            visibleToUser2 = false;
        }
        if (visibleToUser2){
            ToastUtils.showToast(mContext, errorInfo);
        }
    }

    @Override
    public void onMonitorInfoLoaded(MonitorBean.InfoBean infoBean, int position) {
        if (infoBean != null) {
            // Flips the attention flag locally once the presenter reports success, rather than
            // reloading the item, and writes it back into infoList, the list the adapter was built
            // with.
            infoBean.setIsAttention(!infoBean.isIsAttention());
            infoList.set(position, infoBean);
            adapter.notifyItemChanged(position); //刷新单个数据
            // This fragment also receives event 200 itself and updates lastAttentionTime, so the
            // next tryLoadData reloads the whole list.
            EventBus.getDefault().post(new EventMessage(200));
        }
    }

    @Override
    public void onMonitorInfoError(String errorInfo) {

    }

    @Override
    public void onMonitorStatusLoaded(MonitorBean monitorBean, int type) {

    }

    @Override
    public void onMonitorStatusError(String errorInfo, int type) {

    }

    @Override
    public void onRecentMonitorsLoaded(RecntorMonitorBean recentBean) {

    }

    @Override
    public void onRecentMonitorsError(String errorInfo) {

    }

    /**
     * 是否选择启动位置请求
     */
    private boolean checkDeviceState(MonitorBean.InfoBean bean) {
        // Returns true when the device cannot be located; callers proceed only on false.
        boolean unavailable = false;
        boolean stateUnknow = isStateUnknown(bean.getStateInt());
        boolean locationEmpty = isLocationEmpty(bean.getLat(), bean.getLon());
        if (stateUnknow || locationEmpty) {
            // Picks one of three messages: for example, stateInt "2" with lat and lon both 0.0
            // gives the combined message, and "2" with real coordinates gives the not-activated
            // message.
            String message = stateUnknow && locationEmpty ? "暂无定位信息并且暂未激活此设备" :
                    stateUnknow ? "暂未激活此设备" : "暂无定位信息";
            ToastUtils.showToast(mContext, message);
            unavailable = true;
        }
        return unavailable;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Drops taps that come within 1000 ms of the previous one, so double taps do not open the
        // location page twice.
        if (CoordinateUtil.isFastClick(1000)) {
            return;
        }
        MonitorBean.InfoBean infoBean = (MonitorBean.InfoBean) adapter.getItem(i);
        if (infoBean != null) {
            boolean unavailable = checkDeviceState(infoBean);  //检测当前设备是否存在定位信息和安装信息
            //设备存在定位信息和安装信息跳转详情
            if (!unavailable) {
                RecentMonitor recentMonitor = new RecentMonitor();
                recentMonitor.setObjectId(String.valueOf(infoBean.getObjectID()));
                recentMonitor.setInsetTime(TimeUtils.getCurrentTime());
                // The visit is saved with the current time before navigation, so it is recorded
                // even if the next page fails to open.
                RecentMonitorDao.getInstance().save(recentMonitor);  //数据库保存当前访问设备
                //启动定位服务页面
                Intent intent = new Intent(mContext, LocationServiceActivity.class);
                intent.putExtra("objectid", infoBean.getObjectID());
                startActivity(intent);
                EventBus.getDefault().post(new EventMessage(100));
            }
        }
    }

    /**
     * 设备状态信息
     */
    private boolean isStateUnknown(String stateInt) {
        // Any state other than "0" or "1" counts as unknown, so "3" is unknown here; stateInt must
        // be non-null, or equals throws a NullPointerException.
        return !stateInt.equals("0") && !stateInt.equals("1");
    }

    /**
     * 设备定位信息
     */
    private boolean isLocationEmpty(double lat, double lon) {
        // Only the exact pair (0.0, 0.0) counts as empty; a device at latitude 0.0 with a nonzero
        // longitude is treated as located.
        return 0.0 == lat && 0.0 == lon;
    }


    public void onSearch(String key) {
        // Stores the key for later refreshes, resets to page 1 and forces state "0", then loads as
        // type 0 and posts event 2100.
        searchKey = key;
        refreshLayout.autoRefresh();
        currentPage = 1;
        requestBean.setP(String.valueOf(currentPage));
        requestBean.setKey(searchKey);
        requestBean.setPageSize(String.valueOf(Constants.PAGE_SIZE));
        requestBean.setState(String.valueOf(0));
        monitorPresenter.loadMonitorList(requestBean, 0);
        EventBus.getDefault().post(new EventMessage(2100));
    }

    @Override
    public void onRefresh() {
        // When requests are blocked, this only stops the spinner the user pulled down, so no
        // request goes out.
        if (isRequest) {
            refreshLayout.autoRefresh();
            currentPage = 1;
            loadingMore = false;
            requestBean.setP(String.valueOf(currentPage));
            requestBean.setKey(searchKey);
            requestBean.setPageSize(String.valueOf(Constants.PAGE_SIZE));
            // Keeps the current key and any state, group or wireless filter, since only page and
            // key are rewritten before the type 1 load.
            monitorPresenter.loadMonitorList(requestBean, 1);
        } else {
            refreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // currentPage is raised before the check runs, so when the last page is already shown it
        // goes past pageCount: with pageCount 3, page 3 becomes 4, 4 > 3, and loadMoreEnd is
        // called.
        if (!loadingMore) { //加载下一页
            loadingMore = true;
            currentPage++;
            // Deferred through post so the adapter is not changed during the scroll or load-more
            // callback that triggered it.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (currentPage > pageCount) {
                        // When paging ends this way, loadingMore stays true, so further requests
                        // are ignored until a refresh or reload clears it.
                        if (adapter != null)
                            adapter.loadMoreEnd();
                    } else {
                        requestBean.setP(String.valueOf(currentPage));
                        monitorPresenter.loadMonitorList(requestBean, 2);
                    }
                }
            });
        }

    }

    @Override
    public boolean onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Any child view click in a row asks the presenter to change that device's attention
        // state; success comes back through onMonitorInfoLoaded with the same position.
        MonitorBean.InfoBean bean = (MonitorBean.InfoBean) baseQuickAdapter.getItem(i);
        if (bean != null) {
            monitorPresenter.loadMonitorInfo(bean, i);
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Clearing the box by hand, including spaces only, reloads the unfiltered list at once; a
        // programmatic clear is skipped while clearingSearch is true.
        if (charSequence.toString().trim().length() == 0 && !clearingSearch) {
            onSearch("");
            clearingSearch = false;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
        boolean done = false;
        switch (i) {
            // Only the keyboard's search action is consumed; returning false for other actions
            // lets the editor handle them as usual.
            case EditorInfo.IME_ACTION_SEARCH:
                onSearch(view.getText().toString());
                clearingSearch = false;
                done = true;
                break;
        }
        return done;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvFilter:
                // The filter button only posts two events and leaves the actual filtering to their
                // receivers.
                EventBus.getDefault().post(new EventMessage(900));
                EventBus.getDefault().post(new EventMessage(1200));
                break;
            case R.id.ivDismiss:
                adsorbLayout.setVisibility(View.GONE);
                adsorbLayout.setAnimation(createHideAnimation());
                // Removes the pending auto-hide so the handler does not hide the banner again
                // later.
                handler.removeMessages(1101);
                break;
            case R.id.imQuickTop:
                recyclerView.smoothScrollToPosition(0);
                break;
            default:
                break;
        }
        super.onClick(view);

    }

    //搜索结果消失动画
    public TranslateAnimation createHideAnimation() {
        // Slides the view down by one times its own height over 800 ms, from Y offset 0 to 1.0 of
        // itself.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(800);  //动画执行的时间
        return animation;
    }

    //搜索结果显示动画
    public TranslateAnimation createShowAnimation() {
        // The reverse of the hide animation: it starts one view height below and slides up to its
        // place over 800 ms.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(800);
        return animation;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage e) {
        // Event codes are matched here by number, and codes not listed are ignored.
        switch (e.getEventType()) {
            case 600:
                // 加载车辆列表数据
                lazyLoad();
                break;
            case 1100:
                isRequest = true;  //重置可以请求状态
                // This local requestBean carries the new filter and shadows the field, which is
                // why the field is reached through this.requestBean below.
                MonitorRequestBean requestBean = (MonitorRequestBean) e.getObj();
                // Set before setText(""), so the resulting onTextChanged call does not also run
                // onSearch and reload with state "0".
                clearingSearch = true;  //不执行搜索
                searchView.setText("");
                refreshLayout.autoRefresh();
                currentPage = 1;
                searchKey = ""; //清空关键字
                this.requestBean.setP(String.valueOf(currentPage));
                this.requestBean.setKey(searchKey);
                this.requestBean.setPageSize(String.valueOf(Constants.PAGE_SIZE));
                // Only state, group and wireless flags are copied from the event; page, key and
                // size are reset here, and all other fields keep their old values.
                this.requestBean.setState(requestBean.getState());
                this.requestBean.setGroupID(requestBean.getGroupID());
                this.requestBean.setIsWireless(requestBean.getIsWireless());
                monitorPresenter.loadMonitorList(this.requestBean, 1);  //重新加载数据
                break;
            case 200: //刷新关注标识
                // A new timestamp makes lastAttentionTime differ from lastLoadTime, so the next
                // tryLoadData reloads the list.
                lastAttentionTime = System.currentTimeMillis();
                break;
        }
    }


    // 设备状态不为0、1、3时才能拆机
    private boolean canDisassemble(int deviceState) {
        // For example, state 2 allows dismantling, while 0, 1 and 3 do not.
        return deviceState != 0 && deviceState != 1 && deviceState != 3;
    }

    /**
     * 查看车辆详情
     */
    private void openDeviceDetail(int objectID) {
        // Opens the detail page in the in-app browser, with the numeric object ID added to the
        // query string.
        Intent intent = new Intent(mContext, BrowserActivity.class);
        String url = "http://api.example/v4/H5/device/device-target-details.aspx?ObjectID=" + objectID;
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private CarInfoPresenter imeiPresenter;

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter parameter shadows the field, so the item is read from the adapter that
        // raised the event.
        final MonitorBean.InfoBean infoBean = (MonitorBean.InfoBean) adapter.getItem(position);
        if (infoBean != null) {
            CarItemDialogHelper.getInstance(getActivity()).showCarItemDialog(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.llIndex0:
                            Intent intent = new Intent(mContext, DeviceAssignActivity.class);
                            intent.putExtra("objectID", infoBean.getObjectID());
                            intent.putExtra("objectName", infoBean.getObjectName());
                            startActivity(intent);
                            break;
                        case R.id.llIndex1:
                            if (TextUtils.isEmpty(infoBean.getIMEI())) {
                                ToastUtils.showToast(mContext, "设备IMEI不能为空");
                                // This break leaves only the switch, so the dialog is still
                                // dismissed below.
                                break;
                            }
                            // The dismantle option reaches VerifyInfoActivity only through the
                            // IMEI query callbacks below.
                            if (canDisassemble(infoBean.getDeviceState())) {
                                imeiPresenter.queryCarInfo(infoBean.getIMEI());
                            } else {
                                ToastUtils.showToast(mContext, "设备已被拆除或未出库不能执行拆机操作");
                            }
                            break;
                        case R.id.llIndex2:
                            Intent intent2 = new Intent(mContext, RailListActivity.class);
                            intent2.putExtra("objectId", infoBean.getObjectID());
                            intent2.putExtra("mLat", infoBean.getLat());
                            intent2.putExtra("mLon", infoBean.getLon());
                            startActivity(intent2);
                            break;
                        case R.id.llIndex3:
                            // Uses the same availability check as a normal tap before opening the
                            // find-car page.
                            boolean b = checkDeviceState(infoBean);
                            if (!b) {
                                Intent findCarIntent = new Intent(mContext, OneKeyFindCarActivity.class);
                                findCarIntent.putExtra("objectId", infoBean.getObjectID());
                                startActivity(findCarIntent);
                            }
                            break;
                        case R.id.llIndex4:
                            openDeviceDetail(infoBean.getObjectID());
                            break;
                    }
                    // Runs after every option, including ones that only show a toast, so any
                    // choice closes the dialog.
                    CarItemDialogHelper.getInstance(getActivity()).dismissCarItemDialog();
                }
            }, infoBean.getObjectName());
        }
        // Returning false does not consume the long press.
        return false;
    }


    @Override
    public void onImeiQuerySuccess(CarInfoBean carInfoBean) {
            // Either way VerifyInfoActivity opens; car data is passed under "intent_data" only
            // when the lookup returned any.
            if (carInfoBean != null) {
                Intent intent = new Intent(mContext, VerifyInfoActivity.class);
                intent.putExtra("intent_data", carInfoBean);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, VerifyInfoActivity.class);
                startActivity(intent);
            }
    }

    @Override
    public void onImeiQueryFailued(String errorInfo) {
            if (!TextUtils.isEmpty(errorInfo)) {
                ToastUtils.showToast(mContext, errorInfo);
            }
            // A failed lookup still opens VerifyInfoActivity, without data, after showing the
            // error text if any.
            Intent intent = new Intent(mContext, VerifyInfoActivity.class);
            startActivity(intent);

    }

    /**
     * 处理消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1101 comes from onMonitorListLoaded and hides the result banner with the
            // slide-down animation.
            switch (msg.what) {
                case 1101:
                    adsorbLayout.setVisibility(View.GONE);
                    adsorbLayout.setAnimation(createHideAnimation());
            }
            super.handleMessage(msg);
        }
    };
}
