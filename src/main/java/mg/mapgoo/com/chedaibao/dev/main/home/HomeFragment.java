/*
 * Home tab of the main screen: an action bar, tiles that open other screens, and a swipe-refresh
 * list of important alarms. The list has a header page of attention tags. Loading starts in
 * lazyLoad or onRefresh, which ask AlarmPresenter for two results; each arrives in its own
 * callback. Each callback stores its bean and calls refreshViews. prepareData builds anything only
 * once both beans are present, and rebuilds the adapter, header and tag pages on every later
 * callback. The tag string is comma separated; only its first six entries are shown, laid out as
 * grid pages of six. tryLoadData reloads only when onAdminChanged has stamped a new time since the
 * last load.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.content.Intent;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.CircleIndicator;
import com.mapgoo.widget.MapGooSwipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseFragment;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.ImportAlarmBean;
import mg.mapgoo.com.chedaibao.dev.domain.SpecialAttentionBean;
import mg.mapgoo.com.chedaibao.dev.doublepoint.DoublePointListActivity;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.dev.mainten.MaintenActivity;
import mg.mapgoo.com.chedaibao.dev.targets.MonitorMutlTargetActivity;
import mg.mapgoo.com.chedaibao.pub.RecyclerDividerDecoration;
import mg.mapgoo.com.chedaibao.utils.BarUtils;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

/**
 * Tiles and the header drawer button go through onClick. Tag grid cells go through onTagClick, and
 * list rows through onItemClick.
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener, MainActivity.AdminChangeListener, AlarmView {

    private MapGooSwipeRefreshLayout swipeRefresh;

    private RecyclerView recyclerView;

    /**
     * Supplies both the alarm list and the tag string, answering through the AlarmView callbacks
     * below.
     */
    private AlarmPresenter dataLoader;

    /**
     * Last non-null results from the presenter. Null callbacks never clear them, so a refresh can
     * pair a new value with the previous one.
     */
    private ImportAlarmBean importAlarm;

    private SpecialAttentionBean specialAttention;

    private ImportAlarmAdapter alarmAdapter;

    private View headView;

    private View emptyView;

    /**
     * Holds the full split of the tag string, which may have more than six entries. Only the first
     * six reach the grid.
     */
    private String[] tags;

    private List<View> tagViews;

    private TagPagerAdapter pagerAdapter;

    /**
     * Each inner list is one page of at most six tags, and tagViews holds the matching inflated
     * page per group.
     */
    private List<List<String>> tagGroups;

    private ViewPager viewPager;

    private View stateFlagView;

    private CircleIndicator indicator;

    private RelativeLayout multiTargetLayout;

    private ImageView leftImage;

    private RelativeLayout reportLayout;

    private RelativeLayout installMaintenLayout;

    /**
     * Starts at -1 while lastVisibleTime starts at 0, so the first tryLoadData with the view
     * created and visible loads. Later it loads again only after onAdminChanged changes
     * lastVisibleTime.
     */
    private long lastLoadTime = -1;
    private long lastVisibleTime = 0;

    @Override
    protected void tryLoadData() {
        if (visibleToUser && viewCreated && lastVisibleTime != lastLoadTime) {
            // Recorded before loading, so repeated tryLoadData calls with an unchanged stamp do
            // nothing.
            lastLoadTime = lastVisibleTime;
            lazyLoad();
        }
    }


    @Override
    public void onAdminChanged() {
        // Only stamps the time. The reload happens at the next tryLoadData call, when the fragment
        // is visible and its view exists.
        lastVisibleTime = System.currentTimeMillis();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBarTitleRes(R.string.app_name, true);
        swipeRefresh = (MapGooSwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        stateFlagView = rootView.findViewById(R.id.viewStateFlag);
        multiTargetLayout = (RelativeLayout) rootView.findViewById(R.id.rlMultiTarget);
        reportLayout = (RelativeLayout) rootView.findViewById(R.id.rlReport);
        leftImage = (ImageView) rootView.findViewById(R.id.ivHomeLeft);
        emptyView = rootView.findViewById(R.id.emptyView);
        installMaintenLayout = (RelativeLayout) rootView.findViewById(R.id.rlInstalMainten);
        leftImage.setOnClickListener(this);
        installMaintenLayout.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecyclerDividerDecoration(mContext, 0, R.drawable
                .recycler_view_divider));
        swipeRefresh.setOnRefreshListener(this);
        // Created here, before any tryLoadData can reach lazyLoad and use it.
        dataLoader = new AlarmPresenter(mContext, this);
        adjustStateFlagMargin();
        multiTargetLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHomeLeft:
                ((MainActivity) getActivity()).openLeftDrawer();
                break;
            case R.id.rlMultiTarget:
                startActivity(new Intent(getActivity(), MonitorMutlTargetActivity.class));
                break;
            case R.id.rlInstalMainten:
                startActivity(new Intent(getActivity(), MaintenActivity.class));
                break;
            case R.id.rlReport://双点报告
                startActivity(new Intent(getActivity(), DoublePointListActivity.class));
                break;
        }
        // Every click, including the ids handled above, is also passed to the base class handler.
        super.onClick(v);
    }

    private void adjustStateFlagMargin() {
        // Applied only on API 23 and above: the flag view gets a top margin equal to the status
        // bar height. The cast requires the flag view's parent to be a LinearLayout.
        if (Build.VERSION.SDK_INT >= 23) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) stateFlagView
                    .getLayoutParams();
            lp.setMargins(0, BarUtils.getStatusBarHeight(mContext), 0, 0);
            stateFlagView.setLayoutParams(lp);
        }
    }

    @Override
    public void onMenuClick(int id) {
        switch (id) {
            case R.id.iv_customactionbar_back:
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).openLeftDrawer();
                }
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        // Shows the refresh indicator and starts both loads. The indicator stops in refreshViews
        // or in either error callback.
        swipeRefresh.autoRefresh();
        dataLoader.loadImportAlarm();
        dataLoader.loadSpecialAttention();
    }


    @Override
    public void showImportAlarm(ImportAlarmBean bean) {
        // A null bean keeps the previous value, but refreshViews still runs.
        if (bean != null) {
            importAlarm = bean;
        }
        refreshViews();
    }

    @Override
    public void showSpecialAttention(SpecialAttentionBean bean) {
        if (bean != null) {
            specialAttention = bean;
        }
        refreshViews();
    }

    private String[] firstSix(String[] tags) {
        // Copies at most six entries. For example, eight tags give the first six, and three tags
        // give all three.
        String[] firstSix = new String[Math.min(6, tags.length)];
        for (int i = 0; i < firstSix.length; i++) {
            firstSix[i] = tags[i];
        }
        return firstSix;
    }

    /**
     * Returns true once both beans are present, even if no adapter could be built. A null alarm
     * result leaves alarmAdapter, headView and viewPager from an earlier call, or null.
     */
    private boolean prepareData() {
        boolean result = false;
        if (importAlarm != null && specialAttention != null) {
            result = true;
            if (importAlarm.getResult() != null) {
                alarmAdapter = new ImportAlarmAdapter(R.layout.fragment_home_import_alarm,
                        importAlarm.getResult());
                // Inflated against the list's parent for layout params, without attaching it. The
                // header is then added to the adapter, which places it above the alarm rows.
                headView = getActivity().getLayoutInflater().inflate(R.layout
                        .fragment_main_recycler_head, (ViewGroup) recyclerView.getParent(), false);
                indicator = (CircleIndicator) headView.findViewById(R.id.indicator);
                viewPager = (ViewPager) headView.findViewById(R.id.headViewPager);
                alarmAdapter.addHeaderView(headView);
                alarmAdapter.setOnItemClickListener(this);
            }

            // Runs after the header block because initViewPager needs the viewPager found in the
            // header.
            String tagString = specialAttention.getResult();
            if (!TextUtils.isEmpty(tagString)) {
                // For example, "待续费,待维修" splits into two tags. Trailing empty pieces are dropped
                // by String.split.
                tags = tagString.split(",");
                buildTagViews(firstSix(tags));
                initViewPager();
            }
        }
        return result;
    }

    private void buildTagViews(final String[] tags) {
        tagViews = new ArrayList<View>();
        tagGroups = new ArrayList<List<String>>();
        List<String> group = new ArrayList<>();
        // i counts from 1, so i % 6 closes a group after every sixth tag. For example, 8 tags give
        // groups of 6 and 2. With exactly 6, the leftover group is empty and is not added.
        for (int i = 1; i < tags.length + 1; i++) {
            group.add(tags[i - 1]);
            if (i % 6 == 0) {
                tagGroups.add(group);
                group = new ArrayList<>();
            }
        }
        if (group.size() != 0) {
            tagGroups.add(group);
        }

        for (List<String> tagsGroup : tagGroups) {
            View tagView = View.inflate(mContext, R.layout.tag_view_item, null);
            GridView gridView = (GridView) tagView.findViewById(R.id.tagGridView);
            gridView.setAdapter(new TagAdapter(tagsGroup));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position indexes the array passed to this method. Since callers pass at
                    // most six tags, there is one page, so the grid position matches the array
                    // index.
                    onTagClick(tags[i]);
                }
            });
            tagViews.add(tagView);
        }
    }

    public void onTagClick(String tag) {
        // Dispatches on the label text. Labels not listed here do nothing when tapped.
        switch (tag) {
            case "待续费":
                startActivity(new Intent(mContext, ToFeeActivity.class));
                break;
            case "待维修":
                Intent intent = new Intent(mContext, MaintenActivity.class);
                intent.putExtra("jump_stype", true);
                startActivity(intent);
                break;
            case "本周安装":
                startActivity(new Intent(mContext, WeekInstallActivity.class));
                break;
            case "二押停留":
                startActivity(new Intent(mContext, StayActivity.class));
                break;
            case "车辆出省":
                startActivity(new Intent(mContext, OutProvinceAlarmActivity.class));
                break;
            case "我的关注":
                ((MainActivity)getActivity()).selectTab(1);
                EventBus.getDefault().post(new EventMessage(700));
                break;
        }
    }


    /**
     * Grid adapter for one page of tags. Rows are recycled when a convertView is given, and the
     * text is rebound on every call.
     */
    private class TagAdapter extends BaseAdapter {

        private List<String> tags;

        public TagAdapter(List<String> tags) {
            this.tags = tags;
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int i) {
            return tags.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView textView;
            if (view == null) {
                view = View.inflate(mContext, R.layout.tag_view, null);
            }
            textView = (TextView) view.findViewById(R.id.tvTag);
            textView.setText(tags.get(i));
            return view;
        }
    }

    /**
     * Pages are views built in advance, added to and removed from the container by position.
     * isViewFromObject matches by identity because instantiateItem returns the view itself.
     */
    private class TagPagerAdapter extends PagerAdapter {

        private List<View> views;

        public TagPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }
    }

    private void initViewPager() {
        // Does nothing until both a header pager and at least one tag page exist.
        if (viewPager != null && tagViews != null && tagViews.size() > 0) {
            pagerAdapter = new TagPagerAdapter(tagViews);
            viewPager.setAdapter(pagerAdapter);
            indicator.setViewPager(viewPager);

            // The indicator is bound to the pager and then hidden.
            indicator.setVisibility(View.GONE);
        }
    }

    private void refreshViews() {
        // The adapter is set and refreshing ends only when both beans are present and an adapter
        // exists. Otherwise the indicator keeps spinning until an error callback or a later
        // success.
        if (prepareData()) {
            if (alarmAdapter != null) {
                recyclerView.setAdapter(alarmAdapter);
                swipeRefresh.finishRefresh();
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showImportAlarmError(String err) {
        // The empty view appears only when nothing is listed yet. An existing list stays visible
        // on error.
        if (alarmAdapter == null || alarmAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(err)) {
            ToastUtils.showLong(mContext, err);
        }
        swipeRefresh.finishRefresh();
    }

    @Override
    public void showSpecialAttentionError(String err) {
        if (alarmAdapter == null || alarmAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(err)) {
            ToastUtils.showLong(mContext, err);
        }
        swipeRefresh.finishRefresh();
    }

    @Override
    public void onRefresh() {
        swipeRefresh.autoRefresh();
        dataLoader.loadImportAlarm();
        dataLoader.loadSpecialAttention();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(mContext, BrowserActivity.class);
        // Every row opens the same page. The adapter, view and position arguments are not used.
        intent.putExtra("url", "http://app.tracker.example/v4/H5/MessageBox/MessageList_important" +
                ".aspx?holdId=%s");
        startActivity(intent);
    }

}
