/*
 * Shows the details of a device passed in as a CarInfoBean and lets the user continue to the
 * teardown screen with that record. The record comes from the INTENT_DATA extra and can later be
 * replaced by an EventBus message of type 701. Each time a record is loaded, fillDeviceInfo fills
 * the text views and sets objectId, which the next button checks. A missing record shows a
 * not-found dialog instead.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;
import com.mapgoo.widget.MessageDialog;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.CarInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.VerifyListener;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.VerifyPresenter;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerifyInfoActivity extends BaseActivity implements VerifyListener {

    /**
     * Extra key shared with TeardownResultActivity, which reads the record under the same name.
     */
    public static final String INTENT_DATA = "intent_data";

    private Button btnNext;

    private VerifyPresenter presenter;

    private CarInfoBean carInfo;

    private EditTextView passwordInput;

    private TextView imeiView, superUserView, deviceTypeView, deviceNameView, simCodeView;

    /**
     * Null until fillDeviceInfo runs, so the next button uses it to tell whether a record has been
     * loaded.
     */
    private String objectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_verify_info);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are only handled while this
        // screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        initActionBarTitle("信息验证", true);
        imeiView = (TextView) findViewById(R.id.tvIMEI);
        superUserView = (TextView) findViewById(R.id.tvSuperUser);
        deviceTypeView = (TextView) findViewById(R.id.tvDeviceType);
        deviceNameView = (TextView) findViewById(R.id.tvDeviceName);
        simCodeView = (TextView) findViewById(R.id.tvSIMCode);
        btnNext = (Button) findViewById(R.id.btNext);
        passwordInput = (EditTextView) findViewById(R.id.etPassWord);
        btnNext.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new VerifyPresenter(this, this);
        Bundle bundle = getIntent().getExtras();
        // A missing bundle and a missing record both end in the same dialog, and the fields stay
        // empty.
        if (bundle != null) {
            carInfo = (CarInfoBean) bundle.getSerializable(INTENT_DATA);
            if (carInfo != null) {
                fillDeviceInfo(carInfo);
            } else {
                showNotFoundDialog();
            }
        } else {
            showNotFoundDialog();
        }
    }

    /**
     * Both buttons only close the dialog. The activity stays open with no record, so tapping next
     * then shows the error toast.
     */
    private void showNotFoundDialog() {
        new MessageDialog(this).setMessage("查询不到该设备信息").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    private void fillDeviceInfo(CarInfoBean carInfo) {
        if (carInfo != null) {
            imeiView.setText(carInfo.getImei());
            superUserView.setText(carInfo.getParentuser());
            deviceTypeView.setText(carInfo.getMdtname());
            deviceNameView.setText(carInfo.getObjectname());
            simCodeView.setText(carInfo.getVehsim());
            // String.valueOf always returns non-empty text, so objectId is non-empty once any
            // record has been filled.
            objectId = String.valueOf(carInfo.getObjectid());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btNext:
                // Passes the latest record, which may have come from an event rather than the
                // intent.
                if (!TextUtils.isEmpty(objectId)) {
                    //跳转到拆机菜单页
                    Intent intent = new Intent(this, TeardownResultActivity.class);
                    intent.putExtra(INTENT_DATA, carInfo);
                    startActivity(intent);

                } else {
                    ToastUtils.showToast(this, "获取设备ID出现异常");
                }

                break;

            default:
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onVerifyInfoSuccess() {
        dismissProgress();
        Intent intent = new Intent(this, TeardownResultActivity.class);
        intent.putExtra(INTENT_DATA, carInfo);
        startActivity(intent);
    }

    @Override
    public void onVerifyError(String error) {
        dismissProgress();
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToast(this, error);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 设备信息消息事件，进行处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        // Only type 701 is handled. It clears the password field and loads the new record. A null
        // payload shows the not-found dialog, while a non-null payload of another type is ignored
        // and the old record stays. Other event types do nothing. This runs on the main thread, so
        // it can update the views directly.
        switch (eventMessage.getEventType()) {
            case 701:
                passwordInput.setText("");
                Object object = eventMessage.getObj();
                if (object != null) {
                    if (object instanceof CarInfoBean) {
                        carInfo = (CarInfoBean) object;
                        fillDeviceInfo(carInfo);
                    }
                } else {
                    showNotFoundDialog();
                }
                break;

        }
    }
}
