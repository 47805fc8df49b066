/*
 * Callbacks through which StatisticsPresenter hands a view the parsed device statistics and group
 * info, or an error message for either request.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import mg.mapgoo.com.chedaibao.dev.domain.DeviceStatisticsBean;
import mg.mapgoo.com.chedaibao.dev.domain.GroupInfoBean;

public interface StatisticsView {
    /**
     * 显示设备统计数据
     */
    void showDeviceStatistics(DeviceStatisticsBean bean);

    /**
     * 在获取设备统计出错
     */
    void onDeviceStatisticsError(String msg);

    /**
     * 显示组的信息
     */

    void showGroupInfo(GroupInfoBean bean);

    /**
     * Receives the server's reason, a network error message, or an exception message that may be
     * null.
     */
    void onGroupInfoError(String msg);
}
