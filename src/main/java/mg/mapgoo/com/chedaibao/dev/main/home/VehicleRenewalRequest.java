/*
 * Starts the renewal-list call on the shared ApiClient with page, days, objectName and the
 * caller's subscriber, and stores it in the inherited requestCall.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import mg.mapgoo.com.chedaibao.base.BaseModel;
import mg.mapgoo.com.chedaibao.api.ApiClient;

public class VehicleRenewalRequest extends BaseModel {

    public void requestVehicleRenewal(String page, String days, String objectName, rx.Subscriber<okhttp3.ResponseBody> callback) {
        requestCall = ApiClient.getInstance().getVehicleRenewal(page, days, objectName, callback);
    }
}
