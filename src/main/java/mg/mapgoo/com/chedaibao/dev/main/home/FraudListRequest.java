/*
 * Posts a FraudRequestBean through ApiClient.postAntiFraud and keeps the returned call in the
 * inherited requestCall, so a new request replaces the stored one.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import mg.mapgoo.com.chedaibao.dev.domain.FraudRequestBean;

import mg.mapgoo.com.chedaibao.base.BaseModel;
import mg.mapgoo.com.chedaibao.api.ApiClient;

/**
 * 防骗告警信息的数据请求
 */

public class FraudListRequest extends BaseModel {


    public void requestFraudList(FraudRequestBean bean, rx.Subscriber<okhttp3.ResponseBody> callback) {
        requestCall = ApiClient.getInstance().postAntiFraud(bean, callback);
    }

}
