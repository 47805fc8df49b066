/*
 * Requests the per-type alarm counts for a given time through ApiClient, keeping the returned
 * handle in the inherited call field.
 */
package mg.mapgoo.com.chedaibao.dev.main.alarm;

import okhttp3.ResponseBody;

import rx.Subscriber;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;

public class AlarmSummaryModel extends BaseModel {
    public void requestSummary(String time, Subscriber<ResponseBody> callback) {
        call = ApiClient.getInstance().getHisAlarmSummary(time, callback);
    }
}
