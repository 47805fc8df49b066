package mg.mapgoo.com.chedaibao.dev.mainten.api;

import b.ac;

import d.j;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;

/**
 * 维修查询的Api类
 */
public class MaintenApi extends BaseModel {

    /**
     * The check string is passed as-is to getOrderListByUserId.
     */
    public void queryMaintenance(String check, j<ac> callback) {
        requestCall = ApiClient.getInstance().getOrderListByUserId(check, callback);
    }

}
