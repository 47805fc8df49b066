/*
 * Sends a renewal through the shared ApiClient's saveRenewal call and keeps the returned call in
 * requestCall from BaseModel; the Subscriber gets the raw response body.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;
import mg.mapgoo.com.chedaibao.dev.domain.RenewRequest;

import okhttp3.ResponseBody;
import rx.Subscriber;

public class RenewSaveRequest extends BaseModel{
    public void requestRenew(RenewRequest renewRequest, Subscriber<ResponseBody> callback){
        requestCall= ApiClient.getInstance().saveRenewal(renewRequest,callback);
    }
}
