/*
 * Fetches one page of the area fence report and gives the view either a parsed OutProvinceAlarm or
 * an error message. loadAlarm passes the page to AlarmRequest2, and the reply arrives at the
 * callback's onNext as a raw response body. handleResponse checks the JSON fields error, reason
 * and result before deciding. Transport errors reach the view with their own text, while parse
 * failures and a nonzero status become fixed messages.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import mg.mapgoo.com.chedaibao.dev.domain.OutProvinceAlarm;

import okhttp3.ResponseBody;
import com.network.http.callback.HttpCallback;

import org.json.JSONObject;

public class AlarmPresenter2 {

    private Context context;
    private AlarmView2 view;
    private AlarmRequest2 request;

    public AlarmPresenter2(Context context, AlarmView2 view) {
        this.context = context;
        this.view = view;
        request = new AlarmRequest2();
    }

    public void loadAlarm(String page) {

        request.requestAlarm(page,new HttpCallback(context) {

            @Override
            public void onNext(Object obj) {
                handleResponse((ResponseBody) obj);
            }

            @Override
            public void onError(String errMsg) {
                view.onAlarmGetedError(errMsg);
            }

            public void handleResponse(ResponseBody res) {

                try {
                    // The whole body is read into one string so it can be parsed twice: once as a
                    // JSONObject for the checks and again by Gson for the view.
                    String result = new String(res.bytes());
                    JSONObject root = new JSONObject(result);
                    int status = root.getInt("error");
                    String tempMsg=root.getString("reason");
                    // Throws when "result" is missing. Such a response reaches the error
                    // callback through the catch.
                    root.getString("result");

                    if (status== 0) {

                        if (view != null) {
                            OutProvinceAlarm list= new Gson().fromJson(result,OutProvinceAlarm.class);
                            view.onAlarmGeted(list);
                        }
                    } else {
                        // Only whether reason is empty matters here; its text is not passed on, so
                        // a nonzero status gives one of two fixed messages.
                        if(!TextUtils.isEmpty(tempMsg)){
                            view.onAlarmGetedError("暂无数据");
                        }else {
                            view.onAlarmGetedError("请求出现异常");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (view != null) {
                        view.onAlarmGetedError("请求出现异常");
                    }
                }

            }
        });

    }

}
