/*
 * Runs the login screen. It restores the saved user name and, when remembering is on, the saved
 * password; it also accepts a name from a QR scan or an event, and passes typed credentials to
 * LoginPresenter, which answers through the LoginCallback methods. On success the user is stored,
 * and the screen opens either the vehicle location screen or the main screen depending on the
 * login flag, registers a JPush alias and tag, and finishes. When JPush accepts them, the user is
 * marked as logged in and the presenter reports the alias to the server. The progress dialog
 * opened on login is dismissed in both the success and the failure callback.
 */
package mg.mapgoo.com.chedaibao.dev.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;

import java.util.HashSet;
import java.util.Set;

import mg.mapgoo.com.chedaibao.CDBApplication;
import mg.mapgoo.com.chedaibao.SplashPageActivity;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivity;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.dev.scanqr.ZxingCapActivity;
import mg.mapgoo.com.chedaibao.pub.LogUtil;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.CacheHolder;
import mg.mapgoo.com.chedaibao.utils.DeviceUtils;
import mg.mapgoo.com.chedaibao.utils.PackageUtils;
import mg.mapgoo.com.chedaibao.utils.PreferenceUtils;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements TextWatcher, CompoundButton.OnCheckedChangeListener, LoginCallback {
    /**
     * Request code for the scan screen; onActivityResult only handles results that carry it.
     */
    public static final int REQUEST_CODE = 100;
    private LoginPresenter presenter;
    private EditTextView userNameEdit, passwordEdit;
    private TextView scanView;
    private CheckBox keepPassBox;
    private String userName, password;
    private boolean keepPassword;
    private User currentUser;
    private String scannedCode;
    private Button loginButton;
    private TextView copyRightView;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);

        // Registration here is paired with unregister in onDestroy, so the bus keeps no reference
        // to the screen after it is gone.
        EventBus.getDefault().register(this);

        // The FirstEnter flag is written false before the splash page opens, so the splash shows
        // only on the first launch.
        if (PreferenceUtils.getBoolean("FirstEnter", true)) {
            PreferenceUtils.commitBoolean("FirstEnter", false);
            startActivity(SplashPageActivity.class);
        }
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        switch (eventMessage.getEventType()) {
            // Events of type 301 carry a scanned code in their content; it replaces the user name
            // and clears the password, as a scan result does.
            case 301:
                scannedCode = eventMessage.getEventContent();
                userNameEdit.setText(scannedCode);
                passwordEdit.setText("");
                break;
        }
    }

    @Override
    protected void initView() {
        loginButton = (Button) findViewById(R.id.btLogin);
        userNameEdit = (EditTextView) findViewById(R.id.etUserName);
        passwordEdit = (EditTextView) findViewById(R.id.etPassWord);
        scanView = (TextView) findViewById(R.id.tvScan);
        keepPassBox = (CheckBox) findViewById(R.id.cbPass);
        scanView.setOnClickListener(this);
        keepPassBox.setOnCheckedChangeListener(this);
        // This watcher clears the password whenever the user name becomes blank.
        userNameEdit.addTextChangedListener(this);
        copyRightView = (TextView) findViewById(R.id.tvCopyRight);
    }

    @Override
    protected void initData() {

        currentUser = UserManager.getInstance().getUser();
        loginButton.setOnClickListener(this);
        presenter = new LoginPresenter(this, this);

        //获取是否保存密码状态
        keepPassword = PreferenceUtils.getBoolean("keep_pass", true);
        keepPassBox.setChecked(keepPassword);

        if (keepPassword) {//获取保存的密码
            String password = PreferenceUtils.getString("user_password", "");
            passwordEdit.setText(password);
        }
        String userName = PreferenceUtils.getString("login_name", "");
        userNameEdit.setText(userName);
        userNameEdit.requestFocus();

    }

    //登录回调
    @Override
    public void onLoginSuccess(User user) {
        if (user != null) {
            // The user must be saved first, because buildAlias, called through registJPush, reads
            // the user back from UserManager.
            UserManager.getInstance().saveUser(user);
            // A login flag of 2 means a vehicle login: the vehicle's object id goes to the
            // location screen and the alias uses type 1. Any other flag uses the user id and type
            // 0.
            if (user.getLoginflag() == 2) {//车id登录
                Intent serviceIntent = new Intent(mContext, LocationServiceActivity.class);
                serviceIntent.putExtra("objectid", user.getObjectID());
                startActivity(serviceIntent);
                registJPush(1);
            } else {//用户id登录
                registJPush(0);
                startActivity(MainActivity.class);
            }
            finish();
        }
        //清理轨迹数据缓存
        CacheHolder.getCache().put("track_car_info", "");

        dismissProgress();
    }

    @Override
    public void onLoginFailed(String reason) {
        if (!TextUtils.isEmpty(reason)) {
            ToastUtils.showToast(LoginActivity.this, reason);
        }
        dismissProgress();
    }

    //根据用户登陆方式推送不同ID
    private String buildAlias(int aliasType) {
        // Alias type 0 gives the prefix plus the user id, and type 1 gives the prefix, an o and
        // the object id; any other type leaves the alias empty.
        String aliasTag = "";
        if (aliasType == 0) {
            aliasTag = "mg_dscd_" + UserManager.getInstance().getUser().getUserid();
        } else if (1 == aliasType) {
            aliasTag = "mg_dscd_o" + UserManager.getInstance().getUser().getObjectID();
        }

        return aliasTag;
    }

    @Override
    public void onJPushServerSuccess(int aliasType) {
        LogUtil.error("JPush", "极光推送后台注册成功");
    }

    /**
     * 设置JPush别名、同TAG
     */
    public void registJPush(final int aliasType) {
        Set<String> set_tag = new HashSet();
        // The tag is the prefix plus the app's version name with its dots removed, so a version
        // name a.b.c gives mg_dscd_abc.
        set_tag.add("mg_dscd_" + PackageUtils.getVersionName(mContext).trim().replace(".", ""));
        // Push is resumed so that a device on which push was stopped receives it again under the
        // new alias.
        JPushInterface.resumePush(CDBApplication.pThis);
        JPushInterface.setAliasAndTags(CDBApplication.pThis, buildAlias(aliasType), set_tag, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alalis, Set<String> tags) {
                // Response code 0 means JPush accepted the alias and tags. Only then is the login
                // state saved and the alias reported, so a failed setting leaves both untouched.
                if (responseCode == 0) {
                    LogUtil.error("极光推送设置TAG和Aliac成功");
                    //保存登录状态
                    PreferenceUtils.commitBoolean("is_logout", false);
                    //登录成功，向后台报告JPush推送Alias
                    presenter.reportJPushAlias(aliasType);
                } else {
                    LogUtil.error("极光推送设置TAG和Aliac异常responseCode=" + responseCode);
                }
            }
        });
    }

    @Override
    public void onoJPushServerError() {
        LogUtil.error("JPush", "极光推送后台注册失败");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE:
                if (RESULT_OK == resultCode) {
                    // The scan screen returns its code under the key scnner_code_key; the cursor
                    // is placed after it and the password is cleared.
                    scannedCode = data.getStringExtra("scnner_code_key");
                    userNameEdit.setText(scannedCode);
                    userNameEdit.setSelection(scannedCode.length());
                    passwordEdit.setText("");
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvScan:
                Intent zxingIntent = new Intent(mContext, ZxingCapActivity.class);
                startActivityForResult(zxingIntent, REQUEST_CODE);
                break;
            case R.id.btLogin:
                // The trimmed values go into fields because isInputComplete reads those fields, so
                // they must be set before it runs.
                userName = userNameEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                if (isInputComplete()) {
                    presenter.performLogin(userName, password, DeviceUtils.getDeviceUuid(this));
                    // The progress dialog stays open until onLoginSuccess or onLoginFailed
                    // dismisses it.
                    showProgress("登录中");
                } else {
                    ToastUtils.showToast(LoginActivity.this, getResources().getString(R.string.please_full_you_info));
                }
                break;
        }

        // Every click, whether handled here or not, is also passed to the base class.
        super.onClick(view);
    }

    /**
     * True only when both trimmed fields are non-empty, so whitespace-only input counts as
     * missing.
     */
    private boolean isInputComplete() {
        return !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The choice is saved at once, before any login happens.
        PreferenceUtils.commitBoolean("keep_pass", b);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Clearing the user name, including to spaces only, also clears the password.
        if (charSequence.toString().trim().length() == 0) {
            passwordEdit.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
