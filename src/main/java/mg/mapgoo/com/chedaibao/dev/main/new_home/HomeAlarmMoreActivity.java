/*
 * Shows one tab per alarm type from AlarmFilterManager's alarm map, each tab backed by an
 * AlarmMoreFragment. The tab named by the "groupname" intent extra is moved to the front. Three
 * parallel lists (titles, names and ids) are filled in the same order, so index i of each
 * describes tab i and fragment i. resetTab rewrites one tab title with a count and refreshes the
 * tabs.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.pub.AlarmFilterManager;

/**
 * 首页-更多报警页面
 */
public class HomeAlarmMoreActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> tabTitles;
    private List<String> alarmNames;
    private List<String> alarmIds;
    private AlarmPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private LinkedHashMap<String, String> alarmMap;
    private String groupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_home_alarm_more);
        initActionBarTitle("首页报警", true);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void initData() {
        // May be null when the extra is absent. In that case no key matches, and the map's order
        // is kept unchanged.
        groupName = getIntent().getStringExtra("groupname");
        tabTitles = new ArrayList<>();
        alarmNames = new ArrayList<>();
        alarmIds = new ArrayList<>();
        fragments = new ArrayList<>();

        alarmMap = AlarmFilterManager.getInstance().getAlarmFilter().getAlarmMap();

        // For example, keys [A, B, C] with groupName B give the tabs B(0), A(0), C(0). Map keys
        // are unique, so at most one entry moves to the front.
        for (Map.Entry<String, String> entry : alarmMap.entrySet()){
            if (entry.getKey().equals(groupName)){
                alarmNames.add(0,entry.getKey());
                tabTitles.add(0,entry.getKey()+"(0)");
                alarmIds.add(0,entry.getValue());

            }else {
                alarmNames.add(entry.getKey());
                tabTitles.add(entry.getKey()+"(0)");
                alarmIds.add(entry.getValue());
            }
        }

        for (int i = 0; i < tabTitles.size(); i++) {
            AlarmMoreFragment moreFragment = new AlarmMoreFragment();
            Bundle bundle = new Bundle();
            bundle.putString("alarmid", alarmIds.get(i));
            bundle.putString("alarmNam", alarmNames.get(i));
            // order is the tab index, the same index that resetTab expects.
            bundle.putInt("order",i);
            moreFragment.setArguments(bundle);
            fragments.add(moreFragment);
        }

        pagerAdapter = new AlarmPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps every fragment alive instead of only the ViewPager default of one page on each
        // side.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        tabLayout.setupWithViewPager(viewPager);
    }



    /**
     * Serves the prebuilt fragments and titles by position and creates nothing itself.
     */
    public class AlarmPagerAdapter extends FragmentPagerAdapter {
        public AlarmPagerAdapter(FragmentManager fm) {
            super(fm);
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
            return tabTitles.get(position);
        }

    }

    /**
     * Replaces the title at order with the name followed by str in brackets. With tabs B, A, C,
     * order 1 and str 5 give A(5). An order outside the tab range throws
     * IndexOutOfBoundsException. getPageTitle reads tabTitles live, so notifyDataSetChanged lets
     * the bound TabLayout pick up the new text.
     */
    public void resetTab(String str,int order){
        tabTitles.remove(order);
        tabTitles.add(order, alarmNames.get(order)+"("+str+")");
        pagerAdapter.notifyDataSetChanged();
    }
}
