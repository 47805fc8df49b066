/*
 * Hosts the install and maintenance screen: a non-swiping pager with three page fragments under a
 * tab strip, plus a container where a province or city chooser fragment is shown in place of the
 * pager. The activity stays registered with EventBus for its whole life and reacts to EventMessage
 * types. Types 0 and 1 open the choosers, 101 and 201 close them, and 401 asks every Refreshable
 * page to refresh. The two shown flags decide what back does: close an open chooser first,
 * otherwise leave the screen. Pages use the support fragment manager and choosers the platform
 * one.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.NoScrollViewPager;
import com.mapgoo.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 维修相关
 */

public class MaintenActivity extends BaseActivity {

    private PagerSlidingTabStrip tabs;
    private NoScrollViewPager viewPager;
    private String[] titles;
    private MaintenPagerAdapter adapter;
    /**
     * Platform fragment manager, used only for the chooser fragments in flContent; the pager uses
     * the support manager.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private LinearLayout contentLayout;
    private FrameLayout fragmentContainer;
    private ChoiceStateFragment choiceStateFragment;
    private ChoiceLetterFragment choiceLetterFragment;
    /**
     * Set while a chooser is displayed, so back navigation closes it instead of finishing the
     * activity.
     */
    private boolean stateChoiceShown, letterChoiceShown;
    /**
     * Intent extra key; a true boolean under it opens the second tab when the screen starts.
     */
    public static final String JUMP_STYPE = "jump_stype";
    private boolean jumpToSecondTab;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mainten);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        contentLayout = (LinearLayout) findViewById(R.id.llContent);
        fragmentContainer = (FrameLayout) findViewById(R.id.flContent);
    }

    @Override
    protected void initData() {
        jumpToSecondTab = getIntent().getBooleanExtra(JUMP_STYPE, false);
        fragmentManager = getFragmentManager();
        initActionBarTitle("安装维护", true);
        titles = getResources().getStringArray(R.array.mainten_title);
        adapter = new MaintenPagerAdapter(getSupportFragmentManager(), titles);
        // A limit of 3 is at least the page count minus one, so all three page fragments stay
        // created while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);
        if (jumpToSecondTab) {
            selectTab(1);
        }
    }

    /**
     * Moves the pager to the index and marks that page fragment as visible to the user; the index
     * must be 0 to 2.
     */
    public void selectTab(int index) {
        viewPager.setCurrentItem(index);
        adapter.getItem(index).setUserVisibleHint(true);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown, pairing with the registration in onCreate so events stop
        // reaching this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the fragment transactions and view changes below run on the
     * UI thread; event types not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage messageEvent) {
        switch (messageEvent.getEventType()) {
            case 0:
                showStateChoice();
                break;
            case 1:
                showLetterChoice();
                break;
            case 101:
                hideStateChoice();
                break;
            case 201:
                hideLetterChoice();
                break;
            case 401:
                // Walks all three pages, calls refresh on each page that implements Refreshable,
                // then shows a toast.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getItem(i) instanceof MaintenActivity.Refreshable) {
                        ((Refreshable) adapter.getItem(i)).refresh();
                    }
                }
                ToastUtils.showToast(this, "接受到消息");
                break;
        }
    }

    /**
     * Hides the pager content, shows the container and replaces whatever is in flContent with a
     * new ChoiceStateFragment that slides in; every call creates a new instance.
     */
    private void showStateChoice() {
        actionBar.setTitle("选择省份");
        contentLayout.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
        fragmentTransaction = fragmentManager.beginTransaction();
        if (Build.VERSION.SDK_INT >= 11) {
            fragmentTransaction.setCustomAnimations(
                    R.animator.fragment_slide_bottom_enter,
                    R.animator.fragment_slide_top_exit);
        }
        choiceStateFragment = new ChoiceStateFragment();
        fragmentTransaction.replace(R.id.flContent, choiceStateFragment);
        fragmentTransaction.commit();
        stateChoiceShown = true;
    }

    /**
     * Removes the state chooser if one was ever created and commits even when there is nothing to
     * remove, then restores the title and the pager content.
     */
    private void hideStateChoice() {
        actionBar.setTitle("安装维护");
        fragmentTransaction = fragmentManager.beginTransaction();
        if (choiceStateFragment != null) {
            fragmentTransaction.remove(choiceStateFragment);
        }
        fragmentTransaction.commit();
        contentLayout.setVisibility(View.VISIBLE);
        fragmentContainer.setVisibility(View.GONE);
        stateChoiceShown = false;
    }

    /**
     * Same steps as showStateChoice, but for ChoiceLetterFragment and letterChoiceShown.
     */
    private void showLetterChoice() {
        actionBar.setTitle("选择市级");
        contentLayout.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);
        fragmentTransaction = fragmentManager.beginTransaction();
        if (Build.VERSION.SDK_INT >= 11) {
            fragmentTransaction.setCustomAnimations(
                    R.animator.fragment_slide_bottom_enter,
                    R.animator.fragment_slide_top_exit);
        }
        choiceLetterFragment = new ChoiceLetterFragment();
        fragmentTransaction.replace(R.id.flContent, choiceLetterFragment);
        fragmentTransaction.commit();
        letterChoiceShown = true;
    }

    private void hideLetterChoice() {
        actionBar.setTitle("安装维护");
        fragmentTransaction = fragmentManager.beginTransaction();
        if (choiceLetterFragment != null) {
            fragmentTransaction.remove(choiceLetterFragment);
        }
        fragmentTransaction.commit();
        contentLayout.setVisibility(View.VISIBLE);
        fragmentContainer.setVisibility(View.GONE);
        letterChoiceShown = false;
    }

    /**
     * Back closes the state chooser first, then the letter chooser, consuming the key; with
     * neither open the activity finishes and the key still goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (stateChoiceShown) {
                hideStateChoice();
                return true;
            } else if (letterChoiceShown) {
                hideLetterChoice();
                return true;
            } else {
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The action-bar back button follows the same order as the back key.
     */
    @Override
    public void onMenuClick(int id) {
        switch (id) {
            case R.id.iv_customactionbar_back:
                if (stateChoiceShown) {
                    hideStateChoice();
                } else if (letterChoiceShown) {
                    hideLetterChoice();
                } else {
                    finish();
                }

                break;
        }
    }

    /**
     * Holds the three page fragments in a fixed order: NewInstallFragment, MaintenFragment,
     * TeardownFragment.
     */
    private class MaintenPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();

        public MaintenPagerAdapter(android.support.v4.app.FragmentManager fm, String[] titles) {
            super(fm);
            fragments.add(new NewInstallFragment());
            fragments.add(new MaintenFragment());
            fragments.add(new TeardownFragment());
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * FragmentPagerAdapter may return a fragment the manager already holds, such as one
         * restored after recreation, instead of the list's instance. Storing it keeps getItem and
         * the refresh loop pointing at the attached fragment.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        /**
         * Titles come from the activity's array loaded in initData, indexed by page position.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Implemented by pages that can reload their data when a type 401 event arrives.
     */
    public interface Refreshable {
        void refresh();
    }

}
