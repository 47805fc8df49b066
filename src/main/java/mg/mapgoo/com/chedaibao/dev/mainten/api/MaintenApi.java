/*
 * Passes the check string unchanged to ApiClient.getOrderListByUserId and stores the handle in
 * requestCall; the reply reaches the given Subscriber.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.api;

import okhttp3.ResponseBody;

import rx.Subscriber;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;

/**
 * 维修查询的Api类
 */
public class MaintenApi extends BaseModel {

    public void queryMaintenance(String check, Subscriber<ResponseBody> callback) {
        requestCall = ApiClient.getInstance().getOrderListByUserId(check, callback);
    }

}
