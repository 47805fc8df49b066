/*
 * Shows the vehicles the user has marked as favourites in a paged, pull-to-refresh list and
 * handles the actions on each row. lazyLoad and onRefresh reset paging to page 1 and ask
 * MonitorPresenter for data. The reply comes back through onMonitorStatusLoaded or
 * onMonitorStatusError, tagged with a request type: 0 for the first load, 1 for a refresh and 2
 * for load-more. Toggling a favourite posts an EventBus event that this same fragment receives,
 * which marks the list as stale. tryLoadData then reloads it the next time the page is visible.
 * Long-pressing a row opens a dialog whose entries start other screens or an IMEI lookup through
 * CarInfoPresenter.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.imagepicker.ImagePicker;
import com.mapgoo.chedaibaodscd.baidu.R;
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
import mg.mapgoo.com.chedaibao.pub.favorite.RecentMonitorDao;
import mg.mapgoo.com.chedaibao.utils.CoordinateUtil;
import mg.mapgoo.com.chedaibao.utils.TimeUtils;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;
import mg.mapgoo.com.chedaibao.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收藏的车辆监控列表
 */

public class MonitorFavorFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener, BaseQuickAdapter.RequestLoadMoreListener, MonitorView, ImeiQueryListener {

    private MonitorPresenter monitorPresenter;
    private MapGooSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MonitorListAdapter monitorAdapter;
    /**
     * Request reused by load-more, which only changes its page number; lazyLoad and onRefresh
     * replace it.
     */
    private MonitorRequestBean requestBean;
    private List<MonitorBean.InfoBean> dataList;
    private int pageNum;
    /**
     * Total page count reported by the last successful status reply, used to stop load-more.
     */
    private int pageCount;
    private ImageView topButton;
    private View emptyView;

