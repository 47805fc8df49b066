/*
 * Hosts two tabs in a ViewPager, 全部 with AllMonitorFragment and 已监控 with MonitoredFragment, plus a
 * right-hand drawer holding MonitorFilterFragment. The drawer stays locked shut against swipes and
 * opens and closes only through EventBus messages 950 and 1050. For that reason the activity is
 * registered on EventBus between onCreate and onDestroy. Leaving with the back button also
 * finishes MonitorMutlTargetActivity when the user has no stored monitors left.
 */
package mg.mapgoo.com.chedaibao.dev.targets;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mg.mapgoo.com.chedaibao.CDBApplication;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.pub.favorite.MonitorDao;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMonitorActivity extends BaseActivity {
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private ImageView backButton;
    private DrawerLayout drawerLayout;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private MonitorFilterFragment filterFragment;
    private TabPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        // This activity sets its layout here rather than in onCreate, immediately before looking
        // up its views.
        setContentView(R.layout.activity_new_monitor);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        backButton = (ImageView) findViewById(R.id.iv_back);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs, so
        // neither is torn down and rebuilt.
        mViewPager.setOffscreenPageLimit(2);

        tabLayout.setupWithViewPager(mViewPager);
        backButton.setOnClickListener(this);
        // While locked closed, the drawer cannot be swiped open; it opens only through
        // openRightDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The drawer is unlocked while open so the user can swipe it shut, and locked
                // again once it closes.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    @Override
    protected void initData() {
        filterFragment = new MonitorFilterFragment();
        // The filter fragment goes through the platform FragmentManager, not the support manager
        // used by the pager, so MonitorFilterFragment must be an android.app.Fragment.
        fragmentManager = this.getFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.rightDrawer, filterFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                // If the user's stored monitor list is empty, the application also finishes any
                // open MonitorMutlTargetActivity before this activity closes.
                if (MonitorDao.getInstance().queryByUser(UserManager.getInstance().getUser().getUsername()).size() == 0) {
                    ((CDBApplication) getApplicationContext()).finishActivity(MonitorMutlTargetActivity.class);
                }
                finish();
                break;
        }
    }


    public void openRightDrawer() {
        drawerLayout.openDrawer(Gravity.END);
    }

    public void closeRightDrawer() {
        drawerLayout.closeDrawer(Gravity.END);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        // Event type 950 opens the filter drawer and 1050 closes it; any other type is ignored
        // here.
        switch (eventMessage.getEventType()) {
            case 950:
                openRightDrawer();
                break;
            case 1050:
                closeRightDrawer();
                break;
        }

    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Titles and fragments are matched by index, so both lists must keep the same order and
         * length.
         */
        private List<String> titles = Arrays.asList("全部", "已监控");
        ;
        private List<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(android.support.v4.app.FragmentManager fm) {
            // Both fragments are created once here, and getItem returns these same instances
            // instead of building new ones.
            super(fm);
            fragments.add(new AllMonitorFragment());
            fragments.add(new MonitoredFragment());

        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
