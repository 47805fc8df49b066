/*
 * Runs the maintenance-record query and reports either a MaintenBean or an error string to a
 * MaintenListener. The reply must hold an int "error" and strings "reason" and "result", since a
 * missing key throws. Success requires error 0 and a non-empty result.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.presenter;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.ResponseBody;

import com.network.http.callback.HttpCallback;
import com.google.gson.Gson;

import mg.mapgoo.com.chedaibao.dev.domain.MaintenBean;
import mg.mapgoo.com.chedaibao.dev.mainten.api.MaintenApi;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.MaintenListener;

import org.json.JSONObject;

/**
 * 维修记录查询Presenter类
 */

public class MaintenPresenter {
    private Context context;
    private MaintenListener maintenListener;
    private MaintenApi maintenApi;

    public MaintenPresenter(Context context, MaintenListener listener) {
        this.context = context;
        this.maintenListener = listener;
        maintenApi = new MaintenApi();
    }
    /**
     * check is forwarded unchanged to the api, which sends it to getOrderListByUserId.
     */
    public void queryMaintenance(String check) {
        maintenApi.queryMaintenance(check, new HttpCallback(context) {
            @Override
            public void onNext(Object o) {
                final ResponseBody response = (ResponseBody) o;
                onResponse(response);
            }

            @Override
            public void onError(String info) {
                maintenListener.onMaintenError(info);
            }

            public void onResponse(ResponseBody response) {
                try {

                    String jsonString = new String(response.bytes());
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    String result = jsonObject.getString("result");
                    // All three conditions must hold. For example,
                    // {"error":0,"reason":"","result":""} fails the result test, and because
                    // reason is also empty, no callback fires.
                    if (error == 0 && maintenListener != null && !TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        // Gson maps the whole body into MaintenBean; result is checked only for
                        // emptiness.
                        MaintenBean maintenBean = gson.fromJson(jsonString, MaintenBean.class);
                        maintenListener.onMaintenInfo(maintenBean);
                    } else {
                        if (!TextUtils.isEmpty(reason))
                        maintenListener.onMaintenError(reason);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception message, which can be null, goes to onMaintenError.
                    maintenListener.onMaintenError(e.getMessage());
                }
            }
        });
    }
}
