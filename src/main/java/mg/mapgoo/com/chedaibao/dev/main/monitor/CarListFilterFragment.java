/*
 * Shows two filter lists for the monitor screen: six fixed status rows whose counts come from a
 * statistics response, and one row per group from a group-info response. Both are loaded through
 * CarListPresenter with the current hold id each time the fragment starts. Tapping a row posts
 * event 1000 and then event 1100, which carries a MonitorRequestBean holding the chosen state and
 * group id. The two lists keep each other's checked rows consistent through the shared
 * selected-index and selected-group-id fields, and a rebind after event 1200 or an admin change
 * restores those selections. For user type "953" the filter content is hidden and the first group
 * is selected automatically.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.CarListFilterBean;
import mg.mapgoo.com.chedaibao.dev.domain.DeviceStatisticsBean;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.GroupInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.MonitorRequestBean;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.BarUtils;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MainActivity calls onAdminChanged through AdminChangeListener, and the presenter reports results
 * back through the CarListFilterView callbacks.
 */
public class CarListFilterFragment extends Fragment implements MainActivity.AdminChangeListener, CarListFilterView {

    private LinearLayout contentLayout;
    private LinearLayout groupLayout;
    private ListView listView;
    private ListView groupListView;

    private List<CarListFilterBean> statisticsItems;
    private List<CarListFilterBean> groupItems;

    private CarListFilterAdapter statisticsAdapter;
    private CarListFilterAdapter groupAdapter;

    private CarListPresenter presenter;
    private View view;
    /**
     * Position of the checked status row; -1 until the first statistics bind sets it to 0.
     */
    private int selectedStatisticsIndex = -1;
    /**
     * Position of the checked group row and its numeric group id; -1 in both means no group is
     * selected. The id survives a rebind, so bindGroups can find the group's new position.
     */
    private int selectedGroupIndex = -1;
    private int selectedGroupId = -1;
    private boolean isFirstStatisticsBind = true;
    private boolean isFirstGroupBind = true;

    /**
     * Starts true and is set to false only for user type "953". While it is false, bindGroups
     * selects the first group and the group callbacks hide the content layout.
     */
    private boolean isGroupFilterHidden = true;

