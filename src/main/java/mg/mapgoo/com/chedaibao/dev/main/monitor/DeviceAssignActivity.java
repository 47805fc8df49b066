/*
 * Lets the user move one car's device to another user. A search sends the keyword to
 * DeviceAllocationPresenter. The presenter's answers come back through the DeviceAllocationView
 * methods, which fill the adapter. Tapping a row opens a confirmation dialog, and confirming
 * starts the transfer. Each request shows a progress dialog, and each result callback dismisses
 * it. A successful transfer closes the screen.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.CustomActionBar;
import com.mapgoo.widget.MessageDialog;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.DeviceAlloBean;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

/**
 * Moves one car's device to another user: the user is searched by name, and a tap on a result
 * moves the device there after a confirmation. The car comes as the extras "objectID" (int) and
 * "objectName".
 */
public class DeviceAssignActivity extends BaseActivity implements CustomActionBar.OnSearchViewSubmitListener,
        BaseQuickAdapter.OnItemClickListener, DeviceAllocationView {
    private TextView objectNameView;
    private RecyclerView recyclerView;
    private DeviceAlloAdapter adapter;
    private DeviceAllocationPresenter presenter;
    /**
     * Read from the intent extras; 0 when "objectID" is missing.
     */
    private int objectId;
    /**
     * May be null when the extra is missing, and string concatenation then shows it as "null".
     */
    private String objectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place if the base class's
        // creation looks up views, as initView does.
        setContentView(R.layout.activity_device_assign);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        objectNameView = (TextView) findViewById(R.id.tvObjectName);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        objectId = getIntent().getIntExtra("objectID", 0);
        objectName = getIntent().getStringExtra("objectName");
        initActionBarTitle("", true);
        actionBar.showSearchView();
        actionBar.searchView.setHint("请输入要分配的用户名");
        actionBar.setOnSearchViewSubmitListener(this);
        objectNameView.setText("分配目标: " + objectName);

        // The list starts empty and gets rows only from a search result.
        adapter = new DeviceAlloAdapter(R.layout.device_allo_item, null);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // This activity serves both as the context and as the view that receives the search and
        // transfer results.
        presenter = new DeviceAllocationPresenter(this, this);
    }

    @Override
    public void onSubmit(String keyword) {
        // Both null and "" end here, so no request is sent and no progress dialog is left showing.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToast(mContext, "请输入搜索内容");
            return;
        }
        dissMissSoftInputWindow();
        showProgress("搜索中");
        presenter.searchHoldList(keyword);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Final so the confirm listener below can read the chosen user after the click has
        // returned.
        final DeviceAlloBean.ResultBean target = (DeviceAlloBean.ResultBean) adapter.getItem(position);
        new MessageDialog(this).setTitle("确定将 " + objectName + " 分配给 " + target.getName() + " ?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showProgress("分配中");
                        // The car id and the chosen user's hold id go to the presenter as strings.
                        presenter.transferDevice(String.valueOf(objectId), String.valueOf(target.getHoldID()));
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    public void onSearchHoldListSuccess(DeviceAlloBean deviceAlloBean) {
        dismissProgress();
        adapter.setNewData(deviceAlloBean.getResult());
    }

    @Override
    public void onSearchHoldListErrror(String error) {
        dismissProgress();
        // Clearing the list means rows from an earlier search can't be tapped after a failed one.
        adapter.setNewData(null);
        ToastUtils.showToast(mContext, error);
    }

    @Override
    public void onDeviceTransferSuccess() {
        dismissProgress();
        ToastUtils.showToast(mContext, "分配成功");
        // The screen closes only on success; on error it stays open so another user can be chosen.
        finish();
    }

    @Override
    public void onDeviceTransferError(String error) {
        dismissProgress();
        ToastUtils.showToast(mContext, error);
    }

    @Override
    protected void onDestroy() {
        // The presenter is told to cancel before the base class's teardown runs.
        presenter.cancel();
        super.onDestroy();
    }
}
