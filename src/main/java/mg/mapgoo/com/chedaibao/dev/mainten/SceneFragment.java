/*
 * Shows one maintenance order's details for an on-site repair, lets the user pick a repair result
 * with checkboxes, and submits the order as a SceneRequest. initView creates the request, wires
 * the views and calls refresh, which runs bindOrderDetail; that method pulls the beans from the
 * host PreserveActivity through loadBeans and fills both the labels and the request. Checkbox
 * changes overwrite the request's repairResult. The post button requires a handling note, adds it
 * to the same request and passes it to ScenePresenter. The presenter answers through
 * onSuccessMessage or onErrorMessage.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;

import mg.mapgoo.com.chedaibao.base.BaseFragment;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.MaintenBean;
import mg.mapgoo.com.chedaibao.dev.domain.OrderDetailBean;
import mg.mapgoo.com.chedaibao.dev.domain.SceneRequest;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.ScenePresenter;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.SceneListener;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 现场维修处理页面
 */
public class SceneFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,
        PreserveActivity.Refreshable, SceneListener {
    /**
     * Sends the request and reports the outcome back through onSuccessMessage or onErrorMessage,
     * because this fragment is passed to it as the listener.
     */
    private ScenePresenter scenePresenter;
    /**
     * Created once in initView and then filled in place: bindOrderDetail sets the order fields and
     * defaults, checkbox taps overwrite repairResult, and onClick adds processContent before
     * sending this same instance.
     */
    private SceneRequest sceneRequest;
    private Button postButton;
    private TextView deviceNameView;
    private TextView repairReasonView;
    private TextView faultDesView;
    private EditTextView dealIdeaView;
    private CheckBox cb1;
    private CheckBox cb2;
    private CheckBox cb3;
    private CheckBox cb4;
    private CheckBox cb5;
    /**
     * Both beans come from the host PreserveActivity through loadBeans; with any other host they
     * stay null and nothing is bound.
     */
    private OrderDetailBean orderDetailBean;

    private MaintenBean.ResultBean resultBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scene;
    }

    @Override
    protected void initView() {
        super.initView();

        // The request must exist before refresh() runs below, because bindOrderDetail writes into
        // it.
        sceneRequest = new SceneRequest();
        deviceNameView = (TextView) rootView.findViewById(R.id.deviceName);
        repairReasonView = (TextView) rootView.findViewById(R.id.repairReason);
        faultDesView = (TextView) rootView.findViewById(R.id.faultDes);
        dealIdeaView = (EditTextView) rootView.findViewById(R.id.dealIdea);
        cb1 = (CheckBox) rootView.findViewById(R.id.cb1);
        cb2 = (CheckBox) rootView.findViewById(R.id.cb2);
        cb3 = (CheckBox) rootView.findViewById(R.id.cb3);
        cb4 = (CheckBox) rootView.findViewById(R.id.cb4);
        cb5 = (CheckBox) rootView.findViewById(R.id.cb5);
        postButton = (Button) rootView.findViewById(R.id.btPost);
        // Clicks go to onClick below, which handles btPost and then passes every click on to
        // BaseFragment.
        postButton.setOnClickListener(this);
        // Each of these four boxes maps to one repairResult value in onCheckedChanged.
        cb1.setOnCheckedChangeListener(this);
        cb2.setOnCheckedChangeListener(this);
        cb3.setOnCheckedChangeListener(this);
        cb4.setOnCheckedChangeListener(this);

        scenePresenter = new ScenePresenter(mContext, this);
        // Shows a detail that arrived before these views.
        refresh();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    public void onSuccessMessage(String data) {
        // The progress dialog opened in onClick is closed first. Event 401 and finish happen only
        // when the host is a PreserveActivity; with any other host the page stays open after the
        // toast.
        dismissProgress();
        ToastUtils.showToast(mContext, data);
        //发送事件并关闭当前订单处理界面
        if (getActivity() instanceof PreserveActivity) {
            EventBus.getDefault().post(new EventMessage(401));
            getActivity().finish();
        }
    }

    @Override
    public void onErrorMessage(String data) {
        ToastUtils.showToast(mContext, data);
        dismissProgress();
    }

    /**
     * 从activity 获取数据
     */
    private void loadBeans() {
        // The beans are read again on every call, so each refresh picks up whatever the activity
        // holds at that moment.
        if (getActivity() instanceof PreserveActivity) {
            resultBean = ((PreserveActivity) getActivity()).getResultBean();
            orderDetailBean = ((PreserveActivity) getActivity()).getOrderDetailBean();
        } else {
            Log.e("SceneFragment", "SceneFragment getBean error");
        }
    }

    /**
     * 加载订单详情数据
     */
    private void bindOrderDetail() {
        loadBeans();
        if (orderDetailBean != null) {
            deviceNameView.setText(orderDetailBean.getObjectName());
            repairReasonView.setText(orderDetailBean.getReportReason());
            faultDesView.setText(orderDetailBean.getFaultDesc());
            // RecID is turned into text by string concatenation; the login fields below come from
            // UserManager's current user at bind time.
            sceneRequest.setRectID(orderDetailBean.getRecID() + "");
            sceneRequest.setProcessor(orderDetailBean.getReportMan());
            sceneRequest.setContactorTel(orderDetailBean.getReportPhone());
            sceneRequest.setProcessTime(orderDetailBean.getReportDate());
            sceneRequest.setLoginID(String.valueOf(UserManager.getInstance().getUser().getUserid()));
            sceneRequest.setLoginName(UserManager.getInstance().getUser().getUsername());
            sceneRequest.setReleaseReason(orderDetailBean.getReleaseReason());
            sceneRequest.setObjectID(orderDetailBean.getObjectID());
            sceneRequest.setVehicleID(orderDetailBean.getVehicleID());
            //默认提交参数
            sceneRequest.setRepairType("0");
            sceneRequest.setOrderState("5");
            sceneRequest.setFaultType("3");
            // The default repairResult is the same value that cb1 sets. Every refresh resets it to
            // this value, whichever box is currently checked.
            sceneRequest.setRepairResult("1");
        } else {
            Log.e("SceneFragment", "SceneFragment orderDetailBean is null");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btPost:
                //提交数据，优先判断处理意见
                if (!TextUtils.isEmpty(dealIdeaView.getText().toString())) {
                    // The note is read at submit time, so edits made after binding are included;
                    // the other fields keep their bound or checkbox values.
                    sceneRequest.setProcessContent(dealIdeaView.getText().toString());
                    // The dialog stays up until the presenter calls onSuccessMessage or
                    // onErrorMessage, and both of them dismiss it.
                    showProgress("提交中");
                    scenePresenter.requestScene(sceneRequest);
                } else {
                    ToastUtils.showToast(mContext, "请务必填写处理意见");
                }
                break;
        }
        // BaseFragment's handler runs for every click, including btPost.
        super.onClick(view);
    }

    @Override
    public void refresh() {
        // Called from initView and also exposed through PreserveActivity.Refreshable, so the host
        // can re-fill the labels and the request.
        bindOrderDetail();//绑定订单详情
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean b) {
        // Checking a box leaves it as the only checked one: clearRepairChecks unchecks all four,
        // including the tapped box, and the trailing setChecked(b) restores it. Example: tapping
        // cb3 leaves only cb3 checked and sets repairResult to "3". Unchecking a box leaves
        // repairResult at its last value.
        switch (buttonView.getId()) {
            case R.id.cb1:
                if (b) {
                    clearRepairChecks();
                    sceneRequest.setRepairResult("1");
                }
                cb1.setChecked(b);
                break;
            case R.id.cb2:
                if (b) {
                    clearRepairChecks();
                    sceneRequest.setRepairResult("2");
                }
                cb2.setChecked(b);
                break;
            case R.id.cb3:
                if (b) {
                    clearRepairChecks();
                    sceneRequest.setRepairResult("3");
                }
                cb3.setChecked(b);
                break;
            case R.id.cb4:

                if (b) {
                    clearRepairChecks();
                    sceneRequest.setRepairResult("0");
                }
                cb4.setChecked(b);
                break;
        }
    }

    /**
     * Resets only the four repair-result boxes; repairResult itself is left unchanged.
     */
    private void clearRepairChecks() {
        cb1.setChecked(false);
        cb2.setChecked(false);
        cb3.setChecked(false);
        cb4.setChecked(false);
    }
}
