/*
 * Starts each monitor request on the ApiClient singleton and passes the caller's Subscriber
 * through, so the response arrives there. Every method stores the handle ApiClient returns in the
 * inherited requestCall field, replacing whatever an earlier request left there.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import okhttp3.ResponseBody;

import rx.Subscriber;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;
import mg.mapgoo.com.chedaibao.dev.domain.MonitorBean;
import mg.mapgoo.com.chedaibao.dev.domain.MonitorRequestBean;
import mg.mapgoo.com.chedaibao.dev.domain.RecentRequestBean;

public class MonitorRepository  extends BaseModel
{
    //获取车辆列表
    public void fetchMonitorList(MonitorRequestBean bean,  Subscriber<ResponseBody> callCallback)
    {
        requestCall= ApiClient.getInstance().getLocationInfo(bean, callCallback);
    }


    //根据状态请求车辆列表
    public void fetchMonitorStatus(MonitorRequestBean bean,  Subscriber<ResponseBody> callCallback)
    {
        requestCall= ApiClient.getInstance().getLocationInfoByState(bean, callCallback);
    }



    public void fetchRecentMonitors(RecentRequestBean bean, Subscriber<ResponseBody> callCallback)
    {
        // Recent monitors are fetched through the current-tracks call.
        requestCall= ApiClient.getInstance().getCurrentTracks(bean, callCallback);
    }

    //关注操作
    public void fetchMonitorInfo(MonitorBean.InfoBean bean, Subscriber<ResponseBody> callCallback)
    {
        requestCall= ApiClient.getInstance().followObject(bean,callCallback);
    }

}
