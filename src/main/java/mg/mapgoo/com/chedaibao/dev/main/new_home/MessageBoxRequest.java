/*
 * Sends the alarm-list call for a holder, page and alarm types through the shared API client. The
 * returned call is kept in the requestCall field inherited from BaseModel.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import okhttp3.ResponseBody;

import rx.Subscriber;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;

public class MessageBoxRequest extends BaseModel {


    public void requestMessageBox(String holdId,int page,String alarmTypes,Subscriber<ResponseBody> callback){
        requestCall= ApiClient.getInstance().getAlarmList(holdId,page,alarmTypes,callback);
    }

}
