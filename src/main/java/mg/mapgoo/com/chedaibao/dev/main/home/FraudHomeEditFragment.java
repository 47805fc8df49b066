/*
 * Home-address tab of the address edit screen. The views are prefilled from the host's InfoBean
 * with the registered home address and place, and picking a region in BottomDialog overwrites the
 * address text. getEditData copies both current texts into a FraudEditBean for the host. The host
 * must be FraudAddressEditActivity, since onViewCreated casts to it.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chihane.jdaddressselector.BottomDialog;
import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;

import mg.mapgoo.com.chedaibao.dev.domain.FraudEditBean;
import mg.mapgoo.com.chedaibao.dev.domain.FraudListResult;

public class FraudHomeEditFragment extends Fragment implements View.OnClickListener, OnAddressSelectedListener,
        FraudAddressEditActivity.EditDataProvider {
    private FraudListResult.InfoBean infoBean;
    private TextView newHomeAddrView;
    private EditTextView homePlaceEdit;
    /**
     * Created once in onViewCreated and reused, so every getEditData call returns the same
     * instance with fresh values.
     */
    private FraudEditBean editBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fraud_home_edit, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        newHomeAddrView = (TextView) view.findViewById(R.id.tvNewHomeAddr);
        homePlaceEdit = (EditTextView) view.findViewById(R.id.etHomePlace);
        newHomeAddrView.setOnClickListener(this);
        editBean = new FraudEditBean();
        // With no bean, both fields stay empty.
        infoBean = ((FraudAddressEditActivity) getActivity()).getInfoBean();
        if (infoBean != null) {
            newHomeAddrView.setText(infoBean.getTrueHomeAddr());
            homePlaceEdit.setText(infoBean.getTrueHomePlace());
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNewHomeAddr:
                BottomDialog dialog = new BottomDialog(getActivity());
                dialog.setOnAddressSelectedListener(this);
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 地址选择监听器，返回选择的地址数据
     *
     * @param province
     * @param city
     * @param county
     * @param street
     */
    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        // Missing levels add nothing, and the names are joined with no separator. For example,
        // province A and city B with a null county and street give "AB". The place field is left
        // unchanged.
        StringBuilder sb = new StringBuilder();
        sb.append(province == null ? "" : province.name).append(city == null ? "" : city.name)
                .append(county == null ? "" : county.name).append(street == null ? "" : street.name);
        newHomeAddrView.setText(sb.toString());
    }

    /**
     * 提供给父Activity取数据的方法
     */
    @Override
    public Object getEditData() {
        //更新数据
        editBean.setAddress(newHomeAddrView.getText().toString());
        // Reads the views at call time, so it must run after onViewCreated. After that the host
        // can call it at any point to get the latest edits.
        editBean.setPlace(homePlaceEdit.getText().toString());
        return editBean;
    }
}
