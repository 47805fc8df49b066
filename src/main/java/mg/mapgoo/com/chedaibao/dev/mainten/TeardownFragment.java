/*
 * Takes a vehicle IMEI or a shorter device number, typed in or filled from a scan, and looks up
 * the vehicle before a teardown. Input longer than 9 characters goes straight to
 * CarInfoPresenter.queryCarInfo. Shorter input goes to queryDeviceInfo first, and the IMEI of its
 * first result is then passed to queryCarInfo. onImeiQuerySuccess checks the field's length again
 * to choose between VerifyInfoActivity and TeardownListActivity. The fragment stays on EventBus
 * from onCreate to onDestroy, so events 301 and 501 can fill or clear the field.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mapgoo.chedaibaodscd.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseFragment;
import mg.mapgoo.com.chedaibao.dev.domain.CarInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.DeviceInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.SearchPlateBean;
import mg.mapgoo.com.chedaibao.dev.main.new_home.DeviceDownActivity;
import mg.mapgoo.com.chedaibao.dev.main.new_home.SweepCodeActivity;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.PlateSearchListener;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.DeviceInfoListener;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.ImeiQueryListener;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.CarInfoPresenter;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.SearchPlatePresenter;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;
import mg.mapgoo.com.chedaibao.utils.PermissionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拆除
 */
public class TeardownFragment extends BaseFragment implements PlateSearchListener, DeviceInfoListener, ImeiQueryListener {

    private ImageView scanImageView;//扫描二维码
    private Button nextButton;//下一步
    /**
     * Runs both the IMEI lookup and the device lookup; this fragment is passed in as both
     * listeners.
     */
    private CarInfoPresenter imeiQueryPresenter;
    private SearchPlatePresenter plateSearchPresenter;
    private EditText imeiEditText;//车辆IMEI号码
    /**
     * Holds the last code from a scan result or from event 301; event 501 clears it.
     */
    private String scanCode;
    /**
     * Read once from DeviceDownActivity in initView to prefill the field.
     */
    private String scanImei;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, matching the @Subscribe handler below.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_teardown;
    }

    @Override
    protected void initView() {
        super.initView();
        imeiQueryPresenter = new CarInfoPresenter(mContext, this, this);
        plateSearchPresenter = new SearchPlatePresenter(mContext, this);
        imeiEditText = (EditText) rootView.findViewById(R.id.evIMEI);
        scanImageView = (ImageView) rootView.findViewById(R.id.ivScan);
        nextButton = (Button) rootView.findViewById(R.id.btNext);
        scanImageView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        //填充扫码得到的IMEI
        if (getActivity() instanceof DeviceDownActivity) {
            scanImei = ((DeviceDownActivity) getActivity()).getScanImei();
            // Only a non-empty scan value is copied, and setSelection puts the cursor after it.
            if (!TextUtils.isEmpty(scanImei)) {
                imeiEditText.setText(scanImei);
                imeiEditText.setSelection(scanImei.length());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivScan:
                // Without camera permission the scanner does not start; the break leaves the
                // switch, but super.onClick still runs.
                if (!PermissionUtils.hasCameraPermission()) {
                    Toast.makeText(getActivity(), "没有摄像头权限,请手动开启权限", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent intent2 = new Intent(mContext, SweepCodeActivity.class);
                // Tags the launch with this fragment's name under the key "activity".
                intent2.putExtra("activity", "TeardownFragment");
                startActivity(intent2);
                break;
            case R.id.btNext://下一步

                // Empty input stops here with a toast. Any non-empty text, even spaces alone, is
                // sent.
                if (TextUtils.isEmpty(imeiEditText.getText().toString())) {
                    ToastUtils.showToast(mContext, "请补全信息");
                } else {
                    showProgress("请求中");
                    //超过9位按IMEI查询车辆信息，否则查询设备
                    if (imeiEditText.getText().toString().length() > 9) {
                        // Example: a 15-digit IMEI takes this branch, while a 9-character number
                        // such as 123456789 goes to queryDeviceInfo.
                        imeiQueryPresenter.queryCarInfo(imeiEditText.getText().toString());
                    } else {
                        imeiQueryPresenter.queryDeviceInfo(imeiEditText.getText().toString());
                    }


                }
                break;
        }

        super.onClick(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 with RESULT_OK copies the "scnner_code_key" extra into the field; any
        // other code only goes to super.
        switch (requestCode) {
            case 100:
                if (Activity.RESULT_OK == resultCode) {
                    scanCode = data.getStringExtra("scnner_code_key");
                    imeiEditText.setText(scanCode);
                    imeiEditText.setSelection(scanCode.length());
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onImeiQuerySuccess(CarInfoBean carInfoBean) {
        dismissProgress();
        if (carInfoBean != null) {
            // The field's length is read again here instead of being kept from the click. Long
            // input means a direct IMEI lookup and opens VerifyInfoActivity with the bean. Short
            // input means the lookup came through onDeviceInfo and leads to the teardown list.
            if (imeiEditText.getText().toString().length() > 9) {
                Intent intent = new Intent(mContext, VerifyInfoActivity.class);
                intent.putExtra("intent_data", carInfoBean);
                startActivity(intent);
            } else {
                //进入拆除条目页面，传递车辆id
                Intent intent = new Intent(getActivity(), TeardownListActivity.class);
                intent.putExtra("vehicle_id", String.valueOf(carInfoBean.getVehicleId()));
                startActivity(intent);
                // Only this path finishes the host activity; the VerifyInfoActivity path leaves it
                // open.
                getActivity().finish();
            }


        }
    }

    @Override
    public void onImeiQueryFailued(String message) {
        dismissProgress();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(mContext, message);
        }
    }

    @Override
    public void onDeviceInfo(DeviceInfoBean deviceInfoBean) {
        // Progress is dismissed before the follow-up queryCarInfo, so that second request runs
        // without a progress dialog.
        dismissProgress();
        if (deviceInfoBean != null) {
            // Only the first device's IMEI is used; an empty result list shows a toast instead.
            if (deviceInfoBean.getResult().size() > 0)
                imeiQueryPresenter.queryCarInfo(deviceInfoBean.getResult().get(0).getImei());
            else
                ToastUtils.showToast(mContext, "该车辆无可拆除设备");
        }
    }

    @Override
    public void onDeviceInfoError(String message) {
        dismissProgress();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(mContext, message);
        }
    }

    /**
     * 订单提交成功清空跟新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // TeardownListActivity's end button posts event 501, which clears the field. Event 301
        // carries text that replaces the field and puts the cursor at its end.
        switch (event.getEventType()) {
            case 501:
                scanCode = "";
                imeiEditText.setText("");
                break;
            case 301:
                scanCode = event.getEventContent();
                imeiEditText.setText(scanCode);
                imeiEditText.setSelection(scanCode.length());
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPlateFound(SearchPlateBean searchPlateBean) {
        // Opens the teardown list with the vehicle id as text, like the short-input path of
        // onImeiQuerySuccess, but the host activity stays open.
        if (searchPlateBean != null) {
            //进入拆除条目页面，传递车辆id
            Intent intent = new Intent(getActivity(), TeardownListActivity.class);
            intent.putExtra("vehicle_id", String.valueOf(searchPlateBean.getVehicleid()));
            startActivity(intent);
        }
    }

    @Override
    public void onPlateError(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showLong(mContext, message);
        }
    }
}
