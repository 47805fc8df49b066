/*
 * Sends an investigation report through the shared ApiClient's submitLenderVisit call and stores
 * the returned call in requestCall, which comes from BaseModel.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;
import mg.mapgoo.com.chedaibao.dev.domain.InvestigateBean;

import okhttp3.ResponseBody;
import rx.Subscriber;

public class InvestigateRequest extends BaseModel{
    public void requestInvestigate(InvestigateBean bean, Subscriber<ResponseBody> callback){
        requestCall= ApiClient.getInstance().submitLenderVisit(bean,callback);
    }

}
