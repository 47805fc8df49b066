/*
 * Hosts two fragments in one container for adding a tow vehicle. One is a searchable vehicle list.
 * The other shows the vehicle that has already been added. Which one appears first depends on
 * whether a vehicle's JSON is cached under "track_car_info". AddTrackFragment writes that key and
 * then calls showTrackSavedFragment and updateTrackCar on this activity. Switching hides one
 * fragment and shows the other, so each fragment is created at most once and keeps its state.
 */
package mg.mapgoo.com.chedaibao.dev.slidedrawer;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.mapgoo.chedaibaodscd.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.MonitorBean;
import mg.mapgoo.com.chedaibao.utils.CacheHolder;

public class AddTrackActivity extends BaseActivity {

    private FrameLayout contentLayout;
    //车辆列表
    private AddTrackFragment addTrackFragment;
    //显示已添加拖车的fragment
    private TrackSavedFragment trackSavedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_track);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initActionBarTitle("增加拖车", true);
        contentLayout = (FrameLayout) findViewById(R.id.flContent);
    }

    @Override
    protected void initData() {
        // A cached vehicle means one was already added, so the saved view is shown instead of the
        // list.
        if (getInfoBean() != null) {
            //拖车已经添加，显示已添加的界面
            showTrackSavedFragment();
        } else {
            //默认显示车辆列表页面
            showTrackListFragment();
        }
    }

    /**
     * 显示车辆列表
     */
    public void showTrackListFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The fragment is created and added only on first use. Later calls reuse it, so its loaded
        // list survives switching.
        if (addTrackFragment == null) {
            addTrackFragment = new AddTrackFragment();
            transaction.add(contentLayout.getId(), addTrackFragment);
        }
        // Both fragments are hidden first, including the one about to be shown. The show call in
        // the same transaction then makes only that one visible.
        hideFragments(transaction);
        transaction.show(addTrackFragment);
        transaction.commit();
    }

    /**
     * 显示已添加拖车的界面
     */
    public void showTrackSavedFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (trackSavedFragment == null) {
            trackSavedFragment = new TrackSavedFragment();
            transaction.add(contentLayout.getId(), trackSavedFragment);
        }
        hideFragments(transaction);
        transaction.show(trackSavedFragment);
        transaction.commit();
    }


    private void hideFragments(FragmentTransaction transaction) {
        if (addTrackFragment != null) {
            transaction.hide(addTrackFragment);
        }
        if (trackSavedFragment != null) {
            transaction.hide(trackSavedFragment);
        }
    }

    /**
     * 更新拖车
     */
    public void updateTrackCar() {
        // Nothing is refreshed if the saved-vehicle fragment has never been shown.
        if (trackSavedFragment != null) {
            trackSavedFragment.refresh();
        }
    }

    /**
     * 获取车辆信息
     */
    public MonitorBean.InfoBean getInfoBean() {
        // This reads the same cache key that AddTrackFragment writes when the user confirms an
        // addition.
        String info = CacheHolder.getCache().getAsString("track_car_info");
        // An empty or missing cache entry gives null, and callers treat that as "no vehicle added
        // yet".
        return TextUtils.isEmpty(info) ? null : new Gson().fromJson(info, MonitorBean.InfoBean.class);
    }
}
