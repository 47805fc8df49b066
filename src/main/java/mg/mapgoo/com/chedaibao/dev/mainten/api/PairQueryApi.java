/*
 * Queries ApiClient.getUninstallDeviceList with a rider QR code and a car number, in that order,
 * and keeps the returned handle in requestCall.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.api;

import okhttp3.ResponseBody;

import rx.Subscriber;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;

public class PairQueryApi extends BaseModel {

    public void queryByTwoKeys(String riderQrCode, String CarNO, Subscriber<ResponseBody> callback) {
        requestCall = ApiClient.getInstance().getUninstallDeviceList(riderQrCode, CarNO, callback);
    }

}
