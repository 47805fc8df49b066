package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.content.Context;

import mg.mapgoo.com.chedaibao.dev.domain.DeviceStatisticsBean;
import mg.mapgoo.com.chedaibao.dev.domain.GroupInfoBean;

/**
 * Loads the device statistics and the groups of a hold for the filter drawers, through the same
 * requests as the statistics screen. A statistics failure is shown as a message; a group failure
 * reports the group list as failed.
 */
public class CarListPresenter implements StatisticsView {
    private CarListFilterView view;
    private StatisticsPresenter presenter;

    public CarListPresenter(Context context, CarListFilterView view) {
        this.view = view;
        this.presenter = new StatisticsPresenter(context, this);
    }

//    查询设备统计

    public void getDeviceStatistics(String holdId) {
        // getDeviceStatistics and loadStatistics are one request under two names, as are
        // getGroupInfo and loadGroups.
        presenter.loadDeviceStatistics(holdId);
    }

    public void loadStatistics(String holdId) {
        getDeviceStatistics(holdId);
    }

//    查询分组信息

    public void getGroupInfo(String holdId) {
        presenter.loadGroupInfo(holdId);
    }

    public void loadGroups(String holdId) {
        getGroupInfo(holdId);
    }

    @Override
    public void showDeviceStatistics(DeviceStatisticsBean bean) {
        view.onStatisticsLoaded(bean);
    }

    @Override
    public void onDeviceStatisticsError(String msg) {
        // A statistics error goes to onGroupInfoError, the message pair of CarListFilterView, not
        // to the group-failure pair.
        view.onGroupInfoError(msg);
    }

    @Override
    public void showGroupInfo(GroupInfoBean bean) {
        view.onGroupInfoLoaded(bean);
    }

    @Override
    public void onGroupInfoError(String msg) {
        // A group error reaches the group-failure pair of CarListFilterView.
        view.onGroupInfoFailed(msg);
    }
}
