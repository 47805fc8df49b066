/*
 * Form page for closing out a repair order inside PreserveActivity. Each time its views are built,
 * and each time the host calls refresh, it reads the host's order detail and shows the device
 * name, reported reason and fault description. It also prefills a SceneRequest with ids, reporter
 * details, the logged-in user and fixed default codes. Six check boxes act as one single choice
 * that sets the request's repair result, the first one only after a confirmation dialog. The post
 * button checks four text fields, copies them into the request and sends it through
 * ScenePresenter; success notifies other screens over EventBus and closes the host.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;
import com.mapgoo.widget.MessageDialog;

import mg.mapgoo.com.chedaibao.base.BaseFragment;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.OrderDetailBean;
import mg.mapgoo.com.chedaibao.dev.domain.SceneRequest;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.SceneListener;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.ScenePresenter;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

public class RebackFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, PreserveActivity.Refreshable, SceneListener {
    private TextView deviceNameText;
    private TextView repairReasonText;
    private TextView faultDesText;
    private EditTextView contactsView;
    private EditTextView contactsTelView;
    private EditTextView contactsAddressView;
    private EditTextView dealIdeaView;
    private CheckBox repairCheck1;
    private CheckBox repairCheck2;
    private CheckBox repairCheck3;
    private CheckBox repairCheck4;
    private CheckBox repairCheck5;
    private CheckBox repairCheck6;
    private Button postButton;
    private ScenePresenter presenter;
    private SceneRequest sceneRequest;
    private OrderDetailBean orderDetail;
    private LinearLayout stateLayout;
    private LinearLayout resultLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reback;
    }

    @Override
    protected void initView() {
        super.initView();
        // A fresh request is made with each view build, before the refresh call below, so
        // fillSceneRequest has one to fill.
        sceneRequest = new SceneRequest();
        deviceNameText = (TextView) rootView.findViewById(R.id.deviceName);
        repairReasonText = (TextView) rootView.findViewById(R.id.repairReason);
        faultDesText = (TextView) rootView.findViewById(R.id.faultDes);
        contactsView = (EditTextView) rootView.findViewById(R.id.contacts);
        contactsTelView = (EditTextView) rootView.findViewById(R.id.contactsTel);
        contactsAddressView = (EditTextView) rootView.findViewById(R.id.contactsAddress);
        dealIdeaView = (EditTextView) rootView.findViewById(R.id.dealIdea);
        stateLayout = (LinearLayout) rootView.findViewById(R.id.llState);
        resultLayout = (LinearLayout) rootView.findViewById(R.id.llRes);

        repairCheck1 = (CheckBox) rootView.findViewById(R.id.cb1);
        repairCheck2 = (CheckBox) rootView.findViewById(R.id.cb2);
        repairCheck3 = (CheckBox) rootView.findViewById(R.id.cb3);
        repairCheck4 = (CheckBox) rootView.findViewById(R.id.cb4);
        repairCheck5 = (CheckBox) rootView.findViewById(R.id.cb5);
        repairCheck6 = (CheckBox) rootView.findViewById(R.id.cb6);
        postButton = (Button) rootView.findViewById(R.id.btPost);

        repairCheck1.setOnCheckedChangeListener(this);
        repairCheck2.setOnCheckedChangeListener(this);
        repairCheck3.setOnCheckedChangeListener(this);
        repairCheck4.setOnCheckedChangeListener(this);
        repairCheck5.setOnCheckedChangeListener(this);
        repairCheck6.setOnCheckedChangeListener(this);

        postButton.setOnClickListener(this);
        presenter = new ScenePresenter(mContext, this);
        // Shows a detail that arrived before these views.
        refresh();
    }


    @Override
    public void refresh() {
        fillSceneRequest();
    }

    private void loadOrderDetail() {
        // If the host is not PreserveActivity, orderDetail keeps its previous value and the fields
        // are left as they were.
        if (getActivity() instanceof PreserveActivity) {
            orderDetail = ((PreserveActivity) getActivity()).getOrderDetailBean();
        } else {
            Log.e("RebackFragment", "SceneFragment getBean error");
        }
    }

    private void fillSceneRequest() {
        loadOrderDetail();
        if (orderDetail != null) {
            deviceNameText.setText(orderDetail.getObjectName());
            repairReasonText.setText(orderDetail.getReportReason());
            faultDesText.setText(orderDetail.getFaultDesc());

            // The contact phone set here is replaced by the typed phone when posting.
            sceneRequest.setRectID(orderDetail.getRecID() + "");
            sceneRequest.setProcessor(orderDetail.getReportMan());
            sceneRequest.setContactorTel(orderDetail.getReportPhone());
            sceneRequest.setProcessTime(orderDetail.getReportDate());
            sceneRequest.setLoginID(String.valueOf(UserManager.getInstance().getUser().getUserid()));
            sceneRequest.setLoginName(UserManager.getInstance().getUser().getUsername());
            sceneRequest.setReleaseReason(orderDetail.getReleaseReason());
            sceneRequest.setObjectID(orderDetail.getObjectID());
            sceneRequest.setVehicleID(orderDetail.getVehicleID());
            // These fixed codes are applied on every fill; because they include the result and the
            // state, a refresh after a box was chosen resets those two back to these values.
            sceneRequest.setRepairType("1");
            sceneRequest.setOrderState("2");
            sceneRequest.setFaultType("3");
            sceneRequest.setRepairResult("2");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btPost:
                // Handling notes, contact, phone and address must all be non-empty; otherwise a
                // toast is shown and nothing is sent.
                if (TextUtils.isEmpty(dealIdeaView.getText().toString()) ||
                        TextUtils.isEmpty(contactsView.getText().toString()) ||
                        TextUtils.isEmpty(contactsTelView.getText().toString()) ||
                        TextUtils.isEmpty(contactsAddressView.getText().toString())) {
                    ToastUtils.showToast(mContext, "请补全信息");
                    break;
                }
                // The progress shown here is dismissed by either presenter callback.
                showProgress("提交中");
                sceneRequest.setProcessContent(dealIdeaView.getText().toString());
                sceneRequest.setContactor(contactsView.getText().toString());
                sceneRequest.setContactorTel(contactsTelView.getText().toString());
                sceneRequest.setContactorAddress(contactsAddressView.getText().toString());
                presenter.requestScene(sceneRequest);
                break;
        }
        // Runs on every click, after the post case, whether or not anything was sent.
        super.onClick(v);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Inside this listener, clearRepairChecks also unchecks the tapped box, and the
        // setChecked(isChecked) at the end of each case checks it again, so only the tapped box
        // stays checked. For cb3, all six boxes go off, the result becomes "1", and then cb3 is
        // set back on.
        switch (buttonView.getId()) {
            case R.id.cb1:
                if (isChecked) {
                    clearRepairChecks();
                    // The result is blanked only once closing is confirmed. Cancelling the dialog
                    // unchecks the box and keeps the last code.
                    new MessageDialog(getActivity()).setMessage("确认关闭?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sceneRequest.setRepairResult("");
                            // Confirming sets the order state to "5", hides the state section and
                            // shows the result section.
                            sceneRequest.setOrderState("5");
                            stateLayout.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            repairCheck1.setChecked(false);
                            dialog.dismiss();
                        }
                    }).create().show();
                }
                repairCheck1.setChecked(isChecked);
                break;
            case R.id.cb2:
                if (isChecked) {
                    clearRepairChecks();
                    // cb2 and cb4 both give result "2", the same as the default set in
                    // fillSceneRequest.
                    sceneRequest.setRepairResult("2");
                }
                repairCheck2.setChecked(isChecked);
                break;
            case R.id.cb3:
                if (isChecked) {
                    clearRepairChecks();
                    sceneRequest.setRepairResult("1");
                }
                repairCheck3.setChecked(isChecked);
                break;
            case R.id.cb4:
                if (isChecked) {
                    clearRepairChecks();
                    sceneRequest.setRepairResult("2");
                }
                repairCheck4.setChecked(isChecked);
                break;
            case R.id.cb5:
                if (isChecked) {
                    clearRepairChecks();
                    sceneRequest.setRepairResult("3");
                }
                repairCheck5.setChecked(isChecked);
                break;
            case R.id.cb6:
                if (isChecked) {
                    clearRepairChecks();
                    sceneRequest.setRepairResult("0");
                }
                repairCheck6.setChecked(isChecked);
                break;
        }
    }

    /**
     * Unchecking a box that was on calls onCheckedChanged again with isChecked false, which only
     * reapplies the unchecked state and changes no codes.
     */
    private void clearRepairChecks() {
        repairCheck1.setChecked(false);
        repairCheck2.setChecked(false);
        repairCheck3.setChecked(false);
        repairCheck4.setChecked(false);
        repairCheck5.setChecked(false);
        repairCheck6.setChecked(false);

    }

    @Override
    public void onSuccessMessage(String msg) {
        dismissProgress();
        ToastUtils.showToast(mContext, msg);
        // The EventBus message and closing the screen happen only when hosted by PreserveActivity;
        // elsewhere only the toast is shown.
        if (getActivity() instanceof PreserveActivity) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(401));
            getActivity().finish();
        }
    }

    @Override
    public void onErrorMessage(String msg) {
        // A failed post keeps the form and the request as filled, so the user can post again.
        dismissProgress();
        ToastUtils.showToast(mContext, msg);
    }
}
