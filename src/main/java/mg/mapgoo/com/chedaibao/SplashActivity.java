/*
 * Launch screen that records first-install and upgrade state, then after one second either tries a
 * saved-credential login or hands off to LoginActivity. Login runs through LoginPresenter, which
 * reports back through onLoginSuccess or onLoginFailed; success opens either the location screen
 * or MainActivity, and each hand-off finishes this activity.
 */
package mg.mapgoo.com.chedaibao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivity;
import mg.mapgoo.com.chedaibao.dev.login.LoginActivity;
import mg.mapgoo.com.chedaibao.dev.login.LoginCallback;
import mg.mapgoo.com.chedaibao.dev.login.LoginPresenter;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.CacheHolder;
import mg.mapgoo.com.chedaibao.utils.DeviceUtils;
import mg.mapgoo.com.chedaibao.utils.NetworkUtils;
import mg.mapgoo.com.chedaibao.utils.PackageUtils;
import mg.mapgoo.com.chedaibao.utils.PreferenceUtils;

public class SplashActivity extends BaseActivity implements LoginCallback {

    private boolean keepPass;
    private TextView bottomTextView;
    private LoginPresenter loginPresenter;
    private int savedVersion;
    private int currentVersion;

    /**
     * Clears the cached app_filter_info and stamps the current version code, so this runs once per
     * install or data clear and once per version increase.
     */
    private void recordAppInit() {
        CacheHolder.getCache().put("app_filter_info", "");
        PreferenceUtils.commitBoolean("app_init", true);
        PreferenceUtils.commitInt("app_version",currentVersion);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        savedVersion = PreferenceUtils.getInt("app_version",0);
        currentVersion = PackageUtils.getVersionCode(this);
        // A stored version of 0 means none was saved; otherwise only a higher current code counts,
        // so saved 5 with current 6 resets, while equal or lower codes leave state alone.
        if(savedVersion == 0){//首次安装或清除
            recordAppInit();
        }else{
            if(currentVersion > savedVersion){//版本升级
                recordAppInit();
            }
        }

        setContentView(R.layout.activity_splash);

        // A splash that is not the task root closes at once, leaving the existing screens in
        // place.
        if (!isTaskRoot()) {
            finish();
        } else {
            Intent intent = getIntent();

            // Close again if the task was only brought to the front
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
            } else {
                // keep_pass defaults to true, so auto-login is tried unless it has been stored as
                // false.
                keepPass = PreferenceUtils.getBoolean("keep_pass", true);
                loginPresenter = new LoginPresenter(this, this);
                // continue after one second
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (keepPass) {
                            checkAutoLogin();
                        } else {
                            startActivity(LoginActivity.class);
                            finish();
                        }
                    }
                }, 1000);

                bottomTextView = (TextView) findViewById(R.id.tvBottom);
            }
        }
    }

    private void checkAutoLogin() {
        // Without a network or a saved user the login screen opens; otherwise the result comes
        // back later through the LoginCallback methods.
        if (NetworkUtils.isNetworkAvailable(this)) {

            User user = UserManager.getInstance().getUser();
            if (user != null) {
                loginPresenter.performLogin(user.getLoginName(),user.getPassWord(), DeviceUtils.getDeviceUuid(this));
                return;
            }
            startActivity(LoginActivity.class);
            finish();
        } else {
            startActivity(LoginActivity.class);
            finish();
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onLoginSuccess(User user) {
        // A null user leaves the splash open with nothing started.
        if(user != null){
            UserManager.getInstance().saveUser(user);
            // Login flag 2 goes straight to the location screen for the user's object id; any
            // other flag opens MainActivity.
            if (user.getLoginflag() == 2) {//直接跳转到地图页面
                Intent intent = new Intent(mContext, LocationServiceActivity.class);
                intent.putExtra("objectid",user.getObjectID());
                startActivity(intent);
            }else {
                startActivity(MainActivity.class);
            }
            finish();
        }
    }

    @Override
    public void onLoginFailed(String errorInfo) {
        // The error text is only logged before falling back to the login screen.
        Log.e("SplashActivity",errorInfo);
        startActivity(LoginActivity.class);
        finish();
    }
    @Override
    public void onJPushServerSuccess(int loginflag) {

    }

    @Override
    public void onoJPushServerError() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
