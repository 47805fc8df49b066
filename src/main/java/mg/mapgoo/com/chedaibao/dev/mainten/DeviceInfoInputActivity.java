/*
 * Collects a tracker's device code and install details, then submits them through CarInfoPresenter
 * in a fixed chain of callbacks. A code entered by scan result or by an EventMessage of type 301
 * starts queryCarInfo. A successful query fills the display fields and calls saveObjectInfo with
 * the transmitted car data. A successful save creates installRequest and a default device name.
 * The next button first runs searchObjectName, and only its success leads to submitInstallInfo. A
 * successful post then opens PostInstllInfoActivity with the request and the code. installRequest
 * is the shared state: every new code clears it, so a submit made before the save succeeds only
 * shows a failure toast.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.CarInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.InstallDeviceInfoRequest;
import mg.mapgoo.com.chedaibao.dev.domain.SaveCarBean;
import mg.mapgoo.com.chedaibao.dev.domain.Transmit2DeviceInfoBean;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.ObjectInfoListener;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.CarInfoPresenter;
import mg.mapgoo.com.chedaibao.dev.scanqr.ZxingCapActivity;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.CacheHolder;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceInfoInputActivity extends BaseActivity implements TextView.OnEditorActionListener,ObjectInfoListener {

    public static final String BUNDLE_KEY = "bundle_key";
    public static final String INTENT_KEY = "intent_key";
    public static final int REQUEST_CODE = 100;
    private ImageView scanButton;
    private TextView imeiView;
    private TextView superUserView;
    private TextView deviceTypeView;
    private EditTextView deviceNameInput;
    private EditTextView simInput;
    private Button nextButton;
    /**
     * Null until onSaveObjectInfoSuccess builds it from a non-empty reply; reset to null whenever
     * a new device code arrives.
     */
    private InstallDeviceInfoRequest installRequest;
    /**
     * Car data from the previous screen, or from the cache; onImeiQuerySuccess writes its object
     * ID into it and buildDeviceName reads the owner and plate from it.
     */
    private Transmit2DeviceInfoBean transmitInfo;
    private CarInfoPresenter presenter;
    public static final String INSTALL_IMEI = "install_imei";
    private String imei;
    private String sim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_info_input);
        super.onCreate(savedInstanceState);
        // Registration lets onMessageEvent receive the code posted by the manual-entry screen; it
        // lasts until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        presenter = new CarInfoPresenter(this,this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {

        initActionBarTitleRes(R.string.device_info_input, true);

        //获取控件
        imeiView = (TextView) findViewById(R.id.tvIMEI);
        superUserView = (TextView) findViewById(R.id.tvSuperUser);
        deviceTypeView = (TextView) findViewById(R.id.tvDeviceType);
        deviceNameInput = (EditTextView) findViewById(R.id.etDeviceName);
        simInput = (EditTextView) findViewById(R.id.etSIMCode);
        scanButton = (ImageView) findViewById(R.id.ivScan);
        nextButton = (Button) findViewById(R.id.btNextStep);

        //添加监听器
        scanButton.setOnClickListener(this);
        imeiView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        // When no bundle was passed, the activity falls back to the cache entry "car_input_info",
        // which onImeiQuerySuccess writes.
        Bundle bundle = intent.getBundleExtra("transmint_bundle_key");

        if (bundle == null){
            transmitInfo = (Transmit2DeviceInfoBean) CacheHolder.getCache()
                    .get("car_input_info");
        } else {
            transmitInfo = (Transmit2DeviceInfoBean) bundle.getSerializable("transmint_key");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.ivScan:
            case R.id.tvIMEI:
                intent = new Intent(mContext, ZxingCapActivity.class);
                startActivityForResult(intent,REQUEST_CODE);
                break;
            case R.id.btNextStep:
                // The name is checked first; submitInstallInfo runs only from
                // onSearchObjectNameSuccess, not directly from this click.
                presenter.searchObjectName(deviceNameInput.getText().toString());
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    /**
     *  提交安装信息
     */
    private void submitInstallInfo() {
        sim = simInput.getText().toString();
        imei = imeiView.getText().toString();

        // Submission needs a device code shown in imeiView and a request built by a successful
        // save; each missing case only shows a toast.
        if (TextUtils.isEmpty(imei)) {
            ToastUtils.showToast(this,"请先补全信息");
        } else {

            if (installRequest != null) {

                //显示进度条
                showProgress("提交中");

                //设置请求参数
                installRequest.setLoginID(String.valueOf(UserManager.getInstance().getUser().getUserid()));
                installRequest.setLoginName(UserManager.getInstance().getUser().getUsername());
                // The object ID here was set on transmitInfo in onImeiQuerySuccess before the save
                // was requested.
                installRequest.setObjectID(transmitInfo.getObjectID());
                installRequest.setObjectName(deviceNameInput.getText().toString());
                installRequest.setSim(sim);
                //提交数据
                presenter.postInstallDeviceInfo(installRequest);
            } else {
                ToastUtils.showToast(this, "设备绑定失败，请尝试扫码重试");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE:
                if (RESULT_OK == resultCode) {
                    // The scanned code arrives under the extra "scnner_code_key"; clearing
                    // installRequest before the new query stops the previous device's vehicle ID
                    // from being submitted.
                    String result = data.getStringExtra("scnner_code_key");
                    imei = result;
                    installRequest = null;
                    imeiView.setText(imei);

                    showProgress("请求中");
                    //查询车辆信息
                    presenter.queryCarInfo(imei);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * 响应EventBus事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        switch (event.getEventType()) {

            // 设备号变更（手动输入）
            case 301:

                // Same path as a scan result: store the code, drop the old request, show it, and
                // query it.
                imei = event.getEventContent();
                installRequest = null;
                imeiView.setText(imei);
                showProgress("请求中");

                //查询车辆信息
                presenter.queryCarInfo(imei);

                break;
            default:
                break;
        }
    }

    @Override
    public void onImeiQuerySuccess(CarInfoBean bean) {
        if (bean != null){
            superUserView.setText(bean.getParentuser());
            deviceTypeView.setText(bean.getMdtname());
            simInput.setText(bean.getVehsim());

            // 先保存数据
            CacheHolder.getCache().put("car_input_info",transmitInfo);

            // Without transmitInfo the save step never runs, so installRequest stays null and
            // submitting cannot proceed.
            if (transmitInfo != null){
                transmitInfo.setObjectID(String.valueOf(bean.getObjectid()));

                //保存对象信息
                presenter.saveObjectInfo(transmitInfo);
            }

            dismissProgress();
        }
    }

    @Override
    public void onImeiQueryFailued(String result) {
        dismissProgress();
        if (!TextUtils.isEmpty(result)){
            ToastUtils.showLong(this,result);
        }
    }

    @Override
    public void onSaveObjectInfoSuccess(SaveCarBean result) {
        if (result != null){
            // The request and default name are built only when the reply carries a non-empty
            // reason. An empty reason leaves the request unset.
            if (!TextUtils.isEmpty(result.getReason())){
                ToastUtils.showToast(this,result.getReason());

                //初始化请求体
                installRequest = new InstallDeviceInfoRequest();
                // The vehicle ID comes from the nested result object and is turned into a string
                // by concatenation.
                installRequest.setVehicleID(result.getResult().getVehicleID()+"");

                //初始化硬件安装名
                String deviceName = String.valueOf(buildDeviceName(result.getResult()));

                deviceNameInput.setText(deviceName);
                // Puts the cursor after the generated name so the user can keep typing at its end.
                deviceNameInput.setSelection(deviceName.length());
            }
        }
    }

    @Override
    public void onSaveObjectInfoFailued(String result) {
        if (!TextUtils.isEmpty(result)){
            ToastUtils.showToast(this,result);
        }
    }

    @Override
    public void onPostInstallDeviceInfoSuccess(String result) {
        dismissProgress();

        openPostInstallActivity();
    }

    @Override
    public void onPostInstallDeviceInfoFailue(String result) {
        if (!TextUtils.isEmpty(result)){
            ToastUtils.showToast(this,result);
        }
        dismissProgress();
    }

    /**
     * 跳转到后安装信息提交页面
     */
    private void openPostInstallActivity() {
        Intent intent = new Intent(this,PostInstllInfoActivity.class);

        // 设置参数
        Bundle bundle = new Bundle();
        // The request travels inside a Bundle under BUNDLE_KEY, and that bundle goes under
        // INTENT_KEY; the code shown on screen is passed separately.
        bundle.putSerializable(BUNDLE_KEY,installRequest);
        intent.putExtra(INTENT_KEY, bundle);
        intent.putExtra(INSTALL_IMEI,imeiView.getText().toString());

        startActivity(intent);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;

        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                // Queries the typed text as a device code when the search IME action fires;
                // returning true marks the action as handled, and any other action returns false.
                String imei = v.getText().toString();
                installRequest = null;
                presenter.queryCarInfo(imei);
                flag = true;
                break;
            default:
                break;
        }
        return flag;
    }

    /**
     * 根据车主名、车牌号和绑定方式生成设备名
     * @param br
     * @return
     */
    private String buildDeviceName(SaveCarBean.ResultBean br) {
        // A null result gives an empty name.
        if (br == null) return "";

        int isWireless = br.getIsWireless();
        StringBuffer sb = new StringBuffer();
        // Owner name and plate, each followed by a space, form the prefix, e.g. "Li ABC123 ".
        sb.append(transmitInfo.getCarHostName() + " ");
        sb.append(transmitInfo.getCarLicense() + " ");

        // 有线绑定设备，完善设备名
        if (isWireless == 0) {
            sb.append("有线");
            String wired = br.getWired1();
            if (TextUtils.isEmpty(wired)) {
                sb.append("1");
            } else {
                sb.append(Integer.parseInt(wired) + 1);
            }
            // 无线绑定设备，完善设备名
        } else if (1 == isWireless) {
            sb.append("无线");

            String wired0 = br.getWired0();
            if (TextUtils.isEmpty(wired0)) {
                sb.append("1");
            } else {
                sb.append(Integer.parseInt(wired0) + 1);
            }
        }

        return sb.toString();
    }

    @Override
    public void onSearchObjectNameSuccess() {
        submitInstallInfo();
    }

    @Override
    public void onSearchObjectNameError(String result) {
        if (!TextUtils.isEmpty(result)){
            ToastUtils.showToast(this,result);
        }
    }
}
