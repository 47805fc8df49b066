package mg.mapgoo.com.chedaibao.dev.main.monitor;

import okhttp3.ResponseBody;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;

/**
 * Fetches device statistics and group details; each call replaces the stored call.
 */
public class StatisticsModel extends BaseModel {

//    查询设备统计

    public void loadDeviceStatistics(String deviceId, rx.Subscriber<ResponseBody> callback) {
        call = ApiClient.getInstance().getDeviceStatistics(deviceId, callback);
    }

//    获取组详情

    public void loadGroupInfo(String objectID, rx.Subscriber<ResponseBody> callback) {
        call = ApiClient.getInstance()
                .getGroupInfo(objectID, callback);
    }
}
