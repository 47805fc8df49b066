/*
 * Edits the work address of one fraud-list entry passed in the "BeanData" intent extra. The user
 * picks a region in a BottomDialog and types a place. Confirming from the action bar first asks
 * the presenter to geocode the combined text. Only when coordinates arrive does
 * onReverseAddressSuccess build a FraudEditRequest and send the edit. Results of both steps come
 * back through FraudAddressView callbacks that clear the progress indicator and show toasts. Once
 * geocoding has succeeded, onDestroy posts event 3100 carrying the vehicle id.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;

import chihane.jdaddressselector.BottomDialog;
import chihane.jdaddressselector.OnAddressSelectedListener;
import cn.widget.alert.dialog.ConfirmDialog;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.FraudEditBean;
import mg.mapgoo.com.chedaibao.dev.domain.FraudEditRequest;
import mg.mapgoo.com.chedaibao.dev.domain.FraudListResult;
import mg.mapgoo.com.chedaibao.dev.domain.ReCodeLocation;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class WorkEditActivity extends BaseActivity implements View.OnClickListener, OnAddressSelectedListener, FraudAddressView {

    private TextView workAddrView;
    private EditTextView workPlaceView;

    /**
     * If the extra is absent, this is null: a geocoding success then sends no edit, and no event
     * is posted on exit.
     */
    private FraudListResult.InfoBean fraudInfo;
    private FraudEditBean editBean;

    private FraudAddressPresenter presenter;
    private BottomDialog addressDialog;

    /**
     * Set when geocoding succeeds, before the edit result is known.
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
        // Throws ClassCastException if the extra holds another type.
        fraudInfo = (FraudListResult.InfoBean) getIntent().getSerializableExtra("BeanData");
        editBean = new FraudEditBean();
        workAddrView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNewWorkAddr:
                addressDialog = new BottomDialog(this);
                addressDialog.setOnAddressSelectedListener(this);
                addressDialog.show();
                break;
        }
    }

    @Override
    public void onAddressSelected(chihane.jdaddressselector.model.Province province, chihane.jdaddressselector.model.City city,
            chihane.jdaddressselector.model.County county, chihane.jdaddressselector.model.Street street) {
        // Joins the chosen levels with no separator and skips nulls. For example, province "A",
        // city "B", county null and street null give "AB".
        String address = (province == null ? "" : province.name) + "" +
                (city == null ? "" : city.name) + "" +
                (county == null ? "" : county.name) + "" +
                (street == null ? "" : street.name);
        workAddrView.setText(address);

        // Closes the picker after the text view has been filled.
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
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setThemeColor("#1B82D2");
                dialog.setTitleVisible(true);
                dialog.setTitle("温馨提示");
                dialog.setMessage("是否确认修改位置信息");
                // Both values are read and checked before the dialog is shown; if either is empty,
                // only the toast appears and no dialog opens.
                final String workAddr = workAddrView.getText().toString();
                final String workPlace = workPlaceView.getText().toString();
                if (TextUtils.isEmpty(workAddr) || TextUtils.isEmpty(workPlace)) {
                    ToastUtils.showToast(this, "请完善地址信息");
                    return;
                }
                dialog.setPositiveButton("确认", new ConfirmDialog.OnPositiveClickListener() {
                    @Override
                    public void onClick(ConfirmDialog d) {
                        // The progress indicator stays up until a geocode or edit callback
                        // dismisses it.
                        showProgress("提交中");
                        // 先解析地址坐标，成功后再提交修改
                        presenter.reverseGeocode(workAddr + "" + workPlace);
                        d.dismiss();
                    }
                }).setNegativeButton("取消", new ConfirmDialog.OnNegativeClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
        }
    }

    @Override
    public void onFraudAddressEditSuccess() {
        dismissProgress();
        ToastUtils.showToast(this, "位置信息修改成功");
    }

    @Override
    public void onFraudAddressEditError(String error) {
        dismissProgress();
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToast(this, error);
        }
    }

    @Override
    public void onReverseAddressSuccess(ReCodeLocation result) {
        // Set before the edit is sent, so onDestroy posts the event even if the edit later fails.
        addressChanged = true;
        dismissProgress();
        if (result != null && fraudInfo != null) {
            FraudEditRequest request = buildEditRequest(result);
            presenter.editWorkAddress(request);
        }
    }

    /**
     * Reads the views again instead of using the values checked at confirm time, so any text
     * changed while geocoding ran is what gets sent. The vehicle id and the coordinates from the
     * geocoding result are sent as strings.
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
            ToastUtils.showToast(this, error);
        }
    }

    @Override
    protected void onDestroy() {
        if (addressChanged && fraudInfo != null) {
            // Posted before super.onDestroy, with the vehicle id as its string payload.
            EventBus.getDefault().post(new EventMessage(3100, String.valueOf(fraudInfo.getVehicleID())));
        }
        super.onDestroy();
    }
}
