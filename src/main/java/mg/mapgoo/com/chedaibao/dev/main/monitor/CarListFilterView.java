package mg.mapgoo.com.chedaibao.dev.main.monitor;

import mg.mapgoo.com.chedaibao.dev.domain.DeviceStatisticsBean;
import mg.mapgoo.com.chedaibao.dev.domain.GroupInfoBean;

/**
 * Callbacks of CarListPresenter for the filter drawers. The two drawers name the same four
 * callbacks in their own words, so each pair below is one callback: a drawer overrides one name of
 * each pair and the other name forwards to it.
 */
public interface CarListFilterView {

    //设备统计
    default void onStatisticsLoaded(DeviceStatisticsBean bean) {
        // An implementer must override one name of each pair. If neither is overridden, the two
        // defaults call each other until StackOverflowError.
        updateStatistics(bean);
    }

    default void updateStatistics(DeviceStatisticsBean bean) {
        onStatisticsLoaded(bean);
    }

    //提示信息
    default void onGroupInfoError(String msg) {
        // CarListPresenter also reaches this pair for a statistics error, through
        // onGroupInfoError.
        showMessage(msg);
    }

    default void showMessage(String msg) {
        onGroupInfoError(msg);
    }

    //分组信息
    default void onGroupInfoLoaded(GroupInfoBean bean) {
        onGroupsLoaded(bean);
    }

    default void onGroupsLoaded(GroupInfoBean bean) {
        onGroupInfoLoaded(bean);
    }

    //分组加载失败
    default void onGroupInfoFailed(String msg) {
        onGroupsLoadFailed(msg);
    }

    default void onGroupsLoadFailed(String msg) {
        onGroupInfoFailed(msg);
    }
}
