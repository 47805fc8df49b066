/*
 * Saves a renewal through RenewSaveRequest and tells a RenewView whether it succeeded. The reply
 * body is parsed as JSON. An error value of 0 means success, and any other value or failure
 * becomes an error message for the view.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.content.Context;
import android.text.TextUtils;

import mg.mapgoo.com.chedaibao.dev.domain.RenewRequest;

import okhttp3.ResponseBody;
import com.network.http.callback.HttpCallback;

import org.json.JSONObject;

public class RenewPresenter {

    private Context context;
    private RenewView view;
    private RenewSaveRequest request;

    public RenewPresenter(Context context, RenewView view) {
        this.context = context;
        this.view = view;
        request = new RenewSaveRequest();
    }

    public void saveRenew(RenewRequest renewRequest) {

        request.requestRenew(renewRequest, new HttpCallback(context) {

            @Override
            public void onNext(Object list) {
                handleResponse((ResponseBody) list);
            }

            @Override
            public void onError(String errMsg) {
                if (view != null)
                    view.onRenewalSaveError(errMsg);
            }

            // A missing error or reason field, or a body that is not JSON, ends in the catch.
            public void handleResponse(ResponseBody res) {

                try {
                    String result = new String(res.bytes());
                    JSONObject root = new JSONObject(result);
                    int status = root.getInt("error");
                    String tempMsg=root.getString("reason");
                    if (view != null) {
                        if (status== 0) {
                             view.onRenewalSaveSuccess();
                        } else {
                            // Prefers the server's reason; an empty reason falls back to a fixed
                            // message.
                            String msg = TextUtils.isEmpty(tempMsg)?"续费失败":tempMsg;
                            view.onRenewalSaveError(msg);
                        }
                    }
                } catch (Exception e) {
                    // Parse failures reuse onError, so the view gets that parse-error text only
                    // when the view is non-null.
                    onError("数据解析异常");
                    e.printStackTrace();
                }
            }
        });

    }

}
