/*
 * Starts the hold-list search and device-transfer requests through ApiClient. Each request's
 * handle is written to the inherited call field, so that field holds only the most recently
 * started request.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import okhttp3.ResponseBody;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;
import mg.mapgoo.com.chedaibao.pub.UserManager;

public class DeviceAllocationModel extends BaseModel {

//    搜索用户

    public void searchHoldList(String username, rx.Subscriber<ResponseBody> callback) {
        // The hold id is taken from the logged-in user, so callers supply only the user name to
        // search for.
        String holdId = String.valueOf(UserManager.getInstance().getUser().getHoldid());
        call = ApiClient.getInstance().searchHoldList(holdId, username, callback);
    }

//    调拨设备

    public void transferDevice(String deviceId, String holdId, rx.Subscriber<ResponseBody> callback) {
        call = ApiClient.getInstance().transferDevice(deviceId, holdId, callback);
    }
}
