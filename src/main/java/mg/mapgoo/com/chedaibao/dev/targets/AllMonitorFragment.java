/*
 * Shows a paged list of all monitor targets, where each row's switch adds or removes that target
 * in the user's local MonitorDao store, capped at 50. Every load goes through
 * MonitorPresenter.loadMonitorList with a load type: 0 for the first load or a search, 1 for
 * pull-refresh or a filter, 2 for the next page. Results come back to onMonitorListLoaded or
 * onMonitorListError, which rebuild or append the adapter. requestBean carries the page, key,
 * state and filters from call to call, and multiTargets tracks rows flagged as saved. EventBus
 * messages trigger reloads, filter changes and un-flagging of rows.
 */
package mg.mapgoo.com.chedaibao.dev.targets;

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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;
import com.mapgoo.widget.MapGooSwipeRefreshLayout;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseFragment;
import mg.mapgoo.com.chedaibao.dev.domain.CarInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.MonitorBean;
import mg.mapgoo.com.chedaibao.dev.domain.MonitorRequestBean;
import mg.mapgoo.com.chedaibao.dev.domain.RecntorMonitorBean;
import mg.mapgoo.com.chedaibao.dev.main.monitor.MonitorPresenter;
import mg.mapgoo.com.chedaibao.dev.main.monitor.MonitorView;
import mg.mapgoo.com.chedaibao.dev.mainten.VerifyInfoActivity;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.ImeiQueryListener;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.CarInfoPresenter;
import mg.mapgoo.com.chedaibao.pub.Constants;
import mg.mapgoo.com.chedaibao.pub.RecyclerDividerDecoration;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.pub.favorite.MonitorDao;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;
import mg.mapgoo.com.chedaibao.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全部监控目标列表，可勾选加入多车监控
 */
public class AllMonitorFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        TextWatcher, View.OnClickListener, TextView.OnEditorActionListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, MonitorView, ImeiQueryListener, MonitorAdapter.OnFavorChangeListener {

