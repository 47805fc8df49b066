/*
 * Uploads an image identified by a URI string and posts a VehicleScancodeRequest, both through
 * ApiClient. Only the scancode post stores its handle in requestCall; the upload assigns nothing
 * to it.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.api;

import okhttp3.ResponseBody;

import rx.Subscriber;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;
import mg.mapgoo.com.chedaibao.dev.domain.VehicleScancodeRequest;

public class VehicleScanApi extends BaseModel {
    public void uploadImage(String uri, Subscriber<ResponseBody> callback) {
        ApiClient.getInstance().uploadImage(uri, callback);
    }

    public void postVehicleScancode(VehicleScancodeRequest request, Subscriber<ResponseBody> callback) {
        requestCall = ApiClient.getInstance().saveVehicleScancode(request, callback);
    }
}
