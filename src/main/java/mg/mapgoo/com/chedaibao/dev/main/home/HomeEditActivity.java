/*
 * Lets the user choose a new home address for a record passed in through the intent, and submits
 * it. The user picks a province, city, county and street from a bottom dialog, which fills the
 * address text, and types a place detail. Tapping the right action-bar text asks for confirmation,
 * then asks the presenter to geocode the address plus the place. The presenter reports back
 * through the FraudAddressView callbacks. On geocode success an edit request is built from the
 * record, the coordinates and the two fields, and sent through the same presenter. When the screen
 * is destroyed, event 3100 is posted if a geocode succeeded.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import chihane.jdaddressselector.BottomDialog;
import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import cn.widget.alert.dialog.ConfirmDialog;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;

import org.greenrobot.eventbus.EventBus;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.FraudEditRequest;
import mg.mapgoo.com.chedaibao.dev.domain.FraudListResult;
import mg.mapgoo.com.chedaibao.dev.domain.ReCodeLocation;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

/**
 *
 * 修改防盗地址
 */

public class HomeEditActivity extends BaseActivity implements View.OnClickListener, OnAddressSelectedListener ,FraudAddressView{

    /**
     * Created in initData and used for both steps: reverseGeocode first, then editHomeAddress. Its
     * results arrive through the onReverseAddress* and onFraudAddressEdit* callbacks.
     */
    private FraudAddressPresenter editPresenter;
    private TextView newHomeAddrText;
    private EditTextView homePlaceEdit;

    /**
     * A new dialog is built on each tap of the address text. It is kept here so onAddressSelected
     * can dismiss it.
     */
    private BottomDialog addressSelectorDialog;

    /**
     * Read from the "BeanData" extra. If that extra is missing it stays null, so no edit request
     * is sent and no event is posted in onDestroy.
     */
    private FraudListResult.InfoBean fraudInfo;

    /**
     * Set as soon as geocoding succeeds, before the outcome of the edit request is known.
     * onDestroy reads it.
     */
    private boolean addressUpdated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_edit);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initActionBarTitle("家庭地址编辑", true);
        actionBar.addRightText(R.id.fraud_address_edit_right_text, "修改");
        newHomeAddrText = (TextView) findViewById(R.id.tvNewHomeAddr);
        homePlaceEdit = (EditTextView) findViewById(R.id.etHomePlace);
        newHomeAddrText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        editPresenter = new FraudAddressPresenter(this,this);
        fraudInfo = (FraudListResult.InfoBean) getIntent().getSerializableExtra("BeanData");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvNewHomeAddr:
                addressSelectorDialog = new BottomDialog(this);
                addressSelectorDialog.setOnAddressSelectedListener(this);
                addressSelectorDialog.show();
                break;
        }
    }


    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        StringBuilder sb = new StringBuilder();
        // Missing parts become empty strings and the names are joined with no separator. For
        // example, province "A", city "B", county null and street null give "AB".
        sb.append(province == null ? "" : province.name)
                .append(city == null ? "" : city.name)
                .append(county == null ? "" : county.name)
                .append(street == null ? "" : street.name);
        newHomeAddrText.setText(sb.toString());
        if (addressSelectorDialog != null && addressSelectorDialog.isShowing()) {
            addressSelectorDialog.dismiss();
        }
    }

    @Override
    public void onMenuClick(int id) {
        switch (id) {
            case R.id.fraud_address_edit_right_text:
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setThemeColor("#1B82D2");
                dialog.setTitleVisible(true);
                dialog.setTitle("温馨提示");
                dialog.setMessage("是否确认修改位置信息");
                // These snapshots are captured for the confirm listener and used for the geocode
                // query. buildEditRequest reads the views again later, when the geocode returns.
                final String addr = newHomeAddrText.getText().toString();
                final String place = homePlaceEdit.getText().toString();
                // When either field is empty, the toast is shown and break exits before the
                // already-built dialog is ever shown.
                if (TextUtils.isEmpty(addr) || TextUtils.isEmpty(place)) {
                    ToastUtils.showToast(this, "请完善地址信息");
                    break;
                }
                dialog.setPositiveButton("确认", new ConfirmDialog.OnPositiveClickListener() {
                    public void onClick(ConfirmDialog dialog) {
                        showProgress("提交中");
                        // The address and place are concatenated directly. The dialog is dismissed
                        // right after the asynchronous request starts, while the progress
                        // indicator stays up.
                        editPresenter.reverseGeocode(addr + place);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new ConfirmDialog.OnNegativeClickListener() {
                    public void onClick(ConfirmDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.iv_customactionbar_back:
                finish();
                break;
        }
    }


    @Override
    public void onFraudAddressEditSuccess() {
        dismissProgress();
        ToastUtils.showToast(this,"位置信息修改成功");
    }

    @Override
    public void onFraudAddressEditError(String err) {
        dismissProgress();
        if (!TextUtils.isEmpty(err)) {
            ToastUtils.showToast(this, err);
        }
    }

    @Override
    public void onReverseAddressSuccess(ReCodeLocation location) {
        addressUpdated = true;
        dismissProgress();
        // Both checks guard buildEditRequest, which dereferences fraudInfo and location.
        if (location != null && fraudInfo != null) {
            FraudEditRequest request = buildEditRequest(location);
            editPresenter.editHomeAddress(request);
        }
    }



    /**
     * Precondition: fraudInfo and location are non-null. The vehicle ID, latitude and longitude
     * are sent as strings via String.valueOf. The address and place are read from the views at
     * this moment, not from the snapshots taken at confirmation.
     */
    private FraudEditRequest buildEditRequest(ReCodeLocation location) {
        FraudEditRequest request = new FraudEditRequest();
        request.setRecID(fraudInfo.getRecID());
        request.setVehicleID(String.valueOf(fraudInfo.getVehicleID()));
        request.setNewHomeAddr(newHomeAddrText.getText().toString());
        request.setHomePlace(homePlaceEdit.getText().toString());
        request.setNewHomeLat(String.valueOf(location.getLat()));
        request.setNewHomeLng(String.valueOf(location.getLng()));
        return request;
    }

    @Override
    public void onReverseAddressFailed(String err) {
        dismissProgress();
        if (!TextUtils.isEmpty(err)) {
            ToastUtils.showToast(this, err);
        }
    }


    @Override
    protected void onDestroy() {
        // The event goes out before super.onDestroy, and only when a geocode succeeded during this
        // screen's lifetime and the record exists. It carries code 3100 and the vehicle ID as a
        // string.
        if (addressUpdated && fraudInfo != null) {
            EventBus.getDefault().post(new EventMessage(3100,String.valueOf(fraudInfo.getVehicleID())));
        }
        super.onDestroy();
    }
}
