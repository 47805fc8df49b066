/*
 * Forwards a device IMEI and a driver IMEI, in that order, to ApiClient.queryDeviceLogin and keeps
 * the returned handle in requestCall, with results going to the caller's Subscriber.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.api;

import okhttp3.ResponseBody;

import rx.Subscriber;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;

public class DevicePairQueryApi extends BaseModel {

    public void queryByDevicePair(String deviceImei, String driverImei, Subscriber<ResponseBody> callback) {
        requestCall = ApiClient.getInstance().queryDeviceLogin(deviceImei, driverImei, callback);
    }

}
