/*
 * Starts the renewal-detail request through ApiClient's getRenewal for one device id and keeps the
 * handle in the inherited requestCall.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;

public class ToFeeDetailModel extends BaseModel {

    public void requestToFee(String did, rx.Subscriber<okhttp3.ResponseBody> callback) {
        requestCall = ApiClient.getInstance().getRenewal(did, callback);
    }
}
