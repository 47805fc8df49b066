/*
 * Requests an order's detail by record ID through ApiClient; unlike most sibling APIs, nothing is
 * assigned to requestCall here.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.api;

import okhttp3.ResponseBody;

import rx.Subscriber;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;

public class OrderDetailApi extends BaseModel {
    public void getOrderDetail(String id, Subscriber<ResponseBody> callback) {
        ApiClient.getInstance().getOrderDetailByRecId(id, callback);
    }
}
