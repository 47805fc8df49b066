/*
 * Starts the device-statistics and group-info requests for a hold id through ApiClient. Each call
 * overwrites the inherited call field, so it holds only the latest request.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import okhttp3.ResponseBody;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;

public class StatisticsModel extends BaseModel {

//    查询设备统计

    public void loadDeviceStatistics(String holdId, rx.Subscriber<ResponseBody> callback) {
        call = ApiClient.getInstance().getDeviceStatistics(holdId, callback);
    }

//    获取组详情

    public void loadGroupInfo(String holdId, rx.Subscriber<ResponseBody> callback) {
        call = ApiClient.getInstance()
                .getGroupInfo(holdId, callback);
    }
}
