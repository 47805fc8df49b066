/*
 * Sends a SceneRequest to ApiClient.updateRepairProcess and delivers the reply to the caller's
 * Subscriber; nothing from this call is stored in requestCall.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.api;

import okhttp3.ResponseBody;

import rx.Subscriber;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;
import mg.mapgoo.com.chedaibao.dev.domain.SceneRequest;

public class SceneApi extends BaseModel {
    public void postScene(SceneRequest request, Subscriber<ResponseBody> callback) {
        ApiClient.getInstance().updateRepairProcess(request,callback);
    }
}
