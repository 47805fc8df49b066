package mg.mapgoo.com.chedaibao.dev.mainten.api;

import b.ac;

import d.j;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;

public class OrderDetailApi extends BaseModel {
    /**
     * id is the record id passed to getOrderDetailByRecId.
     */
    public void getOrderDetail(String id, j<ac> callback) {
        ApiClient.getInstance().getOrderDetailByRecId(id, callback);
    }
}
