/*
 * Hosts three monitor lists as swipeable tabs under a PagerSlidingTabStrip: the default list, the
 * favourites list and the recent list, titled from a string array. initView builds the pager, then
 * pushes the tab strip below the status bar on API 23 and above. EventBus messages switch tabs,
 * refresh the action bar or reveal the content layout. Leaving the first tab dismisses the soft
 * keyboard through MainActivity.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseFragment;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.utils.BarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 监控界面，分标签页展示各监控列表
 */

public class MonitorFragment extends BaseFragment implements ViewPager.OnPageChangeListener, MainActivity.AdminChangeListener {

    private String[] titles;
    private MonitorPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private LinearLayout contentLayout;
    private ViewPager viewPager;
    private int currentPosition;
    private View stateFlagView;
    private boolean keyboardHidden = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monitor;
    }

    private void applyStatusBarMargin(View header) {
        // Only from API 23 is the tab strip given a top margin equal to the status bar height.
        // This assumes its layout params are LinearLayout params.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) header.getLayoutParams();
            final int statusHeight = BarUtils.getStatusBarHeight(mContext);
            layoutParams.setMargins(0, statusHeight, 0, 0);
            header.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.llContent);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        stateFlagView = rootView.findViewById(R.id.viewStateFlag);

        titles = getResources().getStringArray(R.array.monitor_title);
        pagerAdapter = new MonitorPagerAdapter(getChildFragmentManager(), titles);

        // With three pages, a limit of 2 keeps every page alive, whichever one is showing.
        viewPager.setOffscreenPageLimit(2);//预加载页数
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);
        applyStatusBarMargin(tabStrip);
    }

    /**
     * 跳转到指定页
     *
     * @param position 页码
     */
    public void selectTab(int position) {
        viewPager.setCurrentItem(position);
        // Also forces the visible hint on the chosen child fragment directly. Its own
        // visibility-based loading then runs even when the pager does not change pages.
        pagerAdapter.getItem(position).setUserVisibleHint(true);
    }

    @Override
    protected void lazyLoad() {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // The keyboard is dismissed only when leaving the first tab, since 0 is the only position
        // that skips this branch.
        if (currentPosition != 0) {
            keyboardHidden = true;
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).dissMissSoftInputWindow();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        switch (event.getEventType()) {
            case 300:
                actionBar.refresh();
                break;
            case 400:
                contentLayout.setVisibility(View.VISIBLE);
                break;
            // 700 selects the favourites tab at index 1. MonitorFavorFragment also handles 700, by
            // marking its list stale.
            case 700:
                selectTab(1);
                break;
            case 800:
                selectTab(0);
                break;
        }
    }

    @Override
    public void onAdminChanged() {

    }

    /**
     * Creates the three child fragments once, in tab order. Positions 0 to 2 map to the default,
     * favourites and recent lists, so the title array needs at least three entries.
     */
    private class MonitorPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        public MonitorPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);

            fragments.add(new MonitorDefaultFragment());
            fragments.add(new MonitorFavorFragment());
            fragments.add(new MonitorRecentFragment());
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the outer fragment's titles field, not the constructor parameter.
            return titles[position];
        }
    }
}
