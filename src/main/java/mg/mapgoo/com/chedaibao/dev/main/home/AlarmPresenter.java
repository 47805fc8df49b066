/*
 * Loads two alarm lists for the home screen, important alarms and special-attention items, and
 * hands each one to an AlarmView. Each load method gives AlarmRequest an HttpCallback, and
 * AlarmRequest starts the call. The reply body is read as JSON and its integer error and string
 * reason are checked. On error 0, Gson maps the whole reply text to a bean for the view; a nonzero
 * error sends reason to the matching error callback.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;

import com.network.http.callback.HttpCallback;

import mg.mapgoo.com.chedaibao.dev.domain.ImportAlarmBean;
import mg.mapgoo.com.chedaibao.dev.domain.SpecialAttentionBean;

import org.json.JSONObject;

public class AlarmPresenter {
    /**
     * Created once in the constructor and reused by both loads, so each load reassigns the
     * requestCall that it inherits.
     */
    private AlarmRequest alarmRequest;
    private Context context;
    private AlarmView alarmView;

    public AlarmPresenter(Context context, AlarmView alarmView) {
        this.context = context;
        this.alarmView = alarmView;
        alarmRequest = new AlarmRequest();
    }
    /**
     * Both failure paths end in showImportAlarmError: a transport failure through onError with its
     * message, and a nonzero error code through reason. A parse exception only prints its stack
     * trace, so the view gets no callback.
     */
    public void loadImportAlarm( ) {
        alarmRequest.requestImportAlarm(new HttpCallback(context) {
            @Override
            public void onSuccess(Object o) {
               parseResponse((okhttp3.ResponseBody) o);
            }

            @Override
            public void onError(String message) {
                alarmView.showImportAlarmError(message);
                Log.e(ImagePicker.TAG,message);
            }

            public void parseResponse(okhttp3.ResponseBody o) {
                try {
                    // bytes() reads the whole body at once. The text is decoded with the platform
                    // default charset and kept, because Gson parses it again below.
                    String string = new String(o.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    // getInt and getString throw when error or reason is absent, so a reply that
                    // lacks either ends in the catch block, even when error would have been 0.
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    if (error == 0) {
                        if (alarmView != null) {
                            Gson gson = new Gson();
                            // Unlike the other presenters here, Gson maps the whole reply string
                            // and not its result member, so ImportAlarmBean's field names are
                            // looked up among the reply's top-level keys.
                            ImportAlarmBean properties = gson.fromJson(string, ImportAlarmBean.class);
                            alarmView.showImportAlarm(properties);
                        }
                    } else {
                        alarmView.showImportAlarmError(reason);
                        Log.e(ImagePicker.TAG,"onNext"+reason);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Follows the same flow as loadImportAlarm, with SpecialAttentionBean and the
     * special-attention callbacks, and logs nothing on failure.
     */
    public void loadSpecialAttention( ) {
        alarmRequest.requestSpecialAttention(new HttpCallback(context) {
            @Override
            public void onSuccess(Object o) {
                parseResponse((okhttp3.ResponseBody) o);
            }

            @Override
            public void onError(String message) {
                alarmView.showSpecialAttentionError(message);
            }

            public void parseResponse(okhttp3.ResponseBody o) {
                try {
                    String string = new String(o.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    if (error == 0) {
                        if (alarmView != null) {
                            Gson gson = new Gson();
                            SpecialAttentionBean properties = gson.fromJson(string, SpecialAttentionBean.class);
                            alarmView.showSpecialAttention(properties);
                        }
                    } else {
                        alarmView.showSpecialAttentionError(reason);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
    }
}
