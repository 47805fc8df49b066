/*
 * Loads the anti-fraud description of one vehicle and passes it to a FraudDescView. loadFraudDesc
 * gives FraudDescRequest an HttpCallback. Its parseResponse reads error, reason and result, maps
 * result into FraudDescBean with Gson on error 0, and otherwise sends an error text.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import com.network.http.callback.HttpCallback;

import mg.mapgoo.com.chedaibao.dev.domain.FraudDescBean;

import org.json.JSONObject;

public class FraudDescPresenter {
    private Context context;
    private FraudDescView fraudDescView;
    private FraudDescRequest fraudDescRequest;

    public FraudDescPresenter(Context context, FraudDescView fraudDescView) {
        this.context = context;
        this.fraudDescView = fraudDescView;
        fraudDescRequest = new FraudDescRequest();
    }

    /**
     * Loads the anti-fraud description for vehicleId. When the view is set, every path, including
     * parse exceptions, reports to it.
     */
    public void loadFraudDesc(int vehicleId) {
        fraudDescRequest.requestFraudDesc(vehicleId, new HttpCallback(context) {
            @Override
            public void onSuccess(Object o) {
                parseResponse((okhttp3.ResponseBody) o);
            }

            @Override
            public void onError(String message) {
                // Guarded here, so the catch block's call to onError also does nothing when there
                // is no view.
                if(fraudDescView!= null){
                    fraudDescView.onGetAntiFraudDescError(message);
                }
            }

            public void parseResponse(okhttp3.ResponseBody o) {

                try {
                    String string = new String(o.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    // All three keys are read before branching, so a reply missing result throws,
                    // even with a nonzero error, and reports 数据格式异常.
                    String result = jsonObject.getString("result");
                    if(fraudDescView!= null) {
                        if (error == 0) {
                            Gson gson = new Gson();
                            FraudDescBean properties = gson.fromJson(result, FraudDescBean.class);
                            fraudDescView.onGetAntiFraudDescSccess(properties);
                        } else {
                            // For a nonzero error, reason is shown when it is non-empty. An empty
                            // or null reason becomes 暂无数据, so the view always gets some text in
                            // this branch.
                            if (!TextUtils.isEmpty(reason)) {
                                fraudDescView.onGetAntiFraudDescError(reason);
                            } else {
                                fraudDescView.onGetAntiFraudDescError("暂无数据");
                            }
                        }
                    }
                } catch (Exception e) {
                    // The parse-failure text here is 数据格式异常, as in FraudListPresenter.
                    onError("数据格式异常");
                    e.printStackTrace();
                }
            }
        });
    }
}
