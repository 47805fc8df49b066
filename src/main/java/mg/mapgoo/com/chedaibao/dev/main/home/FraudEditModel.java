/*
 * Starts the address-edit and reverse-geocode calls on the shared ApiClient, each passing the
 * caller's subscriber.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import mg.mapgoo.com.chedaibao.dev.domain.FraudEditRequest;

import mg.mapgoo.com.chedaibao.base.BaseModel;
import mg.mapgoo.com.chedaibao.api.ApiClient;

public class FraudEditModel extends BaseModel {


    /**
     * All three methods write the one inherited requestCall, so starting a second call replaces
     * the reference to the first.
     */
    public void editHomeAddress(FraudEditRequest address, rx.Subscriber<okhttp3.ResponseBody> callback) {
        requestCall = ApiClient.getInstance().editVisitHomeAddr(address, callback);

    }

    public void editWorkAddress(FraudEditRequest address, rx.Subscriber<okhttp3.ResponseBody> callback) {
        requestCall = ApiClient.getInstance().editVisitWorkAddr(address, callback);
    }

    public void queryReverseAddress(String location, rx.Subscriber<okhttp3.ResponseBody> callback) {
        requestCall = ApiClient.getInstance().reverseGeocode(location, callback);
    }

}
