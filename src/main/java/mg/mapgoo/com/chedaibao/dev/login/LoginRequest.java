/*
 * Issues login and push-subscription calls through the shared ApiClient and keeps the returned
 * call in requestCall from BaseModel; each new request replaces the one stored before.
 */
package mg.mapgoo.com.chedaibao.dev.login;

import okhttp3.ResponseBody;

import rx.Subscriber;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;

public class LoginRequest extends BaseModel {

    /**
     * 执行登录请求
     */
    public void login(String name, String pass, String models, Subscriber<ResponseBody> callback) {
        requestCall = ApiClient.getInstance().login(name, pass, models, callback);
    }

    public void fetchJPushAlias(int alisaType, Subscriber<ResponseBody> callback) {
        requestCall = ApiClient.getInstance().subscribePush(alisaType, callback);
    }
}
