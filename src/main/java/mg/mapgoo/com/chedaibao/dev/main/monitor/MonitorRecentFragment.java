/*
 * Shows the recently monitored vehicles. Object ids stored by RecentMonitorDao are sent through
 * RecentMonitorPresenter, and the returned rows fill a RecentMonitorAdapter in a pull-to-refresh
 * RecyclerView, with an empty view when there is nothing to show. Reloads come from refresh
 * gestures, from the base class lazy-load hook and from EventBus events received while resumed.
 * Tapping a row saves it to the DAO again and opens the location screen. A child click deletes the
 * row after a confirmation. A long press offers actions that start other screens or an IMEI query,
 * whose result opens VerifyInfoActivity.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.MapGooSwipeRefreshLayout;
import com.mapgoo.widget.MessageDialog;

import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseFragment;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.dev.domain.CarInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.MonitorBean;
import mg.mapgoo.com.chedaibao.dev.domain.RecentMonitor;
import mg.mapgoo.com.chedaibao.dev.domain.RecentRequestBean;
import mg.mapgoo.com.chedaibao.dev.domain.RecntorMonitorBean;
import mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivity;
import mg.mapgoo.com.chedaibao.dev.location.OneKeyFindCarActivity;
import mg.mapgoo.com.chedaibao.dev.location.RailListActivity;
import mg.mapgoo.com.chedaibao.dev.mainten.VerifyInfoActivity;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.ImeiQueryPresenter;
import mg.mapgoo.com.chedaibao.dev.mainten.view.ImeiQueryView;
import mg.mapgoo.com.chedaibao.pub.CarItemDialogHelper;
import mg.mapgoo.com.chedaibao.pub.RecyclerDividerDecoration;
import mg.mapgoo.com.chedaibao.pub.favorite.RecentMonitorDao;
import mg.mapgoo.com.chedaibao.utils.CoordinateUtil;
import mg.mapgoo.com.chedaibao.utils.TimeUtils;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;
import mg.mapgoo.com.chedaibao.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MonitorRecentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemLongClickListener, MonitorView, ImeiQueryView {

    /**
     * autoRefresh() starts the spinner at the top of each load, so every load path has to end with
     * stopRefreshing().
     */
    private MapGooSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Rebuilt on every load from the ids currently stored in RecentMonitorDao.
     */
    private RecentRequestBean requestBean;
    private RecentMonitorPresenter presenter;
    private List<RecntorMonitorBean.InfoBean> infoList;
    /**
     * Stays null until the first non-empty response. Each non-empty response replaces it with a
     * new adapter, while an empty response leaves the previous one attached.
     */
    private RecentMonitorAdapter adapter;
    /**
     * The two stamps start out different (-1 and 0), so the first lazyLoad always loads. It then
     * copies 0 into lastLoadedTime, and later lazy loads are skipped until an event of type 100
     * writes the current time into lastEventTime.
     */
    private long lastLoadedTime = -1;
    private long lastEventTime = 0;
    private View emptyView;
    private ImageView quickTopButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monitor_recent;
    }

    @Override
    protected void initView() {
        super.initView();
        presenter = new RecentMonitorPresenter(mContext, this);
        refreshLayout = (MapGooSwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        quickTopButton = (ImageView) rootView.findViewById(R.id.imQuickTop);
        // Clicks go to this fragment's onClick, which scrolls back to the first row.
        quickTopButton.setOnClickListener(this);
        emptyView = rootView.findViewById(R.id.emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecyclerDividerDecoration(mContext, 0, R.drawable.recycler_view_divider));
        // Any scroll while the soft keyboard is open hides the keyboard; the state-change override
        // only passes through to the default.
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
    public void onResume() {
        // The fragment is registered only between onResume and onPause, so it does not receive
        // events 100 or 600 posted while it is paused.
        EventBus.getDefault().register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Both branches must end the spinner: the load path through onRecentMonitorsLoaded or
        // onRecentMonitorsError, the empty path right here.
        refreshLayout.autoRefresh();
        requestBean = new RecentRequestBean();
        // TextUtils.isEmpty treats null and the empty string alike, so either one skips the
        // request.
        if (!TextUtils.isEmpty(RecentMonitorDao.getInstance().getRecentObjectIds())) {
            requestBean.setObjs(RecentMonitorDao.getInstance().getRecentObjectIds());
            presenter.loadRecent(requestBean);
        } else {
            refreshLayout.stopRefreshing();
            // With no adapter yet there are no rows to clear, and this path does not show the
            // empty view.
            if (adapter != null) {
                adapter.setNewData(null);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Follows the same flow as onRefresh, but the empty-id path always shows the empty view and
     * leaves any rows of an existing adapter in place.
     */
    @Override
    protected void loadData() {
        refreshLayout.autoRefresh();
        requestBean = new RecentRequestBean();
        if (!TextUtils.isEmpty(RecentMonitorDao.getInstance().getRecentObjectIds())) {
            requestBean.setObjs(RecentMonitorDao.getInstance().getRecentObjectIds());
            presenter.loadRecent(requestBean);
        } else {
            refreshLayout.stopRefreshing();
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onMonitorListLoaded(MonitorBean list, int type) {

    }

    @Override
    public void onMonitorListError(String msg, int type) {

    }

    @Override
    protected void lazyLoad() {
        // Loads only when the base-class flags report the fragment as visible and prepared, and
        // lastEventTime has changed since the last load. For example, after an event at time T,
        // the next visible lazyLoad sets lastLoadedTime to T and loads, and the call after that
        // does nothing.
        if (isVisible && isPrepared) {
            if (lastEventTime != lastLoadedTime) {
                lastLoadedTime = lastEventTime;
                loadData();
            }
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the handlers can touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        // Event types other than 100 and 600 are ignored.
        switch (eventMessage.getEventType()) {
            // mark the list stale; it is reloaded on the next lazy load
            case 100:
                lastEventTime = System.currentTimeMillis();
                break;
            // reload right away
            case 600:
                onRefresh();
                break;
        }
    }

    /**
     * ok get recent
     */
    @Override
    public void onRecentMonitorsLoaded(RecntorMonitorBean bean) {
        infoList = bean.getInfo();
        // A null info list is treated the same as an empty one.
        if (infoList != null && infoList.size() != 0)  {
            // Every non-empty load creates a new adapter and wires its listeners again instead of
            // updating the old adapter's data.
            adapter = new RecentMonitorAdapter(R.layout.fragment_recent_monitor_list_item, infoList);
            adapter.setOnItemChildClickListener(this);
            adapter.setOnItemLongClickListener(this);
            recyclerView.setAdapter(adapter);
            emptyView.setVisibility(View.GONE);
            adapter.setOnItemClickListener(this);
        } else {
            // Only the empty view is shown; an adapter from an earlier load stays attached.
            emptyView.setVisibility(View.VISIBLE);
        }
        refreshLayout.stopRefreshing();
    }

    /**
     * error get recent
     */
    @Override
    public void onRecentMonitorsError(String msg) {
        refreshLayout.stopRefreshing();
        // The toast is skipped when the message is null or empty.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(mContext, msg);
        }
        //when msg is net error,keep data
        if (adapter != null && adapter.getItemCount() != 0) {
            if (!msg.equals("网络异常或服务器异常")) {
                // The item views, the backing list and the adapter notification are all reset, so
                // the cleared list matches the empty view.
                recyclerView.removeAllViews();
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * remove recent data
     */
    private void removeRecentItem(BaseQuickAdapter adapter, int position) {
        // The DAO entry is deleted first by object id. The row leaves the list only if the delete
        // returns something other than -1, so a failed delete keeps the row on screen.
        RecntorMonitorBean.InfoBean bean = (RecntorMonitorBean.InfoBean) adapter.getItem(position);
        if (bean != null) {
            if (RecentMonitorDao.getInstance().deleteByObjectId(String.valueOf(bean.getObjectID())) != -1) {
                this.adapter.remove(position);
            }
        }

    }

    @Override
    public boolean onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
        // A click on any child view of a row opens this confirmation. The position is captured
        // when the dialog opens, and confirming removes the row at that position.
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setTitle("确认删除?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeRecentItem(adapter, position);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
        return false;
    }

    /**
     * item click
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //ignore rapid repeated clicks
        if (CoordinateUtil.isFastClick(1000)) {
            return;
        }

        // The row is read from this.adapter, and a null item ends the click.
        final RecntorMonitorBean.InfoBean bean = (RecntorMonitorBean.InfoBean) this.adapter.getItem(position);
        if (bean == null) {
            return;
        }
        // The object id is saved again with the current time before the location screen opens.
        RecentMonitor recentMonitor = new RecentMonitor();
        recentMonitor.setObjectId(String.valueOf(bean.getObjectID()));
        recentMonitor.setInsetTime(TimeUtils.getCurrentTime());
        RecentMonitorDao.getInstance().save(recentMonitor);

        //goto locate
        Intent locationServiceIntent = new Intent(mContext, LocationServiceActivity.class);
        // The extra key is spelled differently for each target screen (objectid, objectId,
        // objectID), so keep each spelling exactly as it is when editing these intents.
        locationServiceIntent.putExtra("objectid", bean.getObjectID());
        startActivity(locationServiceIntent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imQuickTop:
                recyclerView.smoothScrollToPosition(0);
                break;

        }
        // The base-class click handling runs for every click as well, including the quick-top
        // button.
        super.onClick(view);
    }

    /**
     * item long click
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Nothing opens for a null item. The dialog is titled with the object name, and each
        // option id maps to one action below.
        final RecntorMonitorBean.InfoBean infoBean = (RecntorMonitorBean.InfoBean) adapter.getItem(position);
        if (infoBean != null) {
            CarItemDialogHelper.getInstance(getActivity()).showCarItemDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.llIndex1:
                            // An empty IMEI shows a toast and skips the query. The break leaves
                            // only the switch, so the dialog is still dismissed below.
                            if (TextUtils.isEmpty(infoBean.getIMEI())) {
                                ToastUtils.showToast(mContext, "设备IMEI不能为空");
                                break;
                            }
                            // The result comes back through onImeiQuerySuccess or
                            // onImeiQueryFailued.
                            imeiPresenter.queryImei(infoBean.getIMEI());
                            break;
                        case R.id.llIndex0:
                            // DeviceAssignActivity is used without an import, so it belongs to
                            // this package.
                            Intent intent = new Intent(mContext, DeviceAssignActivity.class);
                            intent.putExtra("objectID", infoBean.getObjectID());
                            intent.putExtra("objectName", infoBean.getObjectName());
                            startActivity(intent);
                            break;
                        case R.id.llIndex2:
                            Intent intent2 = new Intent(mContext, RailListActivity.class);
                            intent2.putExtra("objectId", infoBean.getObjectID());
                            // The row's latitude and longitude are passed along with its id to the
                            // fence list.
                            intent2.putExtra("mLat", infoBean.getLat());
                            intent2.putExtra("mLon", infoBean.getLon());
                            startActivity(intent2);
                            break;
                        case R.id.llIndex3:
                            Intent oneKetOneKeyFindCarIntent= new Intent(mContext,OneKeyFindCarActivity.class);
                            oneKetOneKeyFindCarIntent.putExtra("objectId", infoBean.getObjectID());
                            startActivity(oneKetOneKeyFindCarIntent);
                            break;
                        case R.id.llIndex4:
                            openDeviceDetails(infoBean.getObjectID());
                            break;
                    }
                    // A fresh getInstance() call is made here; this dismisses the shown dialog only if
                    // getInstance() returns the same instance for the activity.
                    CarItemDialogHelper.getInstance(getActivity()).dismissCarItemDialog();
                }
            }, infoBean.getObjectName());
        }
        return false;
    }
    //    start device detail
    private void openDeviceDetails(int objectID) {
        // The object id is appended as the ObjectID query value, so 42 gives a URL ending in
        // ObjectID=42, which BrowserActivity receives under the url key.
        Intent intent = new Intent(mContext, BrowserActivity.class);
        intent.putExtra("url", "http://app.devices.example/v4/H5/device/device-target-details.aspx?ObjectID=" + objectID );

        startActivity(intent);
    }

    /**
     * Created in onCreate, which runs before the fragment's view exists, so it is ready before any
     * row can be long-clicked.
     */
    private ImeiQueryPresenter imeiPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imeiPresenter = new ImeiQueryPresenter(getActivity(), this);
    }

    @Override
    public void onImeiQuerySuccess(CarInfoBean carInfoBean) {
        // A non-null result is passed as intent_data; a null result opens the same screen without
        // it.
        if (carInfoBean != null) {
            Intent intent = new Intent(mContext, VerifyInfoActivity.class);
            intent.putExtra("intent_data", carInfoBean);

            startActivity(intent);
        } else {
            startActivity(new Intent(mContext, VerifyInfoActivity.class));
        }
    }

    @Override
    public void onImeiQueryFailued(String msg) {
        // A failure still opens VerifyInfoActivity, only without data, after a toast when a
        // message is present.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(mContext, msg);
        }
        startActivity(new Intent(mContext, VerifyInfoActivity.class));
    }
    @Override
    public void onMonitorInfoLoaded(MonitorBean.InfoBean infoBean, int type) {

    }

    @Override
    public void onMonitorStatusLoaded(MonitorBean list, int type) {

    }

    @Override
    public void onMonitorStatusError(String msg, int type) {

    }

    @Override
    public void onMonitorInfoError(String msg) {

    }
}
