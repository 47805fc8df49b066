/*
 * Supports device removal with two calls: a query for the installed object by rider code and car
 * number, and a submission of a TeardownRequest to uninstallDevice. Both write requestCall, so
 * whichever ran last owns the stored handle.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.api;

import okhttp3.ResponseBody;

import rx.Subscriber;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;
import mg.mapgoo.com.chedaibao.dev.domain.TeardownRequest;

public class TeardownApi extends  BaseModel{

    public void queryByKeyPair(String riderCode,String carNo,  Subscriber<ResponseBody> callback) {
        requestCall = ApiClient.getInstance().queryObjectInstall(riderCode, carNo, callback);
    }

    public void postTeardown(TeardownRequest request,  Subscriber<ResponseBody> callback) {
        requestCall = ApiClient.getInstance().uninstallDevice(request, callback);
    }

}
