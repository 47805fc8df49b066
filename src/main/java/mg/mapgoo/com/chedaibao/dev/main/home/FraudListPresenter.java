/*
 * Fetches anti-fraud alarm data for a FraudRequestBean and gives it to a FraudListView, tagged
 * with a requestId chosen by the caller. FraudListRequest posts the bean. The reply's error then
 * decides whether result is mapped into FraudListResult or reason is reported.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import com.network.http.callback.HttpCallback;

import mg.mapgoo.com.chedaibao.dev.domain.FraudListResult;
import mg.mapgoo.com.chedaibao.dev.domain.FraudRequestBean;

import org.json.JSONObject;

/**
 * 防骗告警列表界面的Presenter
 */

public class FraudListPresenter {
    private FraudListRequest fraudListRequest;
    private FraudListView fraudListView;
    private Context context;

    public FraudListPresenter(Context context, FraudListView fraudListView) {
        this.context = context;
        this.fraudListView = fraudListView;
        fraudListRequest = new FraudListRequest();
    }

    /**
     * requestId is never passed to requestFraudList. The callback captures it and hands it back
     * unchanged with every outcome, so the view can match each reply to the call that made it.
     */
    public void loadFraudList(FraudRequestBean bean, int requestId) {
        fraudListRequest.requestFraudList(bean, new HttpCallback(context) {
            @Override
            public void onSuccess(Object o) {
                parseResponse((okhttp3.ResponseBody) o);
            }

            @Override
            public void onError(String message) {
                if(fraudListView != null){
                    fraudListView.onAntiFrandDataGetError(message ,requestId);
                }
            }

            public void parseResponse(okhttp3.ResponseBody o) {
                try {
                    String string = new String(o.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    // result is read before the branch, so if it is missing the code throws and
                    // reports 数据格式异常 through onError.
                    String result = jsonObject.getString("result");
                    if(fraudListView != null) {
                        if (error == 0) {
                            Gson gson = new Gson();
                            FraudListResult properties = gson.fromJson(result, FraudListResult.class);
                            fraudListView.onAntiFrandDataGeted(properties, requestId);
                        } else {
                            // With a nonzero error and an empty or null reason, neither view
                            // callback runs.
                            if (!TextUtils.isEmpty(reason)) {
                                fraudListView.onAntiFrandDataGetError(reason, requestId);
                            }
                        }
                    }
                } catch (Exception e) {

                    // onError(String) passes this text on with the same requestId.
                    onError("数据格式异常");
                    e.printStackTrace();
                }
            }
        });
    }
}
