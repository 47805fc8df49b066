/*
 * Shows renewal details for one device, whose id arrives in the "objectId" intent extra, and opens
 * RenewActivity from the action bar. initData creates a FeeDetailPresenter and starts a load.
 * Results come back through the FeeDetailView callbacks, which fill the text views, stop the
 * refresh spinner and copy a few fields into detailBean for the renewal screen. The activity stays
 * registered on EventBus from onCreate to onDestroy. Event 4100 reloads the data and marks the
 * screen so that leaving it posts event 4101.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.MapGooSwipeRefreshLayout;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.ToFeeDetailBean;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 续费详情
 */
public class ToFeeDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, FeeDetailView {


    private MapGooSwipeRefreshLayout refreshLayout;

    private TextView nameView;
    private TextView imeiView;
    private TextView parentNameView;
    private TextView modelView;
    private TextView simView;
    private TextView cardBalanceView;
    private TextView cardStateView;
    private TextView packageView;
    private TextView remainingFlowView;
    private TextView activeTimeView;
    private TextView remainingDaysView;

    /**
     * Handed to RenewActivity. It starts blank and gets name, model type, balance description,
     * object id and model type id only when a load succeeds, so tapping renew before then passes
     * an empty bean.
     */
    private ToFeeDetailBean detailBean;
    private String objectId;
    private FeeDetailPresenter presenter;
    /**
     * Set by event 4100 and read in onDestroy to decide whether to post 4101.
     */
    private boolean refreshOnExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_to_fee_detail);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Posted before unregistering, and only when a 4100 reload happened while this screen was
        // open.
        if (refreshOnExit) {
            EventBus.getDefault().post(new EventMessage(4101));
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        initActionBarTitle("续费详情", true);
        actionBar.addRightText(R.id.tofee_detail_right_text, "续费");
        nameView = (TextView) findViewById(R.id.tvName);
        imeiView = (TextView) findViewById(R.id.tvIMEI);
        parentNameView = (TextView) findViewById(R.id.tvParentName);
        modelView = (TextView) findViewById(R.id.tvModel);
        simView = (TextView) findViewById(R.id.tvSim);
        cardBalanceView = (TextView) findViewById(R.id.tvCardYu);
        cardStateView = (TextView) findViewById(R.id.tvCardState);
        packageView = (TextView) findViewById(R.id.tvTaoCan);
        remainingFlowView = (TextView) findViewById(R.id.tvShenYuLL);
        activeTimeView = (TextView) findViewById(R.id.tvActiveTime);
        remainingDaysView = (TextView) findViewById(R.id.tvSYDay);
        refreshLayout = (MapGooSwipeRefreshLayout) findViewById(R.id.refreshLayout);
    }

    @Override
    public void onMenuClick(int viewID) {
        switch (viewID) {
            case R.id.iv_customactionbar_back:
                finish();
                break;
            case R.id.tofee_detail_right_text:
                Intent i = new Intent(this, RenewActivity.class);
                Bundle b = new Bundle();
                // Stored under key "data"; putSerializable requires ToFeeDetailBean to be
                // Serializable.
                b.putSerializable("data", detailBean);
                i.putExtras(b);
                startActivity(i);
                break;
        }
    }

    @Override
    protected void initData() {
        detailBean = new ToFeeDetailBean();
        refreshLayout.setOnRefreshListener(this);
        // A missing or empty id skips loading and only shows a toast, and the spinner is never
        // started.
        objectId = getIntent().getStringExtra("objectId");
        presenter = new FeeDetailPresenter(this, this);
        if (!TextUtils.isEmpty(objectId)) {
            refreshLayout.autoRefresh();
            presenter.loadFeeDetail(objectId);
        } else {
            ToastUtils.showToast(this, "设备ID异常");
        }
    }

    /**
     * Keeps whatever the view showed before when the value is null or empty.
     */
    private void setTextIfNotEmpty(TextView tv, String result) {
        if (!TextUtils.isEmpty(result)) {
            tv.setText(result);
        }
    }

    @Override
    public void onFeeDetailDataGeted(ToFeeDetailBean result) {
        if (result != null) {
            setTextIfNotEmpty(nameView, result.getObjectname());
            setTextIfNotEmpty(imeiView, result.getImei());
            setTextIfNotEmpty(parentNameView, result.getHoldName());
            setTextIfNotEmpty(modelView, result.getMdtType());
            setTextIfNotEmpty(simView, result.getSim());
            // Concatenation never yields an empty string, so the balance view and the flow view
            // below are always overwritten, even when the underlying value is null.
            setTextIfNotEmpty(cardBalanceView, "￥" + result.getSimBalance());
            setTextIfNotEmpty(cardStateView, result.getSimServiceState());
            setTextIfNotEmpty(packageView, result.getSimPackageName());
            setTextIfNotEmpty(remainingFlowView, result.getSimFlowLeftValue() + " MB");
            setTextIfNotEmpty(activeTimeView, result.getSimActiveTime());
            setTextIfNotEmpty(remainingDaysView, result.getTimeleft());
            // Only these five fields are copied; the rest stay unset in detailBean.
            detailBean.setObjectname(result.getObjectname());
            detailBean.setMdtType(result.getMdtType());
            detailBean.setUserBalanceDesc(result.getUserBalanceDesc());
            detailBean.setObjectid(result.getObjectid());
            detailBean.setMdtTypeID(result.getMdtTypeID());
        }
        // Runs even for a null result, so the spinner always stops.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onFeeDatailDataError(String error) {
        refreshLayout.finishRefresh();
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToast(this, error);
        }
    }

    @Override
    public void onRefresh() {
        // Uses the same guard as initData; with no id, the spinner started by the pull gesture is
        // stopped right away.
        if (!TextUtils.isEmpty(objectId)) {
            refreshLayout.autoRefresh();
            presenter.loadFeeDetail(objectId);
        } else {
            refreshLayout.finishRefresh();
            ToastUtils.showToast(this, "设备ID异常");
        }
    }

    /**
     * Delivered on the main thread, so views and the presenter can be used directly; other event
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        switch (message.getEventType()) {
            case 4100:
                refreshLayout.autoRefresh();
                presenter.loadFeeDetail(objectId);
                refreshOnExit = true;
                break;
        }
    }
}
