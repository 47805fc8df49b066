/*
 * Shows two selectable lists: status filters whose counts come from device statistics, and device
 * groups. Each onStart creates a CarListPresenter and asks it for statistics and groups for the
 * current hold id. The presenter answers through updateStatistics and onGroupsLoaded, which
 * rebuild the adapters and re-check rows from the saved selection fields. A click on either list
 * posts an EventBus event of type 1050, then one of type 1150 carrying a MonitorRequestBean with a
 * state and group id. The fragment stays registered on EventBus from onCreate to onDestroy, where
 * type 1250 reloads both lists and type 2150 resets the selection.
 */
package mg.mapgoo.com.chedaibao.dev.targets;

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
import mg.mapgoo.com.chedaibao.dev.main.monitor.CarListFilterAdapter;
import mg.mapgoo.com.chedaibao.dev.main.monitor.CarListFilterView;
import mg.mapgoo.com.chedaibao.dev.main.monitor.CarListPresenter;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.BarUtils;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MonitorFilterFragment extends Fragment implements MainActivity.AdminChangeListener, CarListFilterView {
    private LinearLayout contentLayout; // 内容布局
    private LinearLayout groupLayout; // 分组布局
    private ListView listView; // 用来显示状态列表
    private ListView groupListView; // 用来显示分组列表
    private CarListFilterAdapter filterAdapter;
    private CarListFilterAdapter groupAdapter;
    private List<CarListFilterBean> filterItems; // 状态分类集合
    private List<CarListFilterBean> groupItems; // 分组集合
    private View view;
    private CarListPresenter monitorPresenter;
    /**
     * Row index in the status list; -1 means nothing picked yet. The first statistics load sets it
     * to 0, and later loads re-check this row.
     */
    private int selectedFilterPosition = -1;
    private int selectedGroupPosition = -1;
    /**
     * Holds the group's id rather than its row, so the selection can be found again after the
     * group list reloads in a different order; -1 means no group.
     */
    private int selectedGroupId = -1; // 用来存储真实的分组id
    /**
     * These flags let a first load behave differently from a reload: status row 0 is checked by
     * default, and no group row is checked.
     */
    private boolean firstFilterLoad = true;
    private boolean firstGroupLoad = true;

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
        // Because the presenter is rebuilt on every onStart, returning to this fragment reloads
        // both lists.
        setupPresenterAndListeners();
    }

    private void setupPresenterAndListeners() {
        monitorPresenter = new CarListPresenter(getActivity(), this);
        monitorPresenter.loadStatistics(UserManager.getInstance().getHoldId());
        monitorPresenter.loadGroups(UserManager.getInstance().getHoldId());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 1050 is posted before the type 1150 request, and the group click handler
                // keeps the same order.
                EventMessage ev1 = new EventMessage(1050);
                EventBus.getDefault().post(ev1);
                MonitorRequestBean mr = new MonitorRequestBean();
                mr.setState(filterItems.get(position).getValue());
                // Picking a status drops any group filter: the request carries group "0", and the
                // group row and ids are cleared below.
                mr.setGroupID("0");
                EventMessage ev2 = new EventMessage(1150, mr);
                EventBus.getDefault().post(ev2);
                selectedFilterPosition = position;
                // The old group row is unchecked before its position is overwritten, because after
                // the reset that row can no longer be found.
                if (selectedGroupPosition != -1) {
                    groupListView.setItemChecked(selectedGroupPosition, false);
                }
                selectedGroupPosition = -1;
                selectedGroupId = -1;
            }
        });

        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedGroupPosition = position;
                // 点击分组的时候
                selectedGroupId = Integer.parseInt(groupItems.get(position).getValue());
                // Picking a group forces status row 0, whose value is "0", so the group is shown
                // across every state.
                selectedFilterPosition = 0;
                listView.setItemChecked(selectedFilterPosition, true);
                EventMessage ev1 = new EventMessage(1050);
                EventBus.getDefault().post(ev1);
                MonitorRequestBean mr = new MonitorRequestBean();
                mr.setState("0");
                mr.setGroupID(groupItems.get(position).getValue());
                EventMessage ev2 = new EventMessage(1150, mr);
                EventBus.getDefault().post(ev2);
            }
        });
    }

    // 获取设备数量之后创建的数据
    @Override
    public void updateStatistics(DeviceStatisticsBean deviceStatisticsBean) {
        if (deviceStatisticsBean != null) {
            buildFilterList(deviceStatisticsBean);
        }
    }

    /**
     * Position 0 must stay the entry with value "0", because group selection and event 2150 both
     * check row 0 as the "all" filter. Each entry's value is the state code sent in the request,
     * and its count comes from the matching statistics field.
     */
    private void buildFilterList(DeviceStatisticsBean sb) {
        filterItems = new ArrayList<>();
        filterItems.add(new CarListFilterBean("全部目标", "0",
                R.drawable.ic_total_normal, R.drawable.ic_total_selected,
                String.valueOf(sb.getTotal())));
        filterItems.add(new CarListFilterBean("在线目标", "1",
                R.drawable.ic_online_normal,
                R.drawable.ic_online_selected,
                String.valueOf(sb.getOnline())));
        filterItems.add(new CarListFilterBean("离线目标", "2",
                R.drawable.ic_offline_normal,
                R.drawable.ic_offline_selected,
                String.valueOf(sb.getOffline())));
        filterItems.add(new CarListFilterBean("启动目标", "5",
                R.drawable.ic_start_normal,
                R.drawable.ic_start_selected,
                String.valueOf(sb.getEngineStart())));
        filterItems.add(new CarListFilterBean("熄火目标", "6",
                R.drawable.ic_stalled_normal,
                R.drawable.ic_stalled_selected,
                String.valueOf(sb.getEngineStop())));
        filterItems.add(new CarListFilterBean("报警目标", "3",
                R.drawable.ic_alram_normal,
                R.drawable.ic_alram_selected,
                String.valueOf(sb.getAlarm())));
        filterAdapter = new CarListFilterAdapter(getActivity(), filterItems);
        listView.setAdapter(filterAdapter);

        // 第一次进该界面默认选中第一项
        if (firstFilterLoad) {
            listView.setItemChecked(0, true);
            firstFilterLoad = false;
            selectedFilterPosition = 0;
        } else {
            listView.setItemChecked(selectedFilterPosition, true);
        }
    }


    private void buildGroupList(GroupInfoBean gb) {
        List <GroupInfoBean.ResultBean> groups = gb.getResult();
        if (groups == null || groups.size() == 0 || gb == null) {
            groupLayout.setVisibility(View.GONE);
            return;
        }
        groupLayout.setVisibility(View.VISIBLE);
        groupItems = new ArrayList<>();
        boolean findPosition = false; // 用来找到之前被选中的分组的position的标记
        int count = 0;
        // Example: selectedGroupId 7 and groups with ids 3 then 7 give selectedGroupPosition 1 and
        // findPosition true.
        for (GroupInfoBean.ResultBean rb : groups) {
            groupItems.add(new CarListFilterBean(rb.getGroupName(), String.valueOf(rb.getGroupID()),
                    R.drawable.ic_grouping_normal, R.drawable.ic_grouping_selected, String.valueOf(rb.getDeviceCount())));
            if (selectedGroupId == rb.getGroupID()) {
                selectedGroupPosition = count;
                findPosition = true;
            }
            count++;
        }
        // 选中了分组id，并且找不到当前需要选中的分组，重置状态并发送消息更新数据
        if (selectedFilterPosition == 0 && selectedGroupId != -1 && !findPosition) {
            MonitorRequestBean mr = new MonitorRequestBean();
            mr.setState("0");
            EventMessage ev2 = new EventMessage(1150, mr);
            EventBus.getDefault().post(ev2);
        }

        // 如果没有找到原先被选中的分组，重置筛选数据
        if (!findPosition) {
            selectedGroupPosition = -1;
            selectedGroupId = -1;
        }
        groupAdapter = new CarListFilterAdapter(getActivity(), groupItems);
        groupListView.setAdapter(groupAdapter);
        // 如果是第一次进入并且该用户有分组
        if (firstGroupLoad) {
            firstGroupLoad = false;
        } else {
            if (selectedGroupPosition != -1) {
                groupListView.setItemChecked(selectedGroupPosition, true);
                listView.setItemChecked(0, true);
            }
        }
    }

    // 提示信息
    @Override
    public void showMessage(String message) {
        // Null or empty messages from the presenter are ignored, so no blank toast appears.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(getActivity(), message);
        }
    }

    @Override
    public void onGroupsLoaded(GroupInfoBean gb) {
        if (gb != null) {
            buildGroupList(gb);
        }
    }

    @Override
    public void onGroupsLoadFailed(String message) {
        // On failure only the section is hidden; groupItems and the group selection fields keep
        // their previous values.
        groupLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registering here pairs with the unregister in onDestroy, so events are also received
        // while the fragment is stopped.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread so the handlers can change list views and adapters directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage ev) {
        switch (ev.getEventType()) {
            // 重新加载统计数据和分组
            case 1250:
                monitorPresenter.loadStatistics(UserManager.getInstance().getHoldId());
                monitorPresenter.loadGroups(UserManager.getInstance().getHoldId());
                break;
            // 更新选中全部目标
            case 2150:
                // Only row 0 is checked here. The group fields are cleared so the next group
                // reload does not restore a group row.
                listView.setItemChecked(0, true);
                selectedFilterPosition = 0;
                selectedGroupId = -1;
                selectedGroupPosition = -1;
                break;
        }
    }

    @Override
    public void onAdminChanged() {
        // Reloads only statistics; the group list keeps its current contents.
        monitorPresenter.loadStatistics(UserManager.getInstance().getHoldId());
    }


    /**
     * 6.0以上设备为状态栏留出顶部边距
     */
    private void applyStatusBarMargin(View contentLayout) {
        // From API 23 the content is pushed down by the status bar height. The cast requires the
        // content view's parent to be a LinearLayout.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.setMargins(0, BarUtils.getStatusBarHeight(getActivity()), 0, 0);
            contentLayout.setLayoutParams(layoutParams);
        }
    }

}
