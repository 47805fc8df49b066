package mg.mapgoo.com.chedaibao.dev.main.home;

import mg.mapgoo.com.chedaibao.base.BaseModel;
import mg.mapgoo.com.chedaibao.api.ApiClient;

public class FraudDescRequest extends BaseModel {

    /**
     * vehicleId is an int here, while the other requests take String ids.
     */
    public void requestFraudDesc(int vehicleId, rx.Subscriber<okhttp3.ResponseBody> callback) {
        requestCall = ApiClient.getInstance().getAntiFraud(vehicleId, callback);
    }
}
