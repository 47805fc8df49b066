package mg.mapgoo.com.chedaibao.dev.main.home;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;

import okhttp3.ResponseBody;
import rx.Subscriber;

public class AlarmRequest2 extends BaseModel{

    /**
     * The page goes to the area fence report call. The Subscriber receives the raw response body.
     */
    public void requestAlarm(String page , Subscriber<ResponseBody> callback){
        requestCall= ApiClient.getInstance().getAreaFenceReport(page,callback);
    }
}