    /**
     * Together with lastLoadedTime, decides whether tryLoadData must reload. Because the two start
     * at different values, the first visible load always runs.
     */
    private long lastUpdateTime = 0L;
    private long lastLoadedTime = -1L;
    private CarInfoPresenter carImeiPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monitor_favor;
    }

    @Override
    protected void initView() {
        super.initView();
        monitorPresenter = new MonitorPresenter(mContext, this);
        refreshLayout = (MapGooSwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        topButton = (ImageView) rootView.findViewById(R.id.imQuickTop);
        topButton.setOnClickListener(this);
        emptyView = rootView.findViewById(R.id.emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecyclerDividerDecoration(mContext, 0, R.drawable.recycler_view_divider));

        // Hides the soft keyboard as soon as the list is scrolled while the keyboard is shown.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (ViewUtils.isKeyboardShowing(mContext)) {
                    ViewUtils.hideKeyboard(getActivity());
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void lazyLoad() {
        // Shows the refresh spinner for the whole request. onMonitorStatusLoaded and
        // onMonitorStatusError both call refreshComplete to end it.
        refreshLayout.autoRefresh();
        pageNum = 1;
        requestBean = new MonitorRequestBean();
        requestBean.setP(String.valueOf(pageNum));
        requestBean.setPageSize(String.valueOf(Constants.PAGE_SIZE));

        monitorPresenter.loadMonitorStatus(requestBean, 0);
    }

    @Override
    public void onRefresh() {
        refreshLayout.autoRefresh();
        pageNum = 1;
        requestBean = new MonitorRequestBean();
        requestBean.setP(String.valueOf(pageNum));
        requestBean.setPageSize(String.valueOf(Constants.PAGE_SIZE));

        // Same as lazyLoad except for request type 1, which changes how onMonitorStatusError
        // treats an existing list.
        monitorPresenter.loadMonitorStatus(requestBean, 1);
    }

    @Override
    public void onMonitorInfoLoaded(MonitorBean.InfoBean infoBean, int position) {
        // A row already marked as favourite is removed from the list. Otherwise its flag is
        // flipped from false to true and only that row is redrawn. Either way event 200 is posted,
        // and onMessageEvent here turns it into a new lastUpdateTime.
        if (infoBean != null) {
            if (infoBean.isIsAttention()) {//已收藏的车辆从列表移除
                monitorAdapter.remove(position);
            } else {//收藏车辆或者取消收藏后然后局部更新
                infoBean.setIsAttention(!infoBean.isIsAttention());
                dataList.set(position, infoBean);
                monitorAdapter.notifyItemChanged(position);
            }

            EventBus.getDefault().post(new EventMessage(200));
            Log.e(ImagePicker.TAG, "执行局部更新");
        }
    }

    @Override
    public void onMonitorInfoError(String errorMessage) {
        ToastUtils.showToast(mContext, errorMessage);
    }

    @Override
    public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MonitorBean.InfoBean infoBean = (MonitorBean.InfoBean) adapter.getItem(position);
        if (infoBean != null) {
            // Passes the row position along so the reply can update or remove that same row.
            monitorPresenter.loadMonitorInfo(infoBean, position);
        }
        return false;
    }

    /**
     * Shows one toast that names the failing conditions and returns true if the device is not
     * activated or has no location. For example, state "2" with latitude and longitude both 0.0
     * fails both checks and gets the combined message.
     */
    private boolean isDeviceUnavailable(MonitorBean.InfoBean infoBean) {
        boolean isUnavailable = false;
        boolean isUnactivated = isStateInactive(infoBean.getStateInt());
        boolean isLocationLost = isLocationEmpty(infoBean.getLat(), infoBean.getLon());
        
        if (isUnactivated || isLocationLost) {
            String message = (isUnactivated && isLocationLost) ? "暂无定位信息并且暂未激活此设备"
                : isUnactivated ? "暂未激活此设备" : "暂无定位信息";
            
            ToastUtils.showLong(mContext, message);
            isUnavailable = true;
        }
        
        return isUnavailable;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores taps that come within 1000 ms of the previous one, so the screen is not opened
        // twice.
        if (CoordinateUtil.isFastClick(1000L)) {
            return;
        }
        MonitorBean.InfoBean infoBean = (MonitorBean.InfoBean) monitorAdapter.getItem(position);
        if (infoBean != null && !isDeviceUnavailable(infoBean)) {
            //插入最近监控表
            RecentMonitor recentMonitor = new RecentMonitor();
            recentMonitor.setObjectId(String.valueOf(infoBean.getObjectID()));
            recentMonitor.setInsetTime(TimeUtils.getCurrentTime());
            RecentMonitorDao.getInstance().save(recentMonitor);

            Intent intent = new Intent(mContext, LocationServiceActivity.class);
            intent.putExtra("objectid", infoBean.getObjectID());
            startActivity(intent);
            //发送消息更新最近监控列表
            EventBus.getDefault().post(new EventMessage(100));
        }
    }

    /**
     * Any state string other than "0" or "1" counts as inactive.
     */
    private boolean isStateInactive(String deviceState) {
        return !deviceState.equals("0") && !deviceState.equals("1");
    }

    /**
     * Only an exact 0.0 for both coordinates counts as having no location.
     */
    private boolean isLocationEmpty(double latitude, double longitude) {
        return 0.0 == latitude && 0.0 == longitude;
    }

    @Override
    public void onLoadMoreRequested() {
        // pageNum is raised before the check. If pageCount is 3, the request after page 3 gives 4
        // > 3, so load-more ends and nothing is sent. Only lazyLoad and onRefresh reset pageNum.
        pageNum += 1;
        // The check and the request run in a runnable posted to the RecyclerView, so they happen
        // on a later main-thread pass instead of inside the adapter's callback.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (pageNum > pageCount) {
                    if (monitorAdapter != null) {
                        monitorAdapter.loadMoreEnd();
                    }
                } else {
                    requestBean.setP(String.valueOf(pageNum));
                    monitorPresenter.loadMonitorStatus(requestBean, 2);
                }
            }
        });
    }

    @Override
    public void onMonitorStatusLoaded(MonitorBean monitorBean, int requestType) {
        if (monitorBean != null) {
            // The page count is refreshed on every reply, so a refresh picks up changes in the
            // total.
            pageCount = monitorBean.getPageInfo().getPCount();
            switch (requestType) {
                case 0:
                case 1:
                    // Types 0 and 1 replace the adapter with one built on the new list and
                    // reattach all listeners. Type 2 appends to the current adapter, which must
                    // already exist.
                    dataList = monitorBean.getInfo();
                    monitorAdapter = new MonitorListAdapter(R.layout.fragment_monitor_list_item, dataList);
                    monitorAdapter.setOnLoadMoreListener(this, recyclerView);
                    monitorAdapter.setOnItemClickListener(this);
                    monitorAdapter.setOnItemChildClickListener(this);
                    monitorAdapter.setOnItemLongClickListener(this);
                    monitorAdapter.openLoadAnimation();
                    recyclerView.setAdapter(monitorAdapter);
                    break;
                case 2:
                    monitorAdapter.addData(monitorBean.getInfo());
                    monitorAdapter.loadMoreComplete();
                    break;
            }
        }
        // Runs even when monitorBean is null, so the spinner always stops.
        refreshLayout.refreshComplete();
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onMonitorStatusError(String errorMessage, int requestType) {
        // With no rows to keep, the empty view is shown whatever the request type.
        if (monitorAdapter == null || monitorAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            switch (requestType) {
                case 0:
                case 1:
                    //网络异常时刷新不移除
                    if (!errorMessage.equals("网络异常或服务器异常")) {
                        //清空本地
                        recyclerView.removeAllViews();
                        monitorAdapter.getData().clear();
                        monitorAdapter.notifyDataSetChanged();

                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        monitorAdapter.loadMoreEnd();
                    }
                    break;
                case 2:
                    // A failed load-more keeps the loaded rows and just stops further load-more.
                    monitorAdapter.loadMoreEnd();
                    break;
            }
        }

        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showToast(mContext, errorMessage);
        }
        refreshLayout.refreshComplete();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, so events are received
        // for the whole life of the fragment, even while the page is not visible.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        carImeiPresenter = new CarInfoPresenter(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void tryLoadData() {
        // Reloads only when the page is visible, the view exists and lastUpdateTime has changed
        // since the last load. Copying it first means one change triggers exactly one reload.
        if (visibleToUser && viewCreated) {
            if (lastUpdateTime != lastLoadedTime) {
                lastLoadedTime = lastUpdateTime;
                lazyLoad();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        switch (event.getEventType()) {
            // 600 reloads at once. 200 and 700 only mark the list stale, leaving the reload to
            // tryLoadData.
            case 600://刷新监控收藏
                lazyLoad();
                break;
            case 200://更新监控收藏
                lastUpdateTime = System.currentTimeMillis();
                break;
            case 700://更新监控收藏
                lastUpdateTime = System.currentTimeMillis();
                break;
        }
    }

    @Override
    public void onMonitorListLoaded(MonitorBean monitorBean, int pageNum) {

    }

    @Override
    public void onMonitorListError(String errorMessage, int pageNum) {

    }

    @Override
    public void onRecentMonitorsLoaded(RecntorMonitorBean recntorMonitorBean) {

    }

    @Override
    public void onRecentMonitorsError(String errorMessage) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imQuickTop:
                recyclerView.smoothScrollToPosition(0);
                break;

        }
        super.onClick(view);
    }

    /**
     * Device states 0, 1 and 3 are refused for the IMEI lookup entry; every other value is
     * allowed.
     */
    private boolean isStateAllowed(int deviceState) {
        return deviceState != 0 && deviceState != 1 && deviceState != 3;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        MonitorBean.InfoBean infoBean = (MonitorBean.InfoBean) adapter.getItem(position);

        if (infoBean != null) {
            // Each dialog entry acts on the pressed row's bean. The dialog is dismissed after any
            // click, including one on an entry that only shows a toast.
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
                            // The IMEI lookup runs only if the IMEI is not empty and the state
                            // passes isStateAllowed. Its result comes back through
                            // onImeiQuerySuccess or onImeiQueryFailued.
                            if (TextUtils.isEmpty(infoBean.getIMEI())) {
                                ToastUtils.showLong(mContext, "设备IMEI不能为空");
                            } else if (isStateAllowed(infoBean.getDeviceState())) {
                                carImeiPresenter.queryCarInfo(infoBean.getIMEI());
                            } else {
                                ToastUtils.showLong(mContext, "设备已被拆除或未出库不能执行拆机操作");
                            }
                            break;

                        case R.id.llIndex2:
                            intent = new Intent(mContext, RailListActivity.class);
                            intent.putExtra("objectId", infoBean.getObjectID());
                            intent.putExtra("mLat", infoBean.getLat());
                            intent.putExtra("mLon", infoBean.getLon());
                            startActivity(intent);
                            break;

                        case R.id.llIndex3:
                            // Uses the same activation and location check as a normal row tap
                            // before opening the find-car screen.
                            if (!isDeviceUnavailable(infoBean)) {
                                intent = new Intent(mContext, OneKeyFindCarActivity.class);
                                intent.putExtra("objectId", infoBean.getObjectID());
                                startActivity(intent);
                            }
                            break;

                        case R.id.llIndex4:
                            openDeviceDetails(infoBean.getObjectID());
                            break;
                    }
                    
                    CarItemDialogHelper.getInstance(getActivity()).dismissCarItemDialog();
                }
            }, infoBean.getObjectName());
        }
        return false;
    }

    /**
     * Opens an in-app browser on a device details page, with the object ID appended as a query
     * parameter.
     */
    private void openDeviceDetails(int objectId) {
        Intent intent = new Intent(mContext, BrowserActivity.class);
        intent.putExtra("url", "http://api.service.example/v4/H5/device/device-target-details.aspx?ObjectID=" + objectId);
        startActivity(intent);
    }

    @Override
    public void onImeiQuerySuccess(CarInfoBean carInfoBean) {
        // VerifyInfoActivity opens either way; the car info is attached only when the lookup
        // returned some.
        if (carInfoBean != null) {
            Intent intent = new Intent(mContext, VerifyInfoActivity.class);
            intent.putExtra("intent_data", carInfoBean);
            startActivity(intent);
        } else {
            startActivity(new Intent(mContext, VerifyInfoActivity.class));
        }
    }

    @Override
    public void onImeiQueryFailued(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showLong(mContext, message);
        }
        
        // A failed lookup still opens VerifyInfoActivity, with no data, after the optional
        // message.
        startActivity(new Intent(mContext, VerifyInfoActivity.class));
    }
}
