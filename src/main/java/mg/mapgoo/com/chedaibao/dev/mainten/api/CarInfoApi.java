/*
 * Thin wrappers that pass vehicle, device and object-name requests to the ApiClient singleton
 * along with the caller's Subscriber. Each stores the returned handle in the inherited requestCall
 * field, so a later call replaces the handle of an earlier one and only the most recent request's
 * handle is kept.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.api;

import okhttp3.ResponseBody;

import rx.Subscriber;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;
import mg.mapgoo.com.chedaibao.dev.domain.InstallDeviceInfoRequest;
import mg.mapgoo.com.chedaibao.dev.domain.Transmit2DeviceInfoBean;

/**
 * 车辆与设备信息的Api类
 */
public class CarInfoApi extends BaseModel {

    public void queryCarByImei(String carImei, Subscriber<ResponseBody> callback) {
        requestCall = (ApiClient.getInstance().getVehicleInfo(carImei, callback));
    }

    public void queryDeviceByImei(String carImei, Subscriber<ResponseBody> callback) {
        // The IMEI argument goes unchanged to getObjectByPlate; the parameter name has no effect
        // on what that call receives.
        requestCall = ApiClient.getInstance().getObjectByPlate(carImei, callback);

    }

    public void saveObjectInfo( Transmit2DeviceInfoBean bean, Subscriber<ResponseBody> callback) {
        requestCall = ApiClient.getInstance().saveObjectInfo(bean, callback);
    }

    public void postInstallDeviceInfo(InstallDeviceInfoRequest request, Subscriber<ResponseBody> callback) {
        requestCall = ApiClient.getInstance().saveVehicleObjectInfo(request, callback);
    }

    public void searchObjectName(String objectName, Subscriber<ResponseBody> callback) {
        requestCall = ApiClient.getInstance().searchObjectByName(objectName, callback);
    }
}
