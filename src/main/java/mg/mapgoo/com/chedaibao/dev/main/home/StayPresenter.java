/*
 * Loads one page of stay data. loadStay asks StayModel to start the request, and an HttpCallback
 * parses the raw response body and reports to the StayCallback given at construction. The body
 * must be a JSON envelope with error, reason and result keys. An error of 0 means result is parsed
 * by Gson into a StayBean; any other value produces an error message instead.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import com.network.http.callback.HttpCallback;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import mg.mapgoo.com.chedaibao.dev.domain.StayBean;

import org.json.JSONObject;

public class StayPresenter {

    private Context context;
    private StayModel model;
    private StayCallback callback;

    public StayPresenter(Context context, StayCallback callback) {
        this.context = context;
        this.callback = callback;
        model = new StayModel();
    }

    public void loadStay(String page) {
        model.requestStay(page, new HttpCallback(context) {
            @Override
            public void onNext(Object o) {
                okhttp3.ResponseBody response = (okhttp3.ResponseBody) o;
                parseResponse(response);
            }

            @Override
            public void onError(String error) {
                callback.onGetedError(error);
            }

            private void parseResponse(okhttp3.ResponseBody response) {
                try {
                    // Reads the whole body once; new String(bytes) decodes it with the platform
                    // default charset.
                    byte[] bytes = response.bytes();
                    String responseStr = new String(bytes);
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // getInt and getString throw when a key is missing, so all three keys must be
                    // present even on errors. If one is missing, the exception lands in the catch
                    // block and produces the generic message.
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    String resultStr = jsonObject.getString("result");
                    if (error == 0) {
                        if (callback != null) {
                            Gson gson = new Gson();
                            StayBean result = gson.fromJson(resultStr, StayBean.class);
                            callback.onGetedSuccess(result);
                        }
                    } else {
                        // Uses the server's reason when it has text, otherwise a fixed fallback.
                        if (!TextUtils.isEmpty(reason)) {
                            callback.onGetedError(reason);
                        } else {
                            callback.onGetedError("请求出现异常");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onGetedError("请求出现异常");
                }
            }
        });
    }

}
