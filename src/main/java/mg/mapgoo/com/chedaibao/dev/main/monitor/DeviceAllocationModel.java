package mg.mapgoo.com.chedaibao.dev.main.monitor;

import b.ac;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;
import mg.mapgoo.com.chedaibao.pub.UserManager;

/**
 * Searches for users under the logged-in user's hold and moves a device to another hold.
 */
public class DeviceAllocationModel extends BaseModel {

//    搜索用户

    public void searchHoldList(String username, d.j<ac> callback) {
        // Needs a logged-in user; getUser() is called with no null check.
        String holdId = String.valueOf(UserManager.getInstance().getUser().getHoldid());
        call = ApiClient.getInstance().searchHoldList(holdId, username, callback);
    }

//    调拨设备

    public void transferDevice(String deviceId, String holdId, d.j<ac> callback) {
        call = ApiClient.getInstance().transferDevice(deviceId, holdId, callback);
    }
}
