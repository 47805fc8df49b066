/*
 * Drawer panel for filtering the fraud list. Three radio groups each map their checked button to a
 * string key held in a field. The reset and confirm buttons pass the three keys to the host's
 * fraudFilterSearch and then close the drawer. The host must be FraudActivity, because both
 * buttons cast getActivity to it. Keys start empty, matching the first button of each group, which
 * onViewCreated checks.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.MutilLineRadioGroup;

import mg.mapgoo.com.chedaibao.utils.BarUtils;

public class FraudFilterFragment extends Fragment implements View.OnClickListener, MutilLineRadioGroup.OnCheckedChangeListener {


    private RadioButton homeAllRadio, jobAllRadio, riskAllRadio;
    private MutilLineRadioGroup homeRadioGroup, jobRadioGroup, riskRadioGroup;
    private TextView cityFilterView;
    private Button resetButton, confirmButton;
    /**
     * Each key is "" for its group's first option; otherwise it holds one of the fixed strings set
     * in onCheckedChanged.
     */
    private String homeKey = "";
    private String workKey = "";
    private String riskKey = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fraud_filter, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        adjustTopMargin(view.findViewById(R.id.llContent));
        cityFilterView = (TextView) view.findViewById(R.id.cityFilter);
        homeRadioGroup = (MutilLineRadioGroup) view.findViewById(R.id.homeRG);
        jobRadioGroup = (MutilLineRadioGroup) view.findViewById(R.id.homeJob);
        riskRadioGroup = (MutilLineRadioGroup) view.findViewById(R.id.homeRisk);
        resetButton = (Button) view.findViewById(R.id.btReset);
        confirmButton = (Button) view.findViewById(R.id.btConfirm);
        homeRadioGroup.setOnCheckedChangeListener(this);
        jobRadioGroup.setOnCheckedChangeListener(this);
        riskRadioGroup.setOnCheckedChangeListener(this);
        cityFilterView.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        homeAllRadio = (RadioButton) view.findViewById(R.id.rbHome0);
        jobAllRadio = (RadioButton) view.findViewById(R.id.rbJob0);
        riskAllRadio = (RadioButton) view.findViewById(R.id.rbRisks0);
        // The group listeners are registered above, before these checks, so any change the groups
        // report already reaches onCheckedChanged.
        homeAllRadio.setChecked(true);
        jobAllRadio.setChecked(true);
        riskAllRadio.setChecked(true);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 设置菜单头部距顶部距离,适配沉浸式状态栏透明
     *
     * @param itlContent
     */
    private void adjustTopMargin(View itlContent) {
        // Only on API 23 and later is the status bar height added as a top margin. The view's
        // layout params must be LinearLayout.LayoutParams, or the cast throws ClassCastException.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itlContent.getLayoutParams();
            int statusBarHeight = BarUtils.getStatusBarHeight(getActivity());
            params.setMargins(0, statusBarHeight, 0, 0);
            itlContent.setLayoutParams(params);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 重置条件
     */
    private void resetFilters() {
        // Only the buttons are touched here. The keys return to "" through onCheckedChanged when
        // the groups report the new checks, and onClick then sends those keys in its search.
        homeAllRadio.setChecked(true);
        jobAllRadio.setChecked(true);
        riskAllRadio.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btReset:
                // Reset also searches at once, so clearing the filters refreshes the list without
                // pressing confirm.
                resetFilters();
                ((FraudActivity) (getActivity())).fraudFilterSearch(homeKey, workKey, riskKey);
                ((FraudActivity) getActivity()).closeDrawer();
                break;
            case R.id.btConfirm:
                ((FraudActivity) (getActivity())).fraudFilterSearch(homeKey, workKey, riskKey);
                ((FraudActivity) getActivity()).closeDrawer();
                break;
        }
    }

    @Override
    public void onCheckedChanged(MutilLineRadioGroup group, int checkedId) {
        // The outer switch picks the field by group ID (homeRG, homeJob, homeRisk), and a button
        // ID not listed leaves that field as it was. Example: checking rbRisks2 sets riskKey to
        // "3", and checking rbJob0 sets workKey back to "".
        switch (group.getId()) {
            case R.id.homeRG:
                // The home and job groups share one value set: "", "0", "3", "5", "10" and "50"
                // for buttons 0 to 5.
                switch (checkedId) {
                    case R.id.rbHome0:
                        homeKey = "";
                        break;
                    case R.id.rbHome1:
                        homeKey = "0";
                        break;
                    case R.id.rbHome2:
                        homeKey = "3";
                        break;
                    case R.id.rbHome3:
                        homeKey = "5";
                        break;
                    case R.id.rbHome4:
                        homeKey = "10";
                        break;
                    case R.id.rbHome5:
                        homeKey = "50";
                        break;
                    default:
                        break;
                }
                break;
            case R.id.homeJob:
                switch (checkedId) {
                    case R.id.rbJob0:
                        workKey = "";
                        break;
                    case R.id.rbJob1:
                        workKey = "0";
                        break;
                    case R.id.rbJob2:
                        workKey = "3";
                        break;
                    case R.id.rbJob3:
                        workKey = "5";
                        break;
                    case R.id.rbJob4:
                        workKey = "10";
                        break;
                    case R.id.rbJob5:
                        workKey = "50";
                        break;
                    default:
                        break;
                }
                break;
            case R.id.homeRisk:
                // Risk buttons 1 to 4 map to descending strings, "4" down to "1".
                switch (checkedId) {
                    case R.id.rbRisks0:
                        riskKey = "";
                        break;
                    case R.id.rbRisks1:
                        riskKey = "4";
                        break;
                    case R.id.rbRisks2:
                        riskKey = "3";
                        break;
                    case R.id.rbRisks3:
                        riskKey = "2";
                        break;
                    case R.id.rbRisks4:
                        riskKey = "1";
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

}
