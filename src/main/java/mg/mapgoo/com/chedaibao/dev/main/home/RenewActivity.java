/*
 * Renews the service for one vehicle whose details arrive as a ToFeeDetailBean in the "data"
 * extra. CarItemDialogHelper shows dialogs for the start rule and the period. Clicks on the dialog
 * items come back to this activity's onClick, which writes the chosen label into startText or
 * periodText. When the renew button is pressed, the filled form becomes a RenewRequest and goes
 * through RenewPresenter, which reports back in onRenewalSaveSuccess or onRenewalSaveError. The
 * visible labels are the only record of the choices, so buildRenewRequest maps them back by exact
 * text.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.RenewRequest;
import mg.mapgoo.com.chedaibao.dev.domain.ToFeeDetailBean;
import mg.mapgoo.com.chedaibao.pub.CarItemDialogHelper;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class RenewActivity extends BaseActivity implements RenewView {

    private TextView nameText;
    private TextView modelText;
    private TextView startText;
    private EditTextView countEdit;
    private TextView periodText;
    private TextView descText;
    private TextView tipsText;
    private Button renewButton;
    /**
     * Null when the intent carries no "data" extra. The name, model and description stay blank in
     * that case, and pressing renew only shows a toast.
     */
    private ToFeeDetailBean toFeeDetail;
    private RenewPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so any base-class setup that runs there
        // already finds the layout.
        setContentView(R.layout.activity_renew);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initActionBarTitle("服务续费", true);

        nameText = (TextView) findViewById(R.id.tvName);
        modelText = (TextView) findViewById(R.id.tvModel);
        startText = (TextView) findViewById(R.id.tvStart);
        countEdit = (EditTextView) findViewById(R.id.etCount);
        periodText = (TextView) findViewById(R.id.tvPeriod);
        descText = (TextView) findViewById(R.id.tvDesc);
        tipsText = (TextView) findViewById(R.id.tvTips);
        renewButton = (Button) findViewById(R.id.btRenew);
    }

    @Override
    protected void initData() {
        toFeeDetail = (ToFeeDetailBean) getIntent().getSerializableExtra("data");

        // The activity is the listener for these views, and onClick also handles the ids of the
        // dialog items.
        startText.setOnClickListener(this);
        periodText.setOnClickListener(this);
        renewButton.setOnClickListener(this);

        if (toFeeDetail != null) {
            nameText.setText(toFeeDetail.getObjectname());
            modelText.setText(toFeeDetail.getMdtType());
            descText.setText(toFeeDetail.getUserBalanceDesc());
        }
        presenter = new RenewPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvStart:
                // The activity is passed to the helper, so the dialog's item clicks arrive in this
                // same onClick.
                CarItemDialogHelper.getInstance(this).showRenewStartDialog(this);
                break;
            case R.id.tvPeriod:
                CarItemDialogHelper.getInstance(this).showRenewPeriodDialog(this);
                break;
            case R.id.btRenew:
                // toFeeDetail must be present because buildRenewRequest reads its object id and
                // device type id.
                if (toFeeDetail != null && isFormComplete()) {
                    showProgress("续费中");
                    presenter.saveRenew(buildRenewRequest());
                } else {
                    ToastUtils.showToast(this, "请完善请求信息");
                }
                break;
            // Each period item writes a label that buildRenewRequest matches by exact text, so
            // changing one of these strings needs the same change there.
            case R.id.tvPeriod4:
                periodText.setText("终身");
                CarItemDialogHelper.getInstance(this).dismissRenewPeriodDialog();
                break;
            case R.id.tvPeriod1:
                periodText.setText("台年");
                CarItemDialogHelper.getInstance(this).dismissRenewPeriodDialog();
                break;
            case R.id.tvPeriod2:
                periodText.setText("台月");
                CarItemDialogHelper.getInstance(this).dismissRenewPeriodDialog();
                break;
            case R.id.tvPeriod3:
                periodText.setText("台天");
                CarItemDialogHelper.getInstance(this).dismissRenewPeriodDialog();
                break;
            // The two start labels set here decide the billing rule later: "从续费日开始" maps to 1, and
            // the other maps to 2.
            case R.id.tvRenew1:
                startText.setText("从续费日开始");
                CarItemDialogHelper.getInstance(this).dismissRenewStartDialog();
                break;
            case R.id.tvRenew2:
                startText.setText("从过期日开始");
                CarItemDialogHelper.getInstance(this).dismissRenewStartDialog();
                break;
        }
        // Every click, handled above or not, is also passed on to the base class handler.
        super.onClick(v);
    }

    /**
     * Only checks that the three fields are non-empty. The count text is not checked for being
     * numeric.
     */
    private boolean isFormComplete() {
        return !TextUtils.isEmpty(startText.getText().toString())
                && !TextUtils.isEmpty(periodText.getText().toString())
                && !TextUtils.isEmpty(countEdit.getText().toString());
    }

    private RenewRequest buildRenewRequest() {
        RenewRequest request = new RenewRequest();
        request.setObjectID(String.valueOf(toFeeDetail.getObjectid()));
        // The hold and user ids come from the logged-in user held by UserManager.
        request.setHoldID(String.valueOf(UserManager.getInstance().getUser().getHoldid()));
        request.setUserID(String.valueOf(UserManager.getInstance().getUser().getUserid()));
        // The start label picks the billing rule. "从续费日开始" gives "1", and any other text, such as
        // "从过期日开始", gives "2".
        if (startText.getText().toString().equals("从续费日开始")) {
            request.setBillingRule(String.valueOf(1));
        } else {
            request.setBillingRule(String.valueOf(2));
        }

        // Maps the period label to the request value, so "台月" becomes "month". A label that
        // matches none of the four cases leaves the period unset.
        switch (periodText.getText().toString()) {
            case "台年":
                request.setPeriod("year");
                break;
            case "台月":
                request.setPeriod("month");
                break;
            case "台天":
                request.setPeriod("day");
                break;
            case "终身":
                request.setPeriod("long");
                break;
        }
        request.setMdtTypeID(toFeeDetail.getMdtTypeID());
        // The count is sent as the raw text typed by the user.
        request.setTimes(countEdit.getText().toString());
        return request;
    }


    @Override
    public void onRenewalSaveSuccess() {
        dismissProgress();
        ToastUtils.showToast(this, "续费成功");
        // Event type 4100 is posted on the default EventBus before the screen closes, so
        // subscribers learn of the finished renewal.
        EventBus.getDefault().post(new EventMessage(4100));
        finish();
    }

    @Override
    public void onRenewalSaveError(String error) {
        dismissProgress();
        // An empty error message only hides the progress dialog and shows no toast.
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToast(this, error);
        }
    }
}
