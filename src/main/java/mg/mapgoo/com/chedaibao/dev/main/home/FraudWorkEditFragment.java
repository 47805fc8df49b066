/*
 * Collects the edited work address for its host. The address text view and the place field are the
 * only state, and getEditData reads them when called rather than tracking edits as they happen. It
 * mirrors the home tab but fills and reads the bean's working-address fields.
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

/**
 * Work-address tab of FraudAddressEditActivity, which must be the host because of the cast. It is
 * prefilled with the bean's registered work address and place, a region picked in BottomDialog
 * replaces the address text, and getEditData returns both.
 */
public class FraudWorkEditFragment extends Fragment implements View.OnClickListener,
        OnAddressSelectedListener, FraudAddressEditActivity.EditDataProvider {

    private TextView newWorkAddrView;
    private FraudListResult.InfoBean infoBean;
    /**
     * A single instance made in onViewCreated. Each getEditData call overwrites its address and
     * place and returns the same object again.
     */
    private FraudEditBean editBean;
    private EditTextView workPlaceEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fraud_work_edit, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        newWorkAddrView = (TextView) view.findViewById(R.id.tvNewWorkAddr);
        workPlaceEdit = (EditTextView) view.findViewById(R.id.etWorkPlace);
        editBean = new FraudEditBean();
        newWorkAddrView.setOnClickListener(this);
        // A null bean leaves both views empty instead of prefilled.
        infoBean = ((FraudAddressEditActivity) getActivity()).getInfoBean();
        if (infoBean != null) {
            newWorkAddrView.setText(infoBean.getTrueWorkingAddr());
            workPlaceEdit.setText(infoBean.getTrueWorkingPlace());
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNewWorkAddr:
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
        StringBuilder sb = new StringBuilder();
        // Null levels add nothing, and the names join without separators. For example, province A,
        // city B, county C and no street give "ABC". The place field keeps whatever was typed.
        sb.append(province == null ? "" : province.name).append(city == null ? "" : city.name)
                .append(county == null ? "" : county.name).append(street == null ? "" : street.name);
        newWorkAddrView.setText(sb.toString());
    }

    /**
     * 提供给父Activity取数据的方法
     */
    @Override
    public Object getEditData() {
        //更新数据
        editBean.setAddress(newWorkAddrView.getText().toString());
        // Both views must exist, so this works only after onViewCreated. The address returned is
        // whatever was prefilled or last picked in the dialog.
        editBean.setPlace(workPlaceEdit.getText().toString());
        return editBean;
    }
}