    private static String TAG = "AllMonitorFragment";
    private MapGooSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EditTextView searchView;
    private MonitorAdapter multiAdapter;
    private MonitorRequestBean requestBean;
    private MonitorPresenter monitorPresenter;
    /**
     * multiTargets holds rows from the loaded pages that matched a locally saved target.
     * monitorList holds the rows of the most recent response.
     */
    private List<MonitorBean.InfoBean> multiTargets, monitorList;
    /**
     * tryLoadData reloads only while these two differ. Starting at -1 and 0 means the first
     * visible load always runs.
     */
    private long lastRequestTime = -1L, lastEventTime = 0;
    private View emptyView;
    /**
     * currentPage is 1-based. pageCount is the page total reported by the last response and is
     * compared against currentPage in onLoadMoreRequested.
     */
    private int currentPage, pageCount;
    private TextView filterText;
    private ImageView quickTopButton, dismissButton;
    private LinearLayout adsorbLayout;
    private TextView searchIndexText;
    private String searchKey = "";
    /**
     * Set before the search box is cleared from code, so that onTextChanged skips its automatic
     * search. Only onEditorAction resets it to false.
     */
    private boolean clearingSearch = false;
    private CarInfoPresenter imeiPresenter;
    /**
     * Message 1101 hides the result-count banner. onMonitorListLoaded schedules it 8 s after each
     * full load, and the dismiss button removes it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1101:
                    adsorbLayout.setVisibility(View.GONE);
                    adsorbLayout.setAnimation(hideAnimation());
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monitor_default;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration here is undone in onDestroy, so events are received for the whole fragment
        // lifetime, not just while visible.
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
        filterText = (TextView) rootView.findViewById(R.id.tvFilter);
        quickTopButton = (ImageView) rootView.findViewById(R.id.imQuickTop);
        adsorbLayout = (LinearLayout) rootView.findViewById(R.id.llAdsorb);
        searchIndexText = (TextView) rootView.findViewById(R.id.tvSearchIndex);
        dismissButton = (ImageView) rootView.findViewById(R.id.ivDismiss);
        dismissButton.setOnClickListener(this);
        filterText.setOnClickListener(this);
        quickTopButton.setOnClickListener(this);
        searchView.setOnEditorActionListener(this);
        searchView.addTextChangedListener(this);
        emptyView = rootView.findViewById(R.id.emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecyclerDividerDecoration(mContext, 0, R.drawable.recycler_view_divider));
        // Scroll handling: the fragment is handed to the adapter only while the list is at rest
        // and withdrawn (null) while it moves. Any scroll also hides an open soft keyboard.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    multiAdapter.setSearchAdapter(AllMonitorFragment.this);
                } else {
                    multiAdapter.setSearchAdapter(null);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (ViewUtils.isKeyboardShowing(mContext)) {
                    ViewUtils.hideKeyboard(getActivity());
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // multiTargets starts empty so markMultiMonitor can call removeAll on it before the first
        // load.
        refreshLayout.setOnRefreshListener(this);
        multiTargets = new ArrayList<>();
    }

    @Override
    protected void lazyLoad() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
        currentPage = 1;
        requestBean.setP(String.valueOf(currentPage));
        requestBean.setPageSize(String.valueOf(Constants.PAGE_SIZE));
        requestBean.setState(String.valueOf(0));
        monitorPresenter.loadMonitorList(requestBean, 0);
    }

    @Override
    public void onMonitorListLoaded(MonitorBean monitor, int loadType) {
        if (monitor != null) {
            monitorList = monitor.getInfo();
            pageCount = monitor.getPageInfo().getPCount();
            switch (loadType) {
                case 0:
                case 1:
                    multiTargets = new ArrayList<>();
                    monitorList = markMultiMonitor(monitorList);
                    multiAdapter = new MonitorAdapter(R.layout.item_multimonitor, monitorList);
                    multiAdapter.setSearchAdapter(this);
                    multiAdapter.setOnLoadMoreListener(this, recyclerView);
                    multiAdapter.setOnItemChildClickListener(this);
                    multiAdapter.setOnItemClickListener(this);
                    multiAdapter.openLoadAnimation();
                    recyclerView.setAdapter(multiAdapter);
                    // The record count is colored differently from the surrounding text through
                    // font tags parsed by Html.fromHtml.
                    Spanned spanned = Html.fromHtml("<font color=#6B6B6B>已为您找到</font>" +
                            "<font color=#1b82d2>" + monitor.getPageInfo().getRecords() + "</font>" +
                            "<font color=#6B6B6B>个相关结果</font>");
                    searchIndexText.setText(spanned);
                    adsorbLayout.setVisibility(View.VISIBLE);
                    adsorbLayout.setAnimation(showAnimation());
                    handler.sendEmptyMessageDelayed(1101, 8 * 1000);
                    break;
                case 2:
                    monitorList = markMultiMonitor(monitorList);
                    multiAdapter.addData(monitorList);
                    multiAdapter.loadMoreComplete();
                    break;
                default:
                    break;
            }
            emptyView.setVisibility(View.GONE);
        }
        refreshLayout.finishRefresh();
    }

    private List<MonitorBean.InfoBean> markMultiMonitor(List<MonitorBean.InfoBean> list) {
        // Loads the user's saved targets and drops those already matched earlier. Each remaining
        // one flags the first equal row in list and is added to multiTargets. Example: saved A and
        // B, with B matched on page 1; page 2 holding A and C flags only A. The list is changed in
        // place and returned.
        List<MonitorBean.InfoBean> multiLocals = MonitorDao.getInstance().queryByUser(UserManager.getInstance().getUser().getUsername());
        multiLocals.removeAll(multiTargets);
        for (MonitorBean.InfoBean multiLocal : multiLocals) {
            for (MonitorBean.InfoBean bean : list) {
                if (bean.equals(multiLocal)) {
                    bean.setMultiMonitor(true);
                    multiTargets.add(bean);
                    break;
                }
            }
        }
        return list;
    }

    @Override
    public void onMonitorListError(String msg, int loadType) {
        if (multiAdapter == null || multiAdapter.getItemCount() == 0) {//列表没有数据显示空状态
            emptyView.setVisibility(View.VISIBLE);
        }else {
            switch (loadType) {
                case 0:
                case 1:
                    if (!msg.equals("网络异常或服务器异常")){
                        recyclerView.removeAllViews();
                        multiAdapter.getData().clear();
                        multiAdapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    multiAdapter.loadMoreEnd();
                    break;
                default:
                    break;
            }
        }
        adsorbLayout.setVisibility(View.GONE);
        refreshLayout.finishRefresh();
        ToastUtils.showToast(mContext, msg);
    }

    @Override
    public void onMonitorInfoLoaded(MonitorBean.InfoBean monitor, int position) {
        if (monitor != null) {
            monitor.setIsAttention(!monitor.isIsAttention());
            monitorList.set(position, monitor);
            multiAdapter.notifyItemChanged(position);
            EventBus.getDefault().post(new EventMessage(200));
        }
    }

    @Override
    public void onRefresh() {
        refreshLayout.autoRefresh();
        currentPage = 1;
        requestBean.setP(String.valueOf(currentPage));
        requestBean.setKey(searchKey);
        requestBean.setPageSize(String.valueOf(Constants.PAGE_SIZE));
        monitorPresenter.loadMonitorList(requestBean, 1);
    }

    /**
     * 判断设备状态，未激活或无定位时提示并返回true
     */
    private boolean checkDeviceState(MonitorBean.InfoBean bean) {
        boolean inactiveState = isInactiveState(bean.getStateInt());
        double lat = bean.getLat();
        double lon = bean.getLon();
        boolean noLocation = isNoLocation(lat, lon);
        if (inactiveState || noLocation) {
            // Inactive with no location gives the combined message. Only one of the two gives its
            // own message.
            String info = inactiveState && noLocation ? "暂无定位信息并且暂未激活此设备" :
                    (inactiveState ? "暂未激活此设备" : "暂无定位信息");
            ToastUtils.showToast(mContext, info);
            return true;
        }
        return false;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final MonitorBean.InfoBean item = (MonitorBean.InfoBean) multiAdapter.getItem(position);
        if (item != null && !checkDeviceState(item)) {
            if (MonitorDao.getInstance().queryByImei(item.getIMEI()).size() == 0) {
                // The cap of 50 counts every target saved under the current username, not just
                // those on the loaded pages.
                if (MonitorDao.getInstance().queryByUser(UserManager.getInstance().getUser().getUsername()).size() >= 50) {
                    Toast.makeText(mContext, "最多只能拥有50个监控目标", Toast.LENGTH_SHORT).show();
                    Intent monitorintent = new Intent(mContext, MonitorMutlTargetActivity.class);
                    monitorintent.putExtra("objectid", item.getObjectID());
                    startActivity(monitorintent);
                    getActivity().finish();
                    EventBus.getDefault().post(new EventMessage(2200));
                } else {
                    MonitorDao.getInstance().save(item);
                }
            } else {
                Intent monitorintent = new Intent(mContext, MonitorMutlTargetActivity.class);
                monitorintent.putExtra("objectid", item.getObjectID());
                startActivity(monitorintent);
                getActivity().finish();
                EventBus.getDefault().post(new EventMessage(2200));
            }
        }
    }

