/*
 * Lets the user edit the home and work addresses of one anti-fraud record, which arrives as a
 * Serializable under "BeanData". Two tabbed pages, each an edit fragment, sit in a ViewPager. When
 * the action bar's right text is tapped, onMenuClick asks both pages for their data through
 * EditDataProvider. It copies their addresses and places, with the record and vehicle IDs from the
 * passed record, into one FraudEditRequest. The pager adapter keeps its fragment list in step with
 * the instances the fragment manager actually shows, so the data read is what the user typed.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.FraudEditBean;
import mg.mapgoo.com.chedaibao.dev.domain.FraudEditRequest;
import mg.mapgoo.com.chedaibao.dev.domain.FraudListResult;
import mg.mapgoo.com.chedaibao.dev.domain.ReCodeLocation;

/**
 * 地址修改
 */
public class FraudAddressEditActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, FraudAddressView {
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private String[] addressTitles;
    private AddressPagerAdapter pagerAdapter;
    private FraudListResult.InfoBean infoBean;
    private FraudEditRequest editRequest;
    private FraudAddressPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_enter_address);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initActionBarTitle("地址编辑", true);
        // This text's id is what onMenuClick matches to collect the edits.
        actionBar.setRightText(R.id.fraud_address_edit_right_text, "修改");
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }


    @Override
    protected void initData() {
        infoBean = (FraudListResult.InfoBean) getIntent().getSerializableExtra("BeanData");

        addressTitles = getResources().getStringArray(R.array.fraud_address_edit);
        pagerAdapter = new AddressPagerAdapter(getSupportFragmentManager(), addressTitles);
        // With two pages, a limit of 1 keeps both fragments alive whichever tab is shown, so both
        // can be read when the edit text is tapped.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);
        editRequest = new FraudEditRequest();
        presenter = new FraudAddressPresenter(this, this);
    }

    public FraudListResult.InfoBean getInfoBean() {
        return infoBean;
    }

    @Override
    public void onMenuClick(int menuId) {
        switch (menuId) {
            case R.id.iv_customactionbar_back:
                finish();
                break;
            case R.id.fraud_address_edit_right_text:
                // Both pages must implement EditDataProvider and return a FraudEditBean; index 0
                // is the home page and 1 the work page, matching the order the adapter adds them.
                FraudEditBean homeBean = (FraudEditBean) ((EditDataProvider) pagerAdapter.getItem(0)).getEditData();
                FraudEditBean workBean = (FraudEditBean) ((EditDataProvider) pagerAdapter.getItem(1)).getEditData();
                editRequest.setNewHomeAddr(homeBean.getAddress());
                editRequest.setHomePlace(homeBean.getPlace());
                editRequest.setNewWorkAddr(workBean.getAddress());
                editRequest.setWorkPlace(workBean.getPlace());
                // The record fields come from the intent's InfoBean, so the activity must have
                // been started with "BeanData"; the vehicle ID is stored as a string.
                editRequest.setRecID(infoBean.getRecID());
                editRequest.setVehicleID(String.valueOf(infoBean.getVehicleID()));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
        super.onClick(v);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onFraudAddressEditSuccess() {

    }

    @Override
    public void onFraudAddressEditError(String msg) {
    }

    @Override
    public void onReverseAddressSuccess(ReCodeLocation responseInfo) {

    }

    @Override
    public void onReverseAddressFailed(String msg) {

    }

    /**
     * 编辑数据接口
     */
    public interface EditDataProvider {
        /**
         * Implemented by each page so the activity can pull its current input without knowing the
         * fragment's type.
         */
        Object getEditData();
    }

    /**
     * 适配器
     */
    private class AddressPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        /**
         * Starts with fresh instances; instantiateItem overwrites entries with the fragments
         * actually in use.
         */
        private List<Fragment> fragments = new ArrayList<>();

        public AddressPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            fragments.add(new FraudHomeEditFragment());
            fragments.add(new FraudWorkEditFragment());
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // This returns the instances held in the list, so input typed into a page
            // is what onMenuClick reads.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment the manager already holds under this
            // position's tag, for example after the activity is recreated, and calls getItem only
            // when none exists; storing the result keeps getItem pointing at the live page.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the activity's fraud_address_edit array, indexed by page, so it
            // needs at least two entries.
            return addressTitles[position];
        }

    }
}
