/*
 * Lets the user turn tracking and device-number login on or off for the object held in
 * LocationServiceActivity.mObjectMain, and opens that object's web settings page. Tracking is
 * local only. Checking its switch stores the object's id, name, IMEI and holder as JSON under the
 * cache key track_car_info, and unchecking stores an empty string there. Device login goes to the
 * api/object endpoint through requestDeviceLogin. initData first sends a status query, and the
 * switch listener later sends enable or disable requests. The flags firstCheck and
 * passwordCancelled keep switch changes made by code from being sent to the server.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;
import com.mapgoo.widget.MessageDialog;
import com.suke.widget.SwitchButton;

import rx.Subscriber;

import java.io.IOException;
import java.util.HashMap;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.dev.domain.DeviceLoginBean;
import mg.mapgoo.com.chedaibao.dev.domain.DeviceloginchangeBean;
import mg.mapgoo.com.chedaibao.dev.domain.MonitorBean;
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.CacheHolder;
import mg.mapgoo.com.chedaibao.utils.InputValidator;
import mg.mapgoo.com.chedaibao.utils.Logger;

/**
 * 跟踪设置
 */

public class LocationSetActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {

    /**
     * Result code set on this activity, with the extra isSet true, the first time the settings row
     * is clicked.
     */
    public static final int SET_RESULT_CODE = 1000;
    private SwitchButton trackSwitch, deviceLoginSwitch;
    private RelativeLayout settingLayout;
    private MonitorBean.InfoBean trackInfo;
    /**
     * Copied from LocationServiceActivity.mObjectMain in initData. When it is null, no status
     * query is made and clicks on the settings row do nothing.
     */
    public WeekInstallBean.ObjectData mObjectMain;

    private EditTextView confirmPasswordInput;
    private EditTextView passwordInput;
    private View passwordView;
    /**
     * The first checked change on the device-login switch comes from the status query, not the
     * user, so it must not open the password dialog or send a request. It is also cleared in the
     * query response when the device is not logged in or the query fails, because no switch
     * change happens then.
     */
    private boolean firstCheck = true;
    /**
     * passwordCancelled marks the next unchecked event as coming from the dialog's cancel button.
     * resultSet makes setResult run at most once.
     */
    private boolean passwordCancelled = false,resultSet  = false;


