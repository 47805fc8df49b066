/*
 * Lists the devices on one vehicle, given by the vehicle_id extra, and lets the user confirm the
 * teardown of each item. initData and pull-to-refresh both call
 * TeardownListPresenter.queryTeardownList with the user's hold id, and the result arrives in
 * onGetDeviceList or onGetError. Confirming an item sends its IMEI to CarInfoPresenter.
 * onImeiQuerySuccess or onImeiQueryFailued then hands over to VerifyInfoActivity, through event
 * 701 or a new launch, and finishes this screen. The end button instead closes the result and
 * verify screens and posts event 501.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.MapGooSwipeRefreshLayout;
import com.mapgoo.widget.MessageDialog;

import java.util.List;

import mg.mapgoo.com.chedaibao.CDBApplication;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.CarInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.TeardownListBean;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.TeardownListPresenter;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.TeardownListListener;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.ImeiQueryListener;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.CarInfoPresenter;
import mg.mapgoo.com.chedaibao.pub.RecyclerDividerDecoration;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class TeardownListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, TeardownListListener, ImeiQueryListener {
    private MapGooSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TeardownListAdapter adapter;
    private TeardownListPresenter teardownListPresenter;
    /**
     * Replaced by each non-empty response; a null or empty result list keeps the previous adapter
     * on screen.
     */
    private List<TeardownListBean.ResultBean> teardownList;
    private Button endButton;
    private View emptyView;
    private CarInfoPresenter imeiQueryPresenter;
    /**
     * The vehicle id as text, taken from the launching intent; when it is empty, neither initData
     * nor onRefresh sends a query.
     */
    private String vehicleID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_teardown_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initActionBarTitle("拆除列表", false);
        refreshLayout = (MapGooSwipeRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        endButton = (Button) findViewById(R.id.btEnd);
        emptyView = findViewById(R.id.emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecyclerDividerDecoration(mContext, 0, R.drawable.recycler_view_divider));
        refreshLayout.setOnRefreshListener(this);
        endButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        vehicleID = getIntent().getStringExtra("vehicle_id");
        teardownListPresenter = new TeardownListPresenter(this, this);
        imeiQueryPresenter = new CarInfoPresenter(this, this);
        if (!TextUtils.isEmpty(vehicleID)) {
            // Pairs with refreshComplete, which both onGetDeviceList and onGetError call.
            refreshLayout.autoRefresh();
            teardownListPresenter.queryTeardownList(UserManager.getInstance().getHoldId(), vehicleID);
        }

    }

    @Override
    public void onRefresh() {
        if (!TextUtils.isEmpty(vehicleID)) {
            refreshLayout.autoRefresh();
            teardownListPresenter.queryTeardownList(UserManager.getInstance().getHoldId(), vehicleID);
        }
    }

    @Override
    public void onGetDeviceList(TeardownListBean deviceListBean) {
        if (deviceListBean != null) {
            teardownList = deviceListBean.getResult();
            if (teardownList != null && teardownList.size() != 0) {
                // A new adapter is built for each response, so the position passed to
                // onItemChildClick indexes the latest list.
                adapter = new TeardownListAdapter(R.layout.teardown_list_item, teardownList);
                adapter.setOnItemChildClickListener(this);
                recyclerView.setAdapter(adapter);

            }
            // Hidden whenever a non-null response arrives, even one that has no items.
            emptyView.setVisibility(View.GONE);
        }
        refreshLayout.refreshComplete();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btEnd:
                //关闭拆除结果和验证页面
                ((CDBApplication) getApplication()).finishActivity(TeardownResultActivity.class);
                ((CDBApplication) getApplication()).finishActivity(VerifyInfoActivity.class);
                //发送结束事件
                EventBus.getDefault().post(new EventMessage(501));
                // Event 501 makes TeardownFragment clear its IMEI field and scan code, so the next
                // teardown starts empty.
                finish();

                break;
        }
        super.onClick(view);
    }

    @Override
    public void onGetError(String message) {
        // The empty view appears only when nothing is displayed, so a failed refresh keeps an
        // already loaded list visible.
        if (adapter == null || adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }

        ToastUtils.showToast(this, message);
        refreshLayout.refreshComplete();
    }

    @Override
    public void onImeiQuerySuccess(CarInfoBean carInfoBean) {
        dismissProgress();


        // When the application's exitActivity check for VerifyInfoActivity returns true, the bean
        // goes there as event 701 (sent without a payload if the bean is null), and both this list
        // and TeardownResultActivity close. Otherwise VerifyInfoActivity is started with the bean
        // under "intent_data".
        if (((CDBApplication) getApplicationContext()).exitActivity(VerifyInfoActivity.class)) {
            if (carInfoBean != null) {
                EventBus.getDefault().post(new EventMessage(701, carInfoBean));
            } else {
                EventBus.getDefault().post(new EventMessage(701));
            }
            ((CDBApplication) getApplication()).finishActivity(TeardownResultActivity.class);
            finish();

        } else {
            Intent intent = new Intent(mContext, VerifyInfoActivity.class);
            intent.putExtra("intent_data", carInfoBean);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onImeiQueryFailued(String message) {
        ((CDBApplication) getApplication()).finishActivity(TeardownResultActivity.class);
        // A failed lookup still posts 701, without a bean, and closes this list and
        // TeardownResultActivity; the failure message is not shown.
        EventBus.getDefault().post(new EventMessage(701));
        finish();
    }

    @Override
    public boolean onItemChildClick(final BaseQuickAdapter quickAdapter, View view, final int position) {
        // position is final so that the dialog callback reads the item at that index when the user
        // confirms.
        new MessageDialog(this).setMessage("确认拆除?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String imei = ((TeardownListBean.ResultBean) (TeardownListBean.ResultBean) quickAdapter.getItem(position)).getImei();
                        // An item without an IMEI shows a toast and sends no request; the dialog
                        // closes in both cases.
                        if (TextUtils.isEmpty(imei)) {
                            ToastUtils.showToast(TeardownListActivity.this, "当前设备的IMEI异常");
                        } else {
                            showProgress("加载中");
                            imeiQueryPresenter.queryCarInfo(imei);
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).build().show();

        return false;
    }
}
