/*
 * Looks up an object by a plate string through ApiClient.getObjectInfo and keeps the latest handle
 * in requestCall.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.api;

import okhttp3.ResponseBody;

import rx.Subscriber;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;

/**
 * 车牌搜索Api类
 */
public class SearchPlateApi extends BaseModel {

    public void searchPlate(String plate, Subscriber<ResponseBody> callback) {
        requestCall = ApiClient.getInstance().getObjectInfo(plate,callback);
    }
}