    /**
     * Returns the tracked object saved by the tracking switch. It returns null when nothing is
     * saved or tracking was turned off, because turning it off stores an empty string under the
     * same key.
     */
    public MonitorBean.InfoBean getInfoBean(){
        String cacheCarInfo = CacheHolder.getCache().getAsString("track_car_info");
        return TextUtils.isEmpty(cacheCarInfo) ? null : new Gson().fromJson(cacheCarInfo,MonitorBean.InfoBean.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_location_set);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initActionBarTitle("设置", true);
        settingLayout = (RelativeLayout) findViewById(R.id.rl_setting);
        trackSwitch = (SwitchButton) findViewById(R.id.istrack);
        deviceLoginSwitch = (SwitchButton) findViewById(R.id.machine_id);
        settingLayout.setOnClickListener(this);
        trackSwitch.setOnCheckedChangeListener(this);
        deviceLoginSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {

        trackInfo = getInfoBean();
        mObjectMain = LocationServiceActivity.mObjectMain;

        if (mObjectMain != null) {

            // Tracking shows as on only when the cached object has the same id as the current one,
            // so tracking another object leaves this switch off.
            if (trackInfo != null) {
                if (trackInfo.getObjectID() == mObjectMain.getObjectId()) {
                    // Checking the switch here fires onCheckedChanged, which rewrites the cache
                    // entry from mObjectMain.
                    trackSwitch.setChecked(true);
                }
            }

            // 查询当前设备登录状态
            requestDeviceLogin(0, null);

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_setting:
                if (mObjectMain == null) break;
                // The result is set before the browser starts, so it is in place when this
                // activity finishes. Later clicks skip this step.
                if(!resultSet){
                    Intent data = new Intent();
                    data.putExtra("isSet", true);
                    this.setResult(SET_RESULT_CODE, data);
                    resultSet = true;
                }
                Intent intent = new Intent(mContext, BrowserActivity.class);
                intent.putExtra("url", "H5/TerminalSettings/settings.aspx?userId=%s&ObjectID=" + mObjectMain.getObjectId());
                intent.putExtra("showrighttext", false);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCheckedChanged(final SwitchButton view, boolean isChecked) {

        switch (view.getId()){
            case R.id.istrack:
                if(isChecked){
                    if (mObjectMain != null) {
                        MonitorBean.InfoBean trackInfo = new MonitorBean.InfoBean();
                        trackInfo.setObjectID(mObjectMain.getObjectId());
                        trackInfo.setObjectName(mObjectMain.getObjectName());
                        trackInfo.setIMEI(mObjectMain.getImei());
                        trackInfo.setHoldName(mObjectMain.getHoldName());
                        CacheHolder.getCache().put("track_car_info",new Gson().toJson(trackInfo));
                    }
                }else {
                    CacheHolder.getCache().put("track_car_info","");
                }
                break;
            case R.id.machine_id:
                // A fresh password view is inflated on every change of this switch. The dialog
                // therefore starts with empty fields, and the fields read by the positive button
                // belong to the dialog just shown.
                passwordView = getLayoutInflater().inflate(R.layout.item_password, null);
                passwordInput = (EditTextView) passwordView.findViewById(R.id.password);
                confirmPasswordInput = (EditTextView) passwordView.findViewById(R.id.password2);
                // Changes made while firstCheck is true come from the status query. They skip the
                // dialog and only clear the flag at the end.
                if (!firstCheck){
                    if (isChecked) {

                        new MessageDialog(this)
                                .setTitle("请输入密码")
                                .setContentView(passwordView)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Validation stops at the first failed check. On any
                                        // failure, or on entries that do not match, dismiss is not
                                        // reached, so the dialog stays open for correction.
                                        if(InputValidator.checkNotEmpty(mContext, passwordInput, "密码")
                                                && InputValidator.checkLength(mContext, confirmPasswordInput, 6, 15, "密码")
                                                && InputValidator.checkNotEmpty(mContext, passwordInput, "确认密码")){

                                            if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())){
                                                Toast.makeText(mContext, "两次密码不一致", Toast.LENGTH_SHORT).show();
                                            }else{
                                                // Sends the enable request with the entered
                                                // password, then closes the dialog. The switch stays
                                                // checked while the request runs.
                                                requestDeviceLogin(1, passwordInput.getText().toString());
                                                dialog.dismiss();
                                            }

                                        }

                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // This re-enters onCheckedChanged with isChecked false.
                                        // The flag set first makes that call skip the disable
                                        // request and then reset itself.
                                        passwordCancelled = true;
                                        view.setChecked(false);
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();

                    }else{
                        // A manual uncheck sends the disable request with an empty password. An
                        // uncheck caused by the cancel button sends nothing.
                        if (!passwordCancelled){
                            requestDeviceLogin(2, "");
                        }

                        passwordCancelled = false;
                    }
                }

                // Cleared after the first event of this switch, whatever its value, so every later
                // change is treated as a user action.
                firstCheck = false;

                break;
        }

    }

    /**
     * status selects the request. 0 queries the current login state with only objectID, 1 enables
     * with isDeviceLogin 1 and the password, and 2 disables with isDeviceLogin 0. For example, a
     * disable call for object 42 posts objectID 42, isDeviceLogin 0 and an empty queryPwd.
     */
    private void requestDeviceLogin(final int status, String pwd) {
        HashMap<String, String> map = new HashMap<>();
        map.put("objectID", String.valueOf(mObjectMain.getObjectId()));
        if(status == 1){
            map.put("isDeviceLogin", "1");
            map.put("queryPwd", pwd);
        }

        if(status == 2){
            map.put("isDeviceLogin", "0");
            map.put("queryPwd", pwd);
        }

        // The token comes from the current user. The subscriber shows the progress dialog on start
        // and hides it on completion or error.
        ApiClient.getInstance().postWithToken("api/object", UserManager.getInstance().getUser().getAuthtoken(), map, new Subscriber() {
            @Override
            public void onNext(Object data) {
                ResponseBody responseBody = (ResponseBody) data;
                handleResponse(responseBody);
            }

            @Override
            public void onCompleted() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                mProgressDialog.setMessage("处理中");
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                mProgressDialog.dismiss();
                firstCheck = false;
                Logger.e(throwable.toString());
                Toast.makeText(mContext, "请求异常", Toast.LENGTH_SHORT).show();
                throwable.printStackTrace();
            }

            private void handleResponse(ResponseBody responseBody) {
                try {
                    // The whole body is read into a string. A read failure is passed to onError,
                    // which hides the progress dialog and shows the generic failure toast.
                    String json = new String(responseBody.bytes());
                    Gson gson = new Gson();
                    // Status 0 answers are parsed as DeviceLoginBean. Enable and disable answers
                    // are parsed as DeviceloginchangeBean, and status picks which success toast is
                    // shown.
                    if (status == 0) {
                        DeviceLoginBean deviceLoginBean = gson.fromJson(json, DeviceLoginBean.class);
                        if (deviceLoginBean.getError() == 0) {
                            int isDeviceLogin = deviceLoginBean.getResult().getIsDeviceLogin();
                            if (isDeviceLogin == 1) { // 已登录
                                // Checking the switch here re-enters onCheckedChanged while
                                // firstCheck is still true, so no dialog opens. That call then
                                // clears the flag.
                                deviceLoginSwitch.setChecked(true);
                            } else {
                                firstCheck = false;
                            }

                        }else{
                            firstCheck = false;
                            Toast.makeText(mContext, deviceLoginBean.getReason(),Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        DeviceloginchangeBean deviceloginchangeBean = gson.fromJson(json, DeviceloginchangeBean.class);
                        if(deviceloginchangeBean.getError() == 0){
                            if(status == 1){
                                Toast.makeText(mContext,"设备号登录 开启成功",Toast.LENGTH_SHORT).show();
                            }
                            if(status ==2){
                                Toast.makeText(mContext,"设备号登录 关闭成功",Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            // A server error shows the returned reason. The switch is left in the
                            // position the user set.
                            Toast.makeText(mContext, deviceloginchangeBean.getReason(), Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

        });
    }


}
