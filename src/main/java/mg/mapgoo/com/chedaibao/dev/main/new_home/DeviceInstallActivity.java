/*
 * Device-install screen. NewInstallFragment fills the main frame through the support fragment
 * manager, while the province and city pickers are swapped into a second frame through the
 * platform FragmentManager with animator-based slide animations. EventBus events open or close the
 * pickers or ask the install fragment to refresh. While a picker is open the main frame is hidden,
 * and stateChoiceShown and letterChoiceShown record which picker is open, so that the back key and
 * the action-bar back close it before the activity is left. Vehicle details from the starting
 * intent are kept and exposed through getters.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mapgoo.chedaibaodscd.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.mainten.ChoiceLetterFragment;
import mg.mapgoo.com.chedaibao.dev.mainten.ChoiceStateFragment;
import mg.mapgoo.com.chedaibao.dev.mainten.NewInstallFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceInstallActivity extends BaseActivity {

    private FragmentTransaction fragmentTransaction;

    /**
     * Contract for the install fragment; refresh is called on event 601 only if installFragment
     * implements it.
     */
    public interface InstallRefreshable{
        void refresh();
    }

    private FrameLayout contentLayout;
    private NewInstallFragment installFragment;
    private android.support.v4.app.FragmentManager supportFragmentManager;
    private android.support.v4.app.FragmentTransaction supportTransaction;
    private FrameLayout choiceLayout;
    private FragmentManager fragmentManager;
    private ChoiceStateFragment stateFragment;
    /**
     * True from showStateChoice until hideStateChoice; both back handlers check it before
     * letterChoiceShown.
     */
    private boolean stateChoiceShown;
    private String carCode;
    private String engineNumber;
    private String frameNumber;
    private String userName;
    private ChoiceLetterFragment letterFragment;
    private boolean letterChoiceShown;

    /**
     * Intent extra keys read in initData; a missing extra leaves its field null.
     */
    public static final String CAR_CODE="car_code";
    public final static String ENGINE_NUMBER="engine_number";
    public final static String FRAME_NUMBER="frame_number";
    public final static String CAR_USER_NAME="userName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_install);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        initActionBarTitle("设备安装", true);
        contentLayout = (FrameLayout) findViewById(R.id.flContent);
        choiceLayout = (FrameLayout) findViewById(R.id.flChoice);
    }

    @Override
    protected void initData() {

        // Read in initData, not in onCreate, so the getters return null until initData has run.
        carCode = getIntent().getStringExtra(CAR_CODE);
        engineNumber = getIntent().getStringExtra(ENGINE_NUMBER);
        frameNumber = getIntent().getStringExtra(FRAME_NUMBER);
        userName = getIntent().getStringExtra(CAR_USER_NAME);
        installFragment = new NewInstallFragment();
        // Two managers are kept: the platform one for the pickers in choiceLayout, and the support
        // one for the install form in contentLayout.
        fragmentManager = getFragmentManager();
        supportFragmentManager = getSupportFragmentManager();
        supportTransaction = supportFragmentManager.beginTransaction();
        supportTransaction.add(contentLayout.getId(), installFragment);
        supportTransaction.commit();

    }
    public String getEngineNumber() {
        return engineNumber;
    }

    public String getFrameNumber() {
        return frameNumber;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Event types 0 and 1 open the province and city pickers, 101 and 201 close them, and 601
        // refreshes the install form; any other type is ignored.
        switch (event.getEventType()) {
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
            case 601:
                if (installFragment instanceof InstallRefreshable) {
                    installFragment.refresh();
                }
                break;
        }
    }

    /**
     * 显示选择省份的fragment
     */
    private void showStateChoice() {
        actionBar.setTitle("选择省份");
        hideContent();
        // replace puts the new picker in place of whatever the choice frame currently holds, and
        // the main frame is hidden first so that only the picker is visible.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.fragment_slide_bottom_enter,
                R.animator.fragment_slide_top_exit); //1.设置切换动画类型
        // A fresh picker is created on each call; the field keeps it so that hideStateChoice can
        // remove it.
        stateFragment = new ChoiceStateFragment();
        fragmentTransaction.replace(choiceLayout.getId(), stateFragment);//替换Fragment
        fragmentTransaction.commit();
        stateChoiceShown = true;
        dissMissSoftInputWindow();//隐藏输入法
    }

    /**
     * 隐藏选择省份的Fragment
     */
    private void hideStateChoice() {
        actionBar.setTitle("安装维护");
        showContent();
        fragmentTransaction = fragmentManager.beginTransaction();
        // The remove is skipped if no province picker was ever created; the transaction is still
        // committed.
        if (stateFragment != null) {
            fragmentTransaction.remove(stateFragment);
        }
        fragmentTransaction.commit();
        stateChoiceShown = false;
    }

    /**
     * 选择查找城市开始
     */
    private void showLetterChoice() {
        actionBar.setTitle("选择市级");
        hideContent();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.fragment_slide_bottom_enter,R.animator.fragment_slide_top_exit);
        // A fresh picker is created on each call; the field keeps it so that hideLetterChoice can
        // remove it.
        letterFragment = new ChoiceLetterFragment();
        fragmentTransaction.replace(choiceLayout.getId(),letterFragment);
        fragmentTransaction.commit();
        letterChoiceShown=true;
        dissMissSoftInputWindow();//隐藏输入法
    }

    private void hideLetterChoice() {
        actionBar.setTitle("安装维护");
        showContent();
        fragmentTransaction = fragmentManager.beginTransaction();
        if (letterFragment != null) {
            fragmentTransaction.remove(letterFragment);
        }
        fragmentTransaction.commit();
        letterChoiceShown = false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the province picker first, then the city picker, and finishes the activity
        // only when neither is open.
        if (keyCode== KeyEvent.KEYCODE_BACK){
            if (stateChoiceShown){
                hideStateChoice();
                return true;
            }else if (letterChoiceShown){
                hideLetterChoice();
                return true;
            }else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMenuClick(int menuItemId) {
        // The action-bar back icon uses the same order as the back key: province picker, then city
        // picker, then finish.
        switch (menuItemId) {
            case R.id.iv_customactionbar_back:

                if (stateChoiceShown) {
                    hideStateChoice();
                } else if(letterChoiceShown){
                    hideLetterChoice();
                }else {
                    finish();
                }
                break;
        }
    }


    /**
     * The main frame is set to GONE while a picker is open and set back to VISIBLE when the picker
     * closes.
     */
    private void hideContent() {
        contentLayout.setVisibility(View.GONE);
    }
    private void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the car code from the intent; it is null if the extra was absent or initData has not
     * run yet.
     */
    public String getScarCarCode() {
        return carCode;
    }

}
