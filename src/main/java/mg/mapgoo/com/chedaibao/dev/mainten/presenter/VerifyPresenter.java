/*
 * Checks a key/value pair through DevicePairQueryApi and reports pass or fail to a VerifyListener.
 * Only the error code decides the outcome: 0 means verified, and no payload is read. Any other
 * code reports the server's reason when it is not empty. Network failures go straight to the
 * listener's error method.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.presenter;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.ResponseBody;

import com.network.http.callback.HttpCallback;

import mg.mapgoo.com.chedaibao.dev.mainten.api.DevicePairQueryApi;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.VerifyListener;

import org.json.JSONObject;

/**
 * 校验
 */
public class VerifyPresenter {

    private DevicePairQueryApi verifyApi;
    private Context context;
    private VerifyListener verifyListener;

    public VerifyPresenter(Context context, VerifyListener verifyListener) {
        this.context = context;
        this.verifyListener = verifyListener;
        verifyApi = new DevicePairQueryApi();
    }

    /**
     * 校验车牌号和编号
     */
    public void verifyDevice(String key, String value) {
        verifyApi.queryByDevicePair(key, value, new HttpCallback(context) {
            @Override
            public void onNext(Object o) {
                // The cast relies on onNext receiving a ResponseBody; otherwise ClassCastException
                // is thrown before parsing.
                parseResponse((ResponseBody) o);
            }

            @Override
            public void onError(String ex) {
                verifyListener.onVerifyError(ex);
            }

            public void parseResponse(ResponseBody result) {
                try {
                    String data = new String(result.bytes());
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing error or reason key throws JSONException and ends in the catch
                    // block, even when verification itself succeeded.
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    //如果error为0，说明校验成功，否则报错
                    if (error == 0) {
                        verifyListener.onVerifyInfoSuccess();
                    } else {
                        // Example: {"error":3,"reason":""} triggers neither listener method.
                        if (!TextUtils.isEmpty(reason)) {
                            //error不为0且reason不为空时，直接展示
                            verifyListener.onVerifyError(reason);
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Parse and read failures are handed to the callback's onError with the
                    // exception.
                    onError(ex);
                }
            }
        });
    }
}
