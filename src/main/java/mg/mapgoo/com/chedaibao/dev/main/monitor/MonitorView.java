/*
 * Callbacks that MonitorPresenter uses to report its four requests. The list and status callbacks,
 * and a successful follow, echo back the position the caller passed in.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import mg.mapgoo.com.chedaibao.dev.domain.MonitorBean;
import mg.mapgoo.com.chedaibao.dev.domain.RecntorMonitorBean;

public interface MonitorView
{
    //加载 监控车辆列表
    void onMonitorListLoaded(MonitorBean monitors, int position);
    void onMonitorListError(String error, int position);


    //根据状态加载车辆列表
    void onMonitorStatusLoaded(MonitorBean monitors, int position);
    void onMonitorStatusError(String error, int position);

    //加载常用监控数据
    void onRecentMonitorsLoaded(RecntorMonitorBean monitors);
    void onRecentMonitorsError(String error);


    //增加或删除 关注列表

    void onMonitorInfoLoaded(MonitorBean.InfoBean infoBean, int position);
    void onMonitorInfoError(String error);


}
