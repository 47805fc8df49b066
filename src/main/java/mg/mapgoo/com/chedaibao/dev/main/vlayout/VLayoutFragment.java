/*
 * Builds a home screen as one RecyclerView split into four vlayout sections, stacked in this
 * order: shortcut nav, filter shortcuts, a sticky tab bar, and an alarm list. initView finds the
 * views and calls initData. initData creates the section adapters in initRecyclerView and only
 * then fills the tab and alarm sections from the cache. Fresh data is requested from
 * MessageBoxPresenter by lazyLoad, pull-to-refresh, holder changes and the refresh event, and
 * comes back through onLayoutLoaded or onLoadFailed. Those callbacks rebuild the tabs, fill the
 * list and update the cache, and tab taps switch the list between groups of homeListData. While
 * the list scrolls, the header crossfades between the title with the left button and a row of nav
 * icons.
 */
package mg.mapgoo.com.chedaibao.dev.main.vlayout;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.VerticalSwipeRefreshLayout;

import java.util.LinkedList;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseFragment;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.dev.domain.AppFilter;
import mg.mapgoo.com.chedaibao.dev.domain.AppFilterManager;
import mg.mapgoo.com.chedaibao.dev.domain.CMAdapterBean;
import mg.mapgoo.com.chedaibao.dev.domain.ContentBean;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.Filter;
import mg.mapgoo.com.chedaibao.dev.domain.VLayoutResult;
import mg.mapgoo.com.chedaibao.dev.doublepoint.DoublePointListActivity;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.dev.main.home.FraudActivity;
import mg.mapgoo.com.chedaibao.dev.main.home.InvestigateActivity;
import mg.mapgoo.com.chedaibao.dev.main.home.ToFeeActivity;
import mg.mapgoo.com.chedaibao.dev.main.new_home.DeviceAssertActivity;
import mg.mapgoo.com.chedaibao.dev.main.new_home.DeviceDownActivity;
import mg.mapgoo.com.chedaibao.dev.main.new_home.DeviceInstallActivity;
import mg.mapgoo.com.chedaibao.dev.main.new_home.FilterActivity;
import mg.mapgoo.com.chedaibao.dev.main.new_home.SweepCodeActivity;
import mg.mapgoo.com.chedaibao.dev.main.new_home.MessageBoxPresenter;
import mg.mapgoo.com.chedaibao.dev.main.new_home.MessageBoxCallback;
import mg.mapgoo.com.chedaibao.dev.slidedrawer.AddTrackActivity;
import mg.mapgoo.com.chedaibao.dev.targets.MonitorMutlTargetActivity;
import mg.mapgoo.com.chedaibao.pub.AlarmFilterManager;
import mg.mapgoo.com.chedaibao.pub.AlarmTabs;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.BarUtils;
import mg.mapgoo.com.chedaibao.utils.CacheHolder;
import mg.mapgoo.com.chedaibao.utils.CoordinateUtil;
import mg.mapgoo.com.chedaibao.utils.DensityUtils;
import mg.mapgoo.com.chedaibao.utils.PermissionUtils;
import mg.mapgoo.com.chedaibao.utils.PreferenceUtils;
import mg.mapgoo.com.chedaibao.utils.SizeUtils;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements every listener itself, so the presenter, MainActivity and all four section adapters
 * report back to this single object.
 */
