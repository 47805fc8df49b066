package mg.mapgoo.com.chedaibao.dev.main.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;

import chihane.jdaddressselector.c_2;
import chihane.jdaddressselector.e_2;
import cn.a.a.a.b_2;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.FraudEditBean;
import mg.mapgoo.com.chedaibao.dev.domain.FraudEditRequest;
import mg.mapgoo.com.chedaibao.dev.domain.FraudListResult;
import mg.mapgoo.com.chedaibao.dev.domain.ReCodeLocation;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits the work address of a fraud-list record. The user picks a region, types a place, and
 * confirms. The combined text is geocoded, and the resulting coordinates are submitted.
 */
public class WorkEditActivity extends BaseActivity implements View.OnClickListener, e_2, FraudAddressView {

    private TextView workAddrView;
    private EditTextView workPlaceView;

    private FraudListResult.InfoBean fraudInfo;
    private FraudEditBean editBean;

    private FraudAddressPresenter presenter;
    private c_2 addressDialog;

    /**
     * Set once geocoding succeeds. It makes onDestroy post event 3100.
     */
    private boolean addressChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_work_edit);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initActionBarTitle("工作地址编辑", true);
        actionBar.addRightText(R.id.fraud_address_edit_right_text, "修改");
        workAddrView = (TextView) findViewById(R.id.tvNewWorkAddr);
        workPlaceView = (EditTextView) findViewById(R.id.etWorkPlace);
        workAddrView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new FraudAddressPresenter(this, this);
        // If the "BeanData" extra is absent, geocoding can still succeed but nothing is submitted.
        fraudInfo = (FraudListResult.InfoBean) getIntent().getSerializableExtra("BeanData");
        editBean = new FraudEditBean();
        workAddrView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNewWorkAddr:
                // A new dialog is created on every click. It is kept in a field so
                // onAddressSelected can dismiss it.
                addressDialog = new c_2(this);
                addressDialog.a(this);
                addressDialog.show();
                break;
        }
    }

    @Override
    public void onAddressSelected(chihane.jdaddressselector.b.g province, chihane.jdaddressselector.b.a_2 city,
            chihane.jdaddressselector.b.d_2 county, chihane.jdaddressselector.b.j street) {
        // The levels are joined with no separator, and a null level is skipped. For example, only
        // a province and a city give just those two names run together.
        String address = (province == null ? "" : province.name) + "" +
                (city == null ? "" : city.name) + "" +
                (county == null ? "" : county.name) + "" +
                (street == null ? "" : street.name);
        workAddrView.setText(address);

        if (addressDialog != null && addressDialog.isShowing()) {
            addressDialog.dismiss();
        }
    }

    @Override
    public void onMenuClick(int viewID) {
        switch (viewID) {
            case R.id.iv_customactionbar_back:
                finish();
                break;
            case R.id.fraud_address_edit_right_text:
                final b_2 dialog = new b_2(this);
                dialog.X("#1B82D2");
                dialog.af(true);
                dialog.setTitle("温馨提示");
                dialog.i("是否确认修改位置信息");
                final String workAddr = workAddrView.getText().toString();
                final String workPlace = workPlaceView.getText().toString();
                // Both fields are checked before the dialog is shown. If either is empty, a toast
                // appears and the dialog is never shown.
                if (TextUtils.isEmpty(workAddr) || TextUtils.isEmpty(workPlace)) {
                    ToastUtils.show(this, "请完善地址信息");
                    return;
                }
                dialog.a("确认", new b_2.b_3() {
                    @Override
                    public void onClick(b_2 d) {
                        // The progress indicator is dismissed in both geocoding callbacks.
                        showProgress("提交中");
                        // 先解析地址坐标，成功后再提交修改
                        presenter.reverseGeocode(workAddr + "" + workPlace);
                        d.dismiss();
                    }
                }).a("取消", new b_2.a_2() {
                    @Override
                    public void onClick(b_2 dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
        }
    }

    @Override
    public void onFraudAddressEditSuccess() {
        dismissProgress();
        ToastUtils.show(this, "位置信息修改成功");
    }

    @Override
    public void onFraudAddressEditError(String error) {
        dismissProgress();
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.show(this, error);
        }
    }

    @Override
    public void onReverseAddressSuccess(ReCodeLocation result) {
        // Marked as changed when geocoding succeeds, before the result of the update request is
        // known.
        addressChanged = true;
        dismissProgress();
        // The update is submitted only when both the geocode result and the record are present.
        // Otherwise the flow stops silently.
        if (result != null && fraudInfo != null) {
            FraudEditRequest request = buildEditRequest(result);
            presenter.updateFraudAddress(request);
        }
    }

    /**
     * The text views are read again at submit time, not taken from the values captured when the
     * user confirmed.
     */
    private FraudEditRequest buildEditRequest(ReCodeLocation result) {
        FraudEditRequest request = new FraudEditRequest();
        request.setRecID(fraudInfo.getRecID());
        request.setVehicleID(String.valueOf(fraudInfo.getVehicleID()));
        request.setNewWorkAddr(workAddrView.getText().toString());
        request.setWorkPlace(workPlaceView.getText().toString());
        request.setNewWorkLat(String.valueOf(result.getLat()));
        request.setNewWorkLng(String.valueOf(result.getLng()));
        return request;
    }

    @Override
    public void onReverseAddressFailed(String error) {
        dismissProgress();
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.show(this, error);
        }
    }

    @Override
    protected void onDestroy() {
        if (addressChanged) {
            // The vehicle ID is sent as a String payload with event 3100.
            EventBus.getDefault().post(new EventMessage(3100, String.valueOf(fraudInfo.getVehicleID())));
        }
        super.onDestroy();
    }
}
