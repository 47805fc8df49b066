package mg.mapgoo.com.chedaibao.dev.mainten.api;

import b.ac;

import d.j;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;
import mg.mapgoo.com.chedaibao.dev.domain.TeardownRequest;

public class TeardownApi extends  BaseModel{

    /**
     * Looks up an install record by rider code and car number, passed in that order.
     */
    public void queryByKeyPair(String riderCode,String carNo,  j<ac> callback) {
        requestCall = ApiClient.getInstance().queryObjectInstall(riderCode, carNo, callback);
    }

    /**
     * The teardown request is submitted through uninstallDevice.
     */
    public void postTeardown(TeardownRequest request,  j<ac> callback) {
        requestCall = ApiClient.getInstance().uninstallDevice(request, callback);
    }

}
