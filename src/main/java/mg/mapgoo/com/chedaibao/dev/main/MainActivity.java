/*
 * Creates the four tab fragments with the activity, adds them hidden in one transaction during
 * initData, and afterwards switches tabs by showing one and hiding the rest while keeping each
 * fragment's user-visible hint in step. Drawers open and close from method calls, bus events and
 * Back. changeAdmin fans an account switch out to the filter fragment and to every tab that
 * implements AdminChangeListener.
 */
package mg.mapgoo.com.chedaibao.dev.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.RadioGroup;

import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.main.monitor.CarListFilterFragment;
import mg.mapgoo.com.chedaibao.dev.main.monitor.ChangeAdminFragment;
import mg.mapgoo.com.chedaibao.dev.main.monitor.MonitorFragment;
import mg.mapgoo.com.chedaibao.dev.main.personal.PersonalFragment;
import mg.mapgoo.com.chedaibao.dev.main.statistics.StatisticsFragment;
import mg.mapgoo.com.chedaibao.dev.main.vlayout.VLayoutFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: four tabs (home, monitor, statistics, personal), the account switch in the
 * left drawer and the car-list filter in the right drawer.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /** Told when the user switches the administered account. */
    public interface AdminChangeListener {
        void onAdminChanged();
    }

    /**
     * Order must match tabs: index i in both arrays is the same tab.
     */
    private static final int[] TAB_IDS = {R.id.rbHome, R.id.rbMonitor, R.id.rbStatistics, R.id.rbPersonal};

    private DrawerLayout drawerLayout;
    private RadioGroup tabGroup;
    private final Fragment[] tabs = {new VLayoutFragment(), new MonitorFragment(), new StatisticsFragment(),
            new PersonalFragment()};
    /**
     * Filled once in initData; changeAdmin walks it in insertion order, filter fragment first.
     */
    private final List<AdminChangeListener> adminListeners = new ArrayList<>();
    /**
     * -1 means no tab shown yet, so the first selectTab never hits the early return and skips
     * clearing an old hint.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so bus events reach onMessageEvent only
        // while the activity lives.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        tabGroup = (RadioGroup) findViewById(R.id.rgTabs);
    }

    @Override
    protected void initData() {
        // Kept in a local so the same instance is both added to the drawer and told of account
        // changes.
        CarListFilterFragment filterFragment = new CarListFilterFragment();
        getFragmentManager().beginTransaction()
                .add(R.id.leftDrawer, new ChangeAdminFragment())
                .add(R.id.rightDrawer, filterFragment)
                .commit();
        adminListeners.add(filterFragment);
        for (Fragment tab : tabs) {
            if (tab instanceof AdminChangeListener) {
                adminListeners.add((AdminChangeListener) tab);
            }
        }
        // Every tab is added at once, hidden, so its pages exist and hear events before it is shown.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment tab : tabs) {
            transaction.add(R.id.flContent, tab).hide(tab);
            tab.setUserVisibleHint(false);
        }
        // commitNow runs the adds at once, so selectTab below can show a tab that is already
        // attached.
        transaction.commitNow();
        // Set before selectTab(0); if its check on rbHome fires onCheckedChanged, selectTab
        // returns early because currentTab is already 0.
        tabGroup.setOnCheckedChangeListener(this);
        selectTab(0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // No break, but the ids differ, so at most one index matches; an unknown id changes
        // nothing.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                selectTab(i);
            }
        }
    }

    /** Shows tab 0 to 3: home, monitor, statistics, personal. */
    public void selectTab(int index) {
        // Guards re-entry: tabGroup.check below fires onCheckedChanged, which calls back here with
        // the same index.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides every other tab in the same transaction, so only one tab is visible after it
        // commits.
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                transaction.show(tabs[i]);
            } else {
                transaction.hide(tabs[i]);
            }
        }
        transaction.commitNow();
        if (currentTab >= 0) {
            tabs[currentTab].setUserVisibleHint(false);
        }
        // currentTab changes before tabGroup.check so the callback it triggers sees the new index
        // and stops at the guard.
        currentTab = index;
        tabs[index].setUserVisibleHint(true);
        tabGroup.check(TAB_IDS[index]);
    }

    public void openLeftDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public void closeLeftDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /** Tells every page that the administered account changed. */
    public void changeAdmin() {
        // Calls listeners in the order initData added them; a tab hidden at the time is told as
        // well.
        for (AdminChangeListener listener : adminListeners) {
            listener.onAdminChanged();
        }
    }

    @Override
    public void dissMissSoftInputWindow() {
        super.dissMissSoftInputWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        switch (event.getEventType()) {
            // the car list's filter button opens the filter drawer; a chosen filter closes it
            case 900:
                drawerLayout.openDrawer(GravityCompat.END);
                break;
            case 1000:
                drawerLayout.closeDrawer(GravityCompat.END);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the left drawer first, then the right, and leaves the activity only when
        // both are shut.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeLeftDrawer();
        } else if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }
}