public class VLayoutFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, MainActivity.AdminChangeListener, MessageBoxCallback, AlarmAdapter.ItemClickListener, FilterAdapter.FilterClickListener, TabAdapter.TabSelectedListener, NavAdapter.NavClickListener {
    private RecyclerView recyclerView;
    private VirtualLayoutManager layoutManager;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private DelegateAdapter adapter;
    /**
     * The order of this list is the order the sections appear in DelegateAdapter.
     */
    private List<DelegateAdapter.Adapter> adapters;
    private NavAdapter firstDelegate;
    private FilterAdapter secondDelegate;
    private TabAdapter thirdDelegate;
    private AlarmAdapter categoryDelegate;
    private VerticalSwipeRefreshLayout swipeRefresh;
    private ImageView navScanIcon, navInstallIcon, navMortgageIcon, navMessageIcon;//导航栏图标
    private TextView rightTitle;
    private ImageView homeLeftButton;
    private TextView titleName;
    /**
     * Bound to the main looper; initRecyclerView uses it to post the delayed relayout.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Set in pixels (2 dp) in initRecyclerView and compared with each scroll's dy.
     */
    private int scrollThreshold;
    /**
     * In dp. isFirstItemFullyVisible compares it with the first visible item's height. onScrolled
     * passes it as a scroll value; since it exceeds titleBarHeight it is clamped to 46 and yields
     * alpha 0.
     */
    private int headerHeight = 120;//头部高度为120DP
    /**
     * In dp: the scroll span over which the title fades out and the nav icons fade in.
     */
    private int titleBarHeight = 46;//标题栏高度的滚动距离
    private boolean hasCachedData;
    private MessageBoxPresenter homeListPresenter;
    /**
     * Latest tab and group data, taken from the cache or from the last successful load;
     * onTabSelected reads its group map.
     */
    private AlarmTabs homeListData;
    /**
     * Key into the group map: the first two characters of the chosen tab label, or "全部" after a
     * reset.
     */
    private String selectedCategory = "全部";
    private AppFilter appFilter;
    /**
     * The list belongs to appFilter, so entries added here are persisted by saving appFilter.
     */
    private LinkedList<Filter> showList;
    private int filterIndex = 0;
    /**
     * Read from the "app_init" preference, which defaults to true when it has never been written.
     */
    private boolean firstLaunch;
    private StickyLayoutHelper stickyHelper;
    private View stateFlagView;
    /**
     * Set by onLoadFailed and cleared at the end of onLayoutLoaded, so the first result after a
     * failure resets the tabs to "全部".
     */
    private boolean loadFailed;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vlayout;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeRefresh = (VerticalSwipeRefreshLayout) rootView.findViewById(R.id.vsRefresh);
        swipeRefresh.setOnRefreshListener(this);
        //导航图标的线框
        navScanIcon = (ImageView) rootView.findViewById(R.id.ivNavScan);
        navInstallIcon = (ImageView) rootView.findViewById(R.id.ivNavDInstall);
        navMortgageIcon = (ImageView) rootView.findViewById(R.id.ivNavMortagage);
        navMessageIcon = (ImageView) rootView.findViewById(R.id.ivNavMessage);
        rightTitle = (TextView) rootView.findViewById(R.id.tvRTitle);
        homeLeftButton = (ImageView) rootView.findViewById(R.id.ivHomeLeft);
        titleName = (TextView) rootView.findViewById(R.id.tvTitleName);
        stateFlagView = rootView.findViewById(R.id.viewStateFlag);
        // Every view must be found before initData runs, because initData attaches listeners to
        // them and writes titles into them.
        adjustStatusBarMargin();
        initData();
    }

    /**
     * Needs the delegates built by initRecyclerView. On a cache hit it shows the "全部" group and
     * rebuilds the tabs with the reset flag. On a miss, both sections stay empty until a load
     * returns.
     */
    private void loadCachedData() {
        homeListData = (AlarmTabs) CacheHolder.getCache().get("home_list_data");
        if (homeListData != null) {
            hasCachedData = true;
            categoryDelegate.setData((CMAdapterBean) homeListData.getGroupMap().get("全部"), "全部");
            thirdDelegate.setTabs(homeListData.getTabs(), true);
        }
    }

    private void loadAppFilter() {
        //初始化默认控件数据
        appFilter = AppFilterManager.getInstance().getAppFilter();
        showList = appFilter.getShowList();
    }

    private void initDefaultFilters() {
        loadAppFilter();
        //是否第一次打开，如果是则载入默认控件
        if (firstLaunch && showList.size() == 0) {
            showList.add(new Filter("设备维护", R.drawable.app_device_protect_ic));
            showList.add(new Filter("设备拆除", R.drawable.app_device_remove_ic));
            showList.add(new Filter("续费管理", R.drawable.app_continue_pay_ic));
            // The list is saved before the flag is cleared, so the defaults stay even though they
            // are never added again.
            AppFilterManager.getInstance().setAppFilter(appFilter);
            PreferenceUtils.commitBoolean("app_init", false);
        }
    }

    private void initData() {
        //调整布局
        if (UserManager.getInstance().getUser() != null && "953".equals(UserManager.getInstance().getUser().getUserType())) {
            homeLeftButton.setVisibility(View.GONE);
        }
        //是否第一次打开，如果是则载入默认控件
        firstLaunch = PreferenceUtils.getBoolean("app_init", true);
        initDefaultFilters();
        homeLeftButton.setOnClickListener(this);
        navScanIcon.setOnClickListener(this);
        navInstallIcon.setOnClickListener(this);
        navMortgageIcon.setOnClickListener(this);
        navMessageIcon.setOnClickListener(this);
        //初始化HomeListPresenter
        homeListPresenter = new MessageBoxPresenter(mContext, this);
        // Must come before loadCachedData, which writes into the tab and alarm delegates created
        // here.
        initRecyclerView();
        loadCachedData();
        titleName.setText(UserManager.getInstance().getHoldName());
        rightTitle.setText(UserManager.getInstance().getHoldName());
    }

    //监护关系变更回调
    @Override
    public void onAdminChanged() {
        //拉取数据
        swipeRefresh.setRefreshing(true);
        // Shows the spinner first. The holder id and alarm-type string are the same as in the
        // other fetches, but the two flags are false, true. The result arrives in onLayoutLoaded
        // or onLoadFailed.
        homeListPresenter.fetchMessageBox(UserManager.getInstance().getHoldId(), 1, AlarmFilterManager.getInstance().getAlarmTypesString(), false, true);
        //调整标题
        titleName.setText(UserManager.getInstance().getHoldName());
        rightTitle.setText(UserManager.getInstance().getHoldName());
        //关闭菜单栏
        ((MainActivity) getActivity()).closeLeftDrawer();
    }

    private void adjustStatusBarMargin() {
        //6.0以上为状态栏预留顶部边距
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The cast requires stateFlagView to sit in a LinearLayout. On API 23 and later its
            // top margin becomes the status bar height, pushing the content below the bar.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) stateFlagView.getLayoutParams();
            lp.setMargins(0, BarUtils.getStatusBarHeight(mContext), 0, 0);
            stateFlagView.setLayoutParams(lp);
        }
    }

    /**
     * 第一个item是否全部展开
     */
    private boolean isFirstItemFullyVisible() {
        // Compares the layout height of the first visible item, not how much of it shows. It is
        // true whenever that item is exactly 120 dp tall after conversion to dp.
        VirtualLayoutManager layoutManager1 = (VirtualLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager1.findFirstVisibleItemPosition();
        View firstImage = layoutManager1.findViewByPosition(position);
        //第一个view全部展开
        return headerHeight == SizeUtils.toDp(mContext, firstImage.getHeight());
    }

    /**
     * 获取滚动距离
     */
    public int getScrollDistance() {
        VirtualLayoutManager layoutManager1 = (VirtualLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager1.findFirstVisibleItemPosition();
        View firstImage = layoutManager1.findViewByPosition(position);
        // Assumes every earlier item has the first visible item's height. Example: position 0 with
        // top at -30 px gives 30 px; position 1, height 200 px and top -10 gives 210 px.
        return position * firstImage.getHeight() - firstImage.getTop();
    }

    /**
     * 根据滚动距离更新标题的透明度
     */
    private void updateTitleAlpha(int scroll) {
        //滚动距离上限为标题栏高度
        if (scroll > titleBarHeight) {
            // Clamping keeps alpha between 0 and 255.
            scroll = titleBarHeight;
        }
        //得到透明度
        float alpha = 255 * ((float) (titleBarHeight - scroll) / titleBarHeight);
        //设置透明度
        homeLeftButton.getBackground().mutate().setAlpha((int) alpha);
        titleName.setTextColor(Color.argb((int) alpha, 255, 255, 255));
        navScanIcon.getBackground().mutate().setAlpha(255 - (int) alpha);
        navInstallIcon.getBackground().mutate().setAlpha(255 - (int) alpha);
        navMortgageIcon.getBackground().mutate().setAlpha(255 - (int) alpha);
        navMessageIcon.getBackground().mutate().setAlpha(255 - (int) alpha);
        rightTitle.setTextColor(Color.argb(255 - (int) alpha, 255, 255, 255));
        // At 23 dp or more, taps go to the nav icons; below that, only the left button takes taps,
        // so only the more visible side responds.
        if (scroll >= (titleBarHeight / 2)) {
            homeLeftButton.setClickable(false);
            navScanIcon.setClickable(true);
            navInstallIcon.setClickable(true);
            navMortgageIcon.setClickable(true);
            navMessageIcon.setClickable(true);
        } else {
            homeLeftButton.setClickable(true);
            navScanIcon.setClickable(false);
            navInstallIcon.setClickable(false);
            navMortgageIcon.setClickable(false);
            navMessageIcon.setClickable(false);
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Same fetch as the refresh event: flags true, false.
        swipeRefresh.setRefreshing(true);
        homeListPresenter.fetchMessageBox(UserManager.getInstance().getHoldId(), 1, AlarmFilterManager.getInstance().getAlarmTypesString(), true, false);
    }


    /**
     * 初始化
     */
    private void initRecyclerView() {
        scrollThreshold = DensityUtils.dp2px(mContext, 2.0F);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int height = 0;
                boolean isSticky = false;

                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    height = recyclerView.getChildAt(0).getTop();

                }
                isSticky = Math.abs(dy) > scrollThreshold;
                if (isSticky) {
                    if (dy > 0) {
                    } else {

                    }
                } else {

                }
                //判断第一个view的展开状态
                boolean isFullyVisible = isFirstItemFullyVisible();
                if (isFullyVisible) {
                    //大类列表第一行全部展开才改变头部颜色
                    int scrollDistance = getScrollDistance();
                    int props = SizeUtils.toDp(mContext, scrollDistance);
                    //根据滚轮距离改变标题栏颜色
                    updateTitleAlpha(props);
                } else {
                    updateTitleAlpha(headerHeight);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //状态发生改变 并非拖动中
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //判断是否滚动距离是否大于标题栏高度
                    //判断第一个view的展开状态
                    boolean isFullyVisible = isFirstItemFullyVisible();
                    //第一个view全部展开了说明当前状态为第一页
                    if (isFullyVisible) {
                        int props = SizeUtils.toDp(mContext, getScrollDistance());
                        //距离未超过标题栏的高度则滚回顶部
                        if (props < titleBarHeight) {
                            recyclerView.smoothScrollToPosition(0);
                            updateTitleAlpha(0);
                        }
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        mContext = getContext();
        layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        //初始化
        recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        // Caps the pool for view type 0 at 20 recycled views.
        recycledViewPool.setMaxRecycledViews(0, 20);
        adapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(adapter);
        adapters = new LinkedList<>();
        //第一个Adapter 快捷工具栏
        firstDelegate = new NavAdapter(mContext, new com.alibaba.android.vlayout.layout.LinearLayoutHelper());
        firstDelegate.setOnNavClickListener(this);
        adapters.add(firstDelegate);
        //第二个Adapter 控件栏
        secondDelegate = new FilterAdapter(mContext, new com.alibaba.android.vlayout.layout.LinearLayoutHelper());
        secondDelegate.setOnFilterClickListener(this);
        adapters.add(secondDelegate);
        //第三Adapter Tab栏
        stickyHelper = new StickyLayoutHelper(true);
        stickyHelper.setOffset(-DensityUtils.dp2px(mContext, 10.0F));
        thirdDelegate = new TabAdapter(getActivity(), stickyHelper, null);
        thirdDelegate.setOnTabSelectedListener(this);
        adapters.add(thirdDelegate);
        //第四个Adapter
        categoryDelegate = new AlarmAdapter(mContext, new com.alibaba.android.vlayout.layout.LinearLayoutHelper(), null);
        categoryDelegate.setOnItemClickListener(this);
        adapters.add(categoryDelegate);
        // Sections appear in the order they were added: nav, filter, tabs, alarms.
        adapter.setAdapters(adapters);
        //延迟1秒后重绘
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.requestLayout();
            }
        }, 1000);
        //默认直接更新
        firstDelegate.invalidate();
        secondDelegate.invalidate();
    }

    @Override
    public void onTabSelected(String tab) {
        // Example: a label "XY(3)" selects "XY". A label shorter than two characters keeps the
        // previous selection. Requires homeListData to be set already, by the cache or a load.
        if (tab.length() >= 2) {
            selectedCategory = tab.substring(0, 2);
        }
        CMAdapterBean cmAdapterBean = (CMAdapterBean) homeListData.getGroupMap().get(selectedCategory);
        // If the key has no group, the list keeps showing its current data.
        if (cmAdapterBean != null) {
            categoryDelegate.setData(cmAdapterBean, selectedCategory);
        }
    }


    /**
     * A null result only stops the spinner. After a failed load, tabs are always rebuilt. When the
     * holder changed, after a failed load, or when the chosen group is gone, the tabs, the list and
     * selectedCategory go back to "全部". Each success overwrites the cache that loadCachedData reads
     * on the next start.
     */
    @Override
    public void onLayoutLoaded(VLayoutResult result, boolean isHoldChanged) {
        //设置Tab数据
        if (result != null) {
            //刷新数据
            homeListData = new AlarmTabs(result);
            // Passing true to setTabs is the reset case that goes with selectedCategory returning
            // to "全部"; otherwise the tabs keep their current selection.
            if (loadFailed || isHoldChanged || homeListData.getGroupMap().get(selectedCategory) == null) {
                selectedCategory = "全部";
                thirdDelegate.setTabs(homeListData.getTabs(), true);
            } else {
                thirdDelegate.setTabs(homeListData.getTabs(), false);
            }
            //刷新数据
            categoryDelegate.setData((CMAdapterBean) homeListData.getGroupMap().get(selectedCategory), selectedCategory);
            //存入缓存
            CacheHolder.getCache().put("home_list_data", homeListData);
        }
        swipeRefresh.setRefreshing(false);
        // Cleared even when the result is null.
        loadFailed = false;
    }

    @Override
    public void onLoadFailed(String message, boolean isHoldChanged) {
        swipeRefresh.setRefreshing(false);
        loadFailed = true;
        // A toast appears only for a non-empty message; the spinner stops either way.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(getActivity(), message);
        }
        // After a holder change the tabs are set to null and the list is emptied, so nothing from
        // the previous holder stays on screen. homeListData itself is left as it was.
        if (isHoldChanged) {
            thirdDelegate.setTabs(null, false);
            categoryDelegate.clearData();
        }
    }

    @Override
    public void onNavClick(View itemView) {
        // These items open the same screens as the header icons in onClick; each view id maps to
        // one destination.
        switch (itemView.getId()) {
            case R.id.llScan:
                openScanner();
                break;
            case R.id.llMainten:
                startActivity(new Intent(mContext, DeviceInstallActivity.class));
                break;
            case R.id.llErya:
                startActivity(new Intent(mContext, DoublePointListActivity.class));
                break;
            case R.id.llMsgBox:
                Intent intent = new Intent(mContext, BrowserActivity.class);
                intent.putExtra("title", "消息箱");
                // The holder id goes as a string extra beside the title and url extras.
                intent.putExtra("holdID", String.valueOf(UserManager.getInstance().getHoldId()));
                intent.putExtra("url", "http://app.example/v4/H5/MessageBox/MessageList.aspx?holdId=%s");
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The header icons only receive taps while updateTitleAlpha has made them clickable.
            // The cast assumes the host is MainActivity.
            case R.id.ivHomeLeft:
                ((MainActivity) getActivity()).openLeftDrawer();
                break;
            case R.id.ivNavScan:
                openScanner();
                break;
            case R.id.ivNavDInstall:
                startActivity(new Intent(mContext, DeviceInstallActivity.class));
                break;
            case R.id.ivNavMortagage:
                startActivity(new Intent(mContext, DoublePointListActivity.class));
                break;
            case R.id.ivNavMessage:
                Intent intent = new Intent(mContext, BrowserActivity.class);
                intent.putExtra("title", "消息箱");
                intent.putExtra("holdID", String.valueOf(UserManager.getInstance().getHoldId()));
                intent.putExtra("url", "http://app.example/v4/H5/MessageBox/MessageList.aspx?holdId=%s");
                startActivity(intent);
                break;
        }
    }

    //扫一扫
    private void openScanner() {
        // A tap that isFastClick rejects within its 1000 ms window does nothing. Without camera
        // permission a toast is shown, and the scanner screen is then opened as well.
        if (!CoordinateUtil.isFastClick(1000L)) {
            if (!PermissionUtils.hasCameraPermission()) {
                Toast.makeText(getActivity(), "没有摄像头权限,请手动开启权限", Toast.LENGTH_SHORT).show();
            }
            Intent intent = new Intent(mContext, SweepCodeActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onFilterClick(Filter filter) {
        // The destination is chosen by the filter's icon resource, so the icon picks the screen.
        // An icon not listed here does nothing.
        switch (filter.getImgRes()) {
            case R.drawable.app_antifraud_btn://反偷盗设置
                startActivity(new Intent(mContext, FraudActivity.class));
                break;
            case R.drawable.app_continue_pay_ic://续费管理
                startActivity(new Intent(mContext, ToFeeActivity.class));
                break;
            case R.drawable.app_device_protect_ic://设备保障
                startActivity(new Intent(mContext, DeviceAssertActivity.class));
                break;
            case R.drawable.app_device_remove_ic://设备拆除解绑
                startActivity(new Intent(mContext, DeviceDownActivity.class));
                break;
            case R.drawable.app_tow_car_ic://拖车
                startActivity(new Intent(mContext, AddTrackActivity.class));
                break;
            case R.drawable.app_multi_target_ic://多目标监控
                startActivity(new Intent(mContext, MonitorMutlTargetActivity.class));
                break;
            case R.drawable.app_investigate_btn://市井调查
                startActivity(new Intent(mContext, InvestigateActivity.class));
                break;
            case R.drawable.app_more_ic:
                startActivity(new Intent(mContext, FilterActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroy, so events are received for the fragment's whole
        // lifetime.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        // Events are delivered on the main thread. Type 1121 repeats the lazyLoad fetch; type 1413
        // redraws the filter bar so a changed shown list appears. Any other type is ignored.
        switch (message.getEventType()) {
            case 1121://刷新通知
                swipeRefresh.setRefreshing(true);
                homeListPresenter.fetchMessageBox(UserManager.getInstance().getHoldId(), 1, AlarmFilterManager.getInstance().getAlarmTypesString(), true, false);
                break;
            case 1413://App控件下标
                secondDelegate.invalidate();
                break;
        }
    }

    @Override
    public void onAlarmClick(View view, ContentBean bean) {
        // A null bean is ignored. The numeric ids become strings, and lat and lon are turned into
        // text by concatenation before being passed as extras.
        if (bean != null) {
            String objectID = String.valueOf(bean.getObjectid());
            String alarmType = String.valueOf(bean.getAlarmtypeid());
            String alarmID = String.valueOf(bean.getAlarmid());
            String lat = bean.getLat() + "";
            String lng = bean.getLon() + "";
            Intent intent = new Intent(getActivity(), BrowserActivity.class);
            intent.putExtra("objectID", objectID);
            intent.putExtra("alarmType", alarmType);
            intent.putExtra("alarmId", alarmID);
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            intent.putExtra("url", "http://app.example/v4/H5/MessageBox/MessageDetails.aspx?alarmId=%s&alarmType=%s&objectId=%s&lat=%s&lng=%s");
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // The swipe gesture already shows the spinner, so it is not set here. Both flags are
        // false, unlike lazyLoad and onAdminChanged.
        homeListPresenter.fetchMessageBox(UserManager.getInstance().getHoldId(), 1, AlarmFilterManager.getInstance().getAlarmTypesString(), false, false);
    }
}