    @Override
    public void onFavorChanged(final SwitchButton button, boolean isChecked, final MonitorBean.InfoBean bean) {
        if (isChecked) {
            if (MonitorDao.getInstance().queryByUser(UserManager.getInstance().getUser().getUsername()).size() >= 50) {
                Toast.makeText(mContext, "最多只能拥有50个监控目标", Toast.LENGTH_SHORT).show();
                //延后把开关恢复为未选中
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        button.setChecked(false);
                    }
                });
            } else if (checkDeviceState(bean)) {
                // Same deferred reset as above, here for a target that is inactive or has no
                // location.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        button.setChecked(false);
                    }
                });
            } else {
                if (MonitorDao.getInstance().queryByImei(bean.getIMEI()).size() == 0) {
                    MonitorDao.getInstance().save(bean);
                }
            }
        } else {
            if (MonitorDao.getInstance().queryByImei(bean.getIMEI()).size() != 0) {
                MonitorDao.getInstance().deleteByImei(bean.getIMEI());
            }
        }
    }

    private boolean isInactiveState(String state) {
        // Only states "0" and "1" count as active. Any other string, for example "2", counts as
        // inactive.
        return !state.equals("0") && !state.equals("1");
    }

    private boolean isNoLocation(double lat, double lon) {
        // Only exactly 0,0 counts as no location, so a coordinate with just one zero still counts
        // as located.
        return 0.0 == lat && 0 == lon;
    }


    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the check. With pageCount 3 and currentPage going from 3 to
        // 4, the posted task ends paging and sends no request. Otherwise it fetches that page with
        // type 2.
        currentPage++;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (currentPage > pageCount) {
                    if (multiAdapter != null) {
                        multiAdapter.loadMoreEnd();
                    }
                } else {
                    requestBean.setP(String.valueOf(currentPage));
                    monitorPresenter.loadMonitorList(requestBean, 2);
                }
            }
        });
    }

    @Override
    public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final MonitorBean.InfoBean item = (MonitorBean.InfoBean) adapter.getItem(position);
        if (item != null) {
        }
        return false;
    }

    /**
     * 搜索
     */
    public void onSearch(String key) {
        // Sets the key and resets to page 1 with state "0", but keeps the group and wireless
        // filters in requestBean. It then loads with type 0 and posts event 2150.
        searchKey = key;
        refreshLayout.autoRefresh();
        currentPage = 1;
        requestBean.setP(String.valueOf(currentPage));
        requestBean.setKey(searchKey);
        requestBean.setPageSize(String.valueOf(Constants.PAGE_SIZE));
        requestBean.setState(String.valueOf(0));
        monitorPresenter.loadMonitorList(requestBean, 0);
        EventBus.getDefault().post(new EventMessage(2150));
    }

    @Override
    protected void tryLoadData() {
        // Both flags come from the base class. The time comparison prevents repeated reloads each
        // time the fragment becomes visible, until event 200 changes lastEventTime.
        if (visibleToUser && viewCreated && (lastEventTime != lastRequestTime)) {
            lastRequestTime = lastEventTime;
            lazyLoad();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage msgEvent) {
        // 200 marks the list stale and 600 reloads at once. 1150 applies the state, group and
        // wireless filters from the event object with the key cleared. 2300 un-flags the target
        // with the event's IMEI. 2400 un-flags every row.
        switch (msgEvent.getEventType()) {
            case 200:
                lastEventTime = System.currentTimeMillis();
                break;
            case 600:
                lazyLoad();
                break;
            case 1150:
                // The event object is cast without a check, so a 1150 event must carry a
                // MonitorRequestBean.
                MonitorRequestBean request = (MonitorRequestBean) msgEvent.getObj();
                clearingSearch = true;
                searchView.setText("");
                refreshLayout.autoRefresh();
                currentPage = 1;
                searchKey = "";
                requestBean.setP(String.valueOf(currentPage));
                requestBean.setKey(searchKey);
                requestBean.setPageSize(String.valueOf(Constants.PAGE_SIZE));
                requestBean.setState(request.getState());
                requestBean.setGroupID(request.getGroupID());
                requestBean.setIsWireless(request.getIsWireless());
                monitorPresenter.loadMonitorList(requestBean, 1);
                break;
            case 2300:
                MonitorBean.InfoBean target = (MonitorBean.InfoBean) msgEvent.getObj();
                String imei = target.getIMEI();
                // Removes only the first entry in multiTargets with this IMEI. The loop below
                // clears the flag on every row with it.
                for (int i = 0; i < multiTargets.size(); i++) {
                    if (multiTargets.get(i).getIMEI().equals(imei)) {
                        multiTargets.remove(i);
                        break;
                    }
                }
                if (multiAdapter == null) {
                    break;
                }
                List<MonitorBean.InfoBean> data = multiAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getIMEI().equals(imei)) {
                        data.get(i).setMultiMonitor(false);
                    }
                }
                // Passing the adapter's own list back through setNewData makes the adapter redraw
                // with the changed flags.
                multiAdapter.setNewData(data);
                break;
            case 2400:
                if (multiAdapter == null) {
                    break;
                }
                List<MonitorBean.InfoBean> listAll = multiAdapter.getData();
                for (int i = 0; i < listAll.size(); i++) {
                    listAll.get(i).setMultiMonitor(false);
                }
                multiAdapter.setNewData(listAll);
                break;
        }
    }

    @Override
    public void onMonitorStatusLoaded(MonitorBean monitor, int loadType) {

    }

    @Override
    public void onMonitorStatusError(String msg, int loadType) {

    }

    @Override
    public void onRecentMonitorsLoaded(RecntorMonitorBean monitor) {

    }

    @Override
    public void onRecentMonitorsError(String msg) {

    }

    @Override
    public void onMonitorInfoError(String msg) {

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text that is empty after trimming triggers an unfiltered search with an empty key,
        // unless the clear came from code.
        if (s.toString().trim().length() == 0 && clearingSearch == false) {
            onSearch("");
            clearingSearch = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // Only the IME search action is handled and consumed. Any other action returns false so
        // default handling goes on.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                onSearch(v.getText().toString());
                clearingSearch = false;
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // The filter text posts events 950 and 1250 in that order. Dismiss hides the banner and
        // removes the pending 1101 message. Quick-top scrolls back to the first row.
        switch (v.getId()) {
            case R.id.tvFilter:
                EventBus.getDefault().post(new EventMessage(950));
                EventBus.getDefault().post(new EventMessage(1250));
                break;
            case R.id.ivDismiss:
                adsorbLayout.setVisibility(View.GONE);
                adsorbLayout.setAnimation(hideAnimation());
                handler.removeMessages(1101);
                break;
            case R.id.imQuickTop:
                recyclerView.smoothScrollToPosition(0);
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    /**
     * 隐藏动画
     */
    public TranslateAnimation hideAnimation() {
        // Slides the view from its place down by its own height (toY 1 relative to self) over 800
        // ms.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        ta.setDuration(800);
        return ta;
    }

    /**
     * 显示动画
     */
    public TranslateAnimation showAnimation() {
        // The reverse of hideAnimation: the view starts one own height lower and slides up into
        // place over 800 ms.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        ta.setDuration(800);
        return ta;
    }

    @Override
    public void onImeiQuerySuccess(CarInfoBean bean) {
        // A found bean goes to VerifyInfoActivity under "intent_data". A null bean opens the same
        // screen with no extras.
        if (bean != null) {
            Intent infoIntent = new Intent(mContext, VerifyInfoActivity.class);
            infoIntent.putExtra("intent_data", bean);
            startActivity(infoIntent);
        } else {
            startActivity(new Intent(mContext, VerifyInfoActivity.class));
        }
    }

    @Override
    public void onImeiQueryFailued(String msg) {
        // Failure toasts any non-empty message, then opens VerifyInfoActivity without data all the
        // same.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(mContext, msg);
        }
        startActivity(new Intent(mContext, VerifyInfoActivity.class));
    }
}
