package mg.mapgoo.com.chedaibao.dev.main.new_home;

import okhttp3.ResponseBody;

import rx.Subscriber;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;

/**
 * Stores each issued call in the inherited requestCall field. A new request overwrites the
 * previous one.
 */
public class MessageBoxRequest extends BaseModel {


    public void requestMessageBox(String rbUserId,int rbPage,String token,Subscriber<ResponseBody> callback){
        requestCall= ApiClient.getInstance().getAlarmList(rbUserId,rbPage,token,callback);
    }

}
