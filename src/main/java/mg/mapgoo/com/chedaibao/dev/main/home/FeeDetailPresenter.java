/*
 * Fetches the fee details for one object id and delivers them to a FeeDetailView. loadFeeDetail
 * gives ToFeeDetailModel an HttpCallback. The reply's error code decides between success and
 * error, and on success Gson maps only the result member into a ToFeeDetailBean.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.content.Context;

import com.google.gson.Gson;

import com.network.http.callback.HttpCallback;

import mg.mapgoo.com.chedaibao.dev.domain.ToFeeDetailBean;

import org.json.JSONObject;

/**
 * 详细费用界面presenter
 */

public class FeeDetailPresenter {
    private Context context;
    private FeeDetailView feeDetailView;
    private ToFeeDetailModel feeDetailModel;

    public FeeDetailPresenter(Context context, FeeDetailView feeDetailView) {
        this.context = context;
        this.feeDetailView = feeDetailView;
        feeDetailModel = new ToFeeDetailModel();
    }

    public void loadFeeDetail(String objectId) {
        feeDetailModel.requestToFee(objectId, new HttpCallback(context) {
            @Override
            public void onSuccess(Object o) {
                parseResponse((okhttp3.ResponseBody) o);
            }

            @Override
            public void onError(String message) {
                // The null check covers transport errors and also the catch block's fallback
                // message, since both come through here.
                if (feeDetailView != null) {
                    feeDetailView.onFeeDatailDataError(message);
                }
            }

            public void parseResponse(okhttp3.ResponseBody o) {
                try {
                    String string = new String(o.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    // result is read before error is checked, so a reply without a result key
                    // throws and reports 数据解析异常 even when error is nonzero. A nested JSON object
                    // is returned here as its JSON text, which Gson then parses.
                    String result = jsonObject.getString("result");
                    if (error == 0) {
                        if (feeDetailView != null) {
                            Gson gson = new Gson();
                            ToFeeDetailBean properties = gson.fromJson(result, ToFeeDetailBean.class);
                            feeDetailView.onFeeDetailDataGeted(properties);
                        }
                    } else {
                        feeDetailView.onFeeDatailDataError(reason);
                    }
                } catch (Exception e) {
                    // Calling the overridden onError(String) sends parse failures down the same
                    // null-checked path as transport errors.
                    onError("数据解析异常");
                    e.printStackTrace();
                }
            }
        });
    }
}