    /**
     * 设置状态栏边距，保证toolbar不被状态栏顶住
     */
    private void applyStatusBarMargin(View view) {
        // The margin is applied only on API 23 and above, and the cast requires the view's parent
        // to be a LinearLayout.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.setMargins(0, BarUtils.getStatusBarHeight(getActivity()), 0, 0);
            view.setLayoutParams(params);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_car_list_filter, container, false);
        contentLayout = (LinearLayout) view.findViewById(R.id.llContent);
        groupLayout = (LinearLayout) view.findViewById(R.id.ll_group);
        listView = (ListView) view.findViewById(R.id.listView);
        groupListView = (ListView) view.findViewById(R.id.listView1);
        applyStatusBarMargin(contentLayout);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // loadData runs on every onStart, so the presenter and both click listeners are recreated
        // each time the fragment becomes visible again.
        loadData();
    }


    /**
     * 加载数据
     */
    private void loadData() {
        // onAdminChanged and onMessageEvent use this field, so they depend on onStart having run
        // at least once.
        presenter = new CarListPresenter(getActivity(), this);
        presenter.getDeviceStatistics(UserManager.getInstance().getHoldId());
        presenter.getGroupInfo(UserManager.getInstance().getHoldId());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                EventBus.getDefault().post(new EventMessage(1000));
                MonitorRequestBean requestBena = new MonitorRequestBean();
                // The state sent is the row's filter value, not its position. For example, tapping
                // position 3 ("启动目标") sends "5", and position 5 sends "3".
                requestBena.setState(statisticsItems.get(position).getValue());
                requestBena.setGroupID("0");
                EventBus.getDefault().post(new EventMessage(1100, requestBena));

                // Selecting a status clears any group selection and unchecks that group row, so
                // only the status filter appears active.
                selectedStatisticsIndex = position;

                if (selectedGroupIndex != -1) {
                    groupListView.setItemChecked(selectedGroupIndex, false);
                }
                selectedGroupIndex = -1;
                selectedGroupId = -1;
            }
        });

        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedGroupIndex = position;
                // The value was built with String.valueOf of the group id, so it parses back to
                // the same number that bindGroups later compares with.
                selectedGroupId = Integer.parseInt(groupItems.get(position).getValue());
                // A group filter always goes together with the first status row ("全部目标", state
                // "0"), so that row is checked as well.
                selectedStatisticsIndex = 0;
                listView.setItemChecked(selectedStatisticsIndex, true);

                EventBus.getDefault().post(new EventMessage(1000));
                MonitorRequestBean requestBena = new MonitorRequestBean();
                requestBena.setState("0");
                requestBena.setGroupID(groupItems.get(position).getValue());
                EventBus.getDefault().post(new EventMessage(1100, requestBena));

            }
        });

        //用户类型为953时，隐藏筛选内容并默认选中第一个分组
        if (UserManager.getInstance().getUser() != null) {
            // If there is no user, the flag stays true and the group list behaves normally.
            if ("953".equals(UserManager.getInstance().getUser().getUserType())){
                isGroupFilterHidden = false;
            }
        }
    }

    @Override
    public void onStatisticsLoaded(DeviceStatisticsBean response) {
        if (response != null) {
            bindStatistics(response);
        }
    }

    private void bindStatistics(DeviceStatisticsBean response) {
        // The list is rebuilt on every statistics response, so the counts refresh while the rows
        // keep a fixed order.
        statisticsItems = new ArrayList<>();
        statisticsItems.add(new CarListFilterBean("全部目标", "0", R.drawable.ic_total_normal, R.drawable.ic_total_selected, String.valueOf(response.getTotal())));
        statisticsItems.add(new CarListFilterBean("在线目标", "1", R.drawable.ic_online_normal, R.drawable.ic_online_selected, String.valueOf(response.getOnline())));
        statisticsItems.add(new CarListFilterBean("离线目标", "2", R.drawable.ic_offline_normal, R.drawable.ic_offline_selected, String.valueOf(response.getOffline())));
        statisticsItems.add(new CarListFilterBean("启动目标", "5", R.drawable.ic_start_normal, R.drawable.ic_start_selected, String.valueOf(response.getEngineStart())));
        statisticsItems.add(new CarListFilterBean("熄火目标", "6", R.drawable.ic_stalled_normal, R.drawable.ic_stalled_selected, String.valueOf(response.getEngineStop())));
        statisticsItems.add(new CarListFilterBean("报警目标", "3", R.drawable.ic_alram_normal, R.drawable.ic_alram_selected, String.valueOf(response.getAlarm())));

        statisticsAdapter = new CarListFilterAdapter(getActivity(), statisticsItems);
        listView.setAdapter(statisticsAdapter);

        // The first bind checks the first row. Later binds re-check the row the user last chose on
        // the new adapter.
        if (isFirstStatisticsBind) {
            listView.setItemChecked(0, true);
            isFirstStatisticsBind = false;
            selectedStatisticsIndex = 0;
        } else {
            listView.setItemChecked(selectedStatisticsIndex, true);
        }
    }

    private void bindGroups(GroupInfoBean response) {



        List<GroupInfoBean.ResultBean> result = response.getResult();
        // An empty group list hides the group section. In auto-select mode, event 1120 is posted
        // in place of selecting a first group.
        if (result == null || result.size() == 0 || response == null) {
            groupLayout.setVisibility(View.GONE);
            if (isGroupFilterHidden==false){
            EventBus.getDefault().post(new EventMessage(1120));}
            return;
        }

        groupLayout.setVisibility(View.VISIBLE);
        groupItems = new ArrayList<>();
        boolean flag = false;
        int count = 0;
        for (GroupInfoBean.ResultBean resultBean : result) {
            groupItems.add(new CarListFilterBean(resultBean.getGroupName(), String.valueOf(resultBean.getGroupID()),
                    R.drawable.ic_grouping_normal, R.drawable.ic_grouping_selected, String.valueOf(resultBean.getDeviceCount())));

            // Finds where the previously selected group sits in the new list. For example, id 42
            // that moved from position 3 to position 1 gives selectedGroupIndex 1.
            if (selectedGroupId == resultBean.getGroupID()) {
                selectedGroupIndex = count;
                flag = true;
            }

            count++;

        }

        // If the selected group is gone while the first status row is in effect, a request with
        // state "0" and no group id is posted so the list falls back to all targets. No 1000 event
        // is posted first.
        if (selectedStatisticsIndex == 0 && selectedGroupId != -1 && !flag) {
            MonitorRequestBean requestBena;
            requestBena = new MonitorRequestBean();
            requestBena.setState("0");
            EventBus.getDefault().post(new EventMessage(1100, requestBena));
        }

        if (!flag) {
            selectedGroupIndex = -1;
            selectedGroupId = -1;
        }

        groupAdapter = new CarListFilterAdapter(getActivity(), groupItems);
        groupListView.setAdapter(groupAdapter);

        // The first bind checks no group row. Later binds re-check the group that was found,
        // together with the first status row.
        if (isFirstGroupBind) {
            isFirstGroupBind = false;
        } else {
            if (selectedGroupIndex != -1) {
                groupListView.setItemChecked(selectedGroupIndex, true);
                listView.setItemChecked(0, true);
            }
        }

        //默认选中第一个分组
        if (isGroupFilterHidden ==false && contentLayout.getVisibility() == View.VISIBLE) {
            selectedGroupIndex = 0;
            // The list cannot be empty here, because the empty case returned earlier.
            selectedGroupId = Integer.parseInt(groupItems.get(0).getValue());
            selectedStatisticsIndex = 0;
            listView.setItemChecked(selectedStatisticsIndex, true);

            EventBus.getDefault().post(new EventMessage(1000));
            MonitorRequestBean requestBena = new MonitorRequestBean();
            requestBena.setState("0");
            requestBena.setGroupID(groupItems.get(0).getValue());
            EventBus.getDefault().post(new EventMessage(1100, requestBena));
        }
    }

    @Override
    public void onGroupInfoError(String error) {
        // An empty error message shows no toast.
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToast(getActivity(), error);
        }
    }

    @Override
    public void onGroupInfoLoaded(GroupInfoBean response) {
        if (response != null) {
            bindGroups(response);
        }
        //隐藏筛选内容
        if (isGroupFilterHidden ==false) {
            // This is hidden after bindGroups, so that the visibility check in bindGroups still
            // sees VISIBLE on the first load.
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGroupInfoFailed(String errorMsg) {
        groupLayout.setVisibility(View.GONE);
        //隐藏筛选内容
        if (isGroupFilterHidden ==false) {
            contentLayout.setVisibility(View.GONE);
            // In auto-select mode a failure posts event 1120, the same as an empty group list.
            EventBus.getDefault().post(new EventMessage(1120));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The fragment is registered from onCreate until onDestroy, so events can arrive before
        // onStart has created the presenter.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onAdminChanged() {
        // Only the statistics are reloaded on an admin change. The group list is left as it is.
        presenter.getDeviceStatistics(UserManager.getInstance().getHoldId());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        switch (event.getEventType()) {
            case 1200:
                // Event 1200 reloads both lists. The rebinds then restore the current selections.
                presenter.getDeviceStatistics(UserManager.getInstance().getHoldId());
                presenter.getGroupInfo(UserManager.getInstance().getHoldId());
                break;
            case 2100:
                // Event 2100 returns to the first status row and forgets the selected group id and
                // position.
                listView.setItemChecked(0, true);
                selectedStatisticsIndex = 0;
                selectedGroupId = -1;
                selectedGroupIndex = -1;
                break;

        }
    }
}
