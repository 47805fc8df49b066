/*
 * Hosts two tab pages, SceneFragment and RebackFragment, for the maintenance record passed in the
 * intent, and fetches that record's order detail through OrderDetailPresenter. When the detail
 * arrives it is stored here, and each page whose view is built is told to refresh. Pages read the
 * detail back through getOrderDetailBean. Nothing is shown or fetched when the intent carries no
 * record.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.NoScrollViewPager;
import com.mapgoo.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.MaintenBean;
import mg.mapgoo.com.chedaibao.dev.domain.OrderDetailBean;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.OrderDetailListener;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.OrderDetailPresenter;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

public class PreserveActivity extends BaseActivity implements OrderDetailListener {


    private PagerSlidingTabStrip tabStrip;
    private NoScrollViewPager viewPager;
    private String[] titles;
    private PreservePagerAdapter pagerAdapter;
    private MaintenBean.ResultBean resultBean;
    private OrderDetailBean orderDetail;
    private String recId;
    private OrderDetailPresenter presenter;

    /**
     * Null until onGetOrderDetailSuccess stores a non-null detail, so pages must handle null.
     */
    public OrderDetailBean getOrderDetailBean() {
        return orderDetail;
    }

    public MaintenBean.ResultBean getResultBean() {
        return resultBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_preserve);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initActionBarTitle("维修", true);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        titles = getResources().getStringArray(R.array.preserve_title);

    }

    @Override
    protected void initData() {
        //订单详情请求对象
        presenter = new OrderDetailPresenter(this, this);
        //有关车辆的基本信息
        Bundle bundle = getIntent().getBundleExtra("intent_key");
        // Needs a bundle under "intent_key"; whether a record is found under "bundle_key" decides
        // if the pages and the request are set up at all.
        resultBean = (MaintenBean.ResultBean) bundle.getSerializable("bundle_key");
        if (resultBean != null) {
            pagerAdapter = new PreservePagerAdapter(getSupportFragmentManager(), titles);
            // A limit of 2 covers both pages, so neither is destroyed while the other is shown and
            // both stay reachable by refresh.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);


            //请求订单详情
            recId = resultBean.getRecID() + "";
            if (!TextUtils.isEmpty(recId)) {
                presenter.getOrderDetail(recId);
            }

        }
    }

    @Override
    public void onGetOrderDetailSuccess(OrderDetailBean orderDetail) {
        // A null detail is ignored, leaving any earlier one in place.
        if (orderDetail != null) {
            this.orderDetail = orderDetail;
            //刷新各个页面
            for (int index = 0; index < pagerAdapter.getCount(); index++) {
                // A page whose views aren't made yet reads the detail when they are.
                if (pagerAdapter.getItem(index).getView() != null) {
                    ((Refreshable) pagerAdapter.getItem(index)).refresh();
                }
            }
        }

    }


    @Override
    public void onGetOrderDetailError(String msg) {
        ToastUtils.showToast(this, msg);
    }


    /**
     * Each fragment placed in PreservePagerAdapter must implement this, since
     * onGetOrderDetailSuccess casts every page to it.
     */
    public interface Refreshable {
        void refresh();
    }

    private class PreservePagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public PreservePagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            fragments = new ArrayList<Fragment>();
            fragments.add(new SceneFragment());
            fragments.add(new RebackFragment());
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
         * Stores the fragment the manager actually attached, which may be one it restored rather
         * than the one built in the constructor, so getItem and refresh reach the live instance.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the preserve_title array read in initView and are indexed by page,
            // so the array needs an entry for each fragment.
            return titles[position];
        }
    }
}
