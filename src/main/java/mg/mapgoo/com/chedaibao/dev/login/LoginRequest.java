package mg.mapgoo.com.chedaibao.dev.login;

import b.ac;

import d.j;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;

public class LoginRequest extends BaseModel {

    /**
     * 执行登录请求
     */
    public void login(String name, String pass, String models, j<ac> callback) {
        requestCall = ApiClient.getInstance().login(name, pass, models, callback);
    }

    public void fetchJPushAlias(int alisaType, j<ac> callback) {
        requestCall = ApiClient.getInstance().subscribePush(alisaType, callback);
    }
}
