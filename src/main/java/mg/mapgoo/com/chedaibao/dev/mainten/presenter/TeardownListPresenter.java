/*
 * Fetches a device list for a key/value pair through PairQueryApi and reports it to a
 * TeardownListListener. Gson maps the whole reply text, envelope included, onto TeardownListBean,
 * so the bean's fields follow the top-level JSON layout rather than a nested result field. Network
 * errors and replies with a nonzero error code both end in onGetError.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.presenter;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.ResponseBody;

import com.network.http.callback.HttpCallback;
import com.google.gson.Gson;

import mg.mapgoo.com.chedaibao.dev.domain.TeardownListBean;
import mg.mapgoo.com.chedaibao.dev.mainten.api.PairQueryApi;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.TeardownListListener;

import org.json.JSONObject;

/**
 * 解绑设备列表
 */
public class TeardownListPresenter  {

    private PairQueryApi teardownApi;
    private Context context;
    private TeardownListListener teardownListener;

    public TeardownListPresenter(Context context, TeardownListListener teardownListener) {
        this.context = context;
        this.teardownListener = teardownListener;
        teardownApi = new PairQueryApi();
    }

    /**
     * 获取解绑的设备列表
     */
    public void queryTeardownList(String key, String value) {
        teardownApi.queryByTwoKeys(key, value, new HttpCallback(context) {
            @Override
            public void onNext(Object o) {
                // The cast relies on onNext receiving a ResponseBody; otherwise ClassCastException
                // is thrown before parsing.
                parseResponse((ResponseBody) o);
            }

            @Override
            public void onError(String ex) {
                teardownListener.onGetError(ex);
            }


            public void parseResponse(ResponseBody result) {
                try {
                    String data = new String(result.bytes());
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing error or reason key throws JSONException and ends in the catch
                    // block.
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    // The error check and the listener check are combined, so both must hold for
                    // the list to be delivered; otherwise the else branch runs.
                    if (error == 0 && teardownListener != null) {
                        Gson gson = new Gson();
                        // Gson parses data, the full response, not a result field.
                        TeardownListBean teardownListBean = gson.fromJson(data, TeardownListBean.class);
                        teardownListener.onGetDeviceList(teardownListBean);
                    } else {
                        // Example: {"error":2,"reason":""} skips both listener methods, so the
                        // caller gets no callback.
                        if (!TextUtils.isEmpty(reason)) {
                            teardownListener.onGetError(reason);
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
