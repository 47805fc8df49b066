/*
 * Starts the two alarm HTTP calls through the shared ApiClient instance and passes the caller's
 * subscriber along.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import mg.mapgoo.com.chedaibao.base.BaseModel;
import mg.mapgoo.com.chedaibao.api.ApiClient;

public class AlarmRequest extends BaseModel {

    public void requestImportAlarm(rx.Subscriber<okhttp3.ResponseBody> callback) {

        // Each method overwrites the inherited requestCall, so it holds only the latest call.
        requestCall = ApiClient.getInstance().getAlarmInfoTop(callback);
    }

    /**
     *特别关注的请求
     */
    public void requestSpecialAttention(rx.Subscriber<okhttp3.ResponseBody> callback) {
        requestCall = ApiClient.getInstance().getAttention( callback);
    }
}
