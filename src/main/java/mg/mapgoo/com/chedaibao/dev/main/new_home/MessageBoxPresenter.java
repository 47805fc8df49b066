/*
 * Loads one page of the alarm list through MessageBoxRequest and reports the outcome to a
 * MessageBoxCallback. The HTTP callback reads the whole response body as a string and checks its
 * "error" field. When that field is 0, the full JSON is parsed with Gson into a VLayoutResult for
 * onLayoutLoaded. Otherwise the server's "reason" goes to onLoadFailed. Success reports the
 * isFirst flag, while every failure path reports isRetry instead. The callback may be null, in
 * which case results are dropped.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.content.Context;
import android.util.Log;

import okhttp3.ResponseBody;

import com.network.http.callback.HttpCallback;
import com.google.gson.Gson;

import mg.mapgoo.com.chedaibao.dev.domain.VLayoutResult;
import mg.mapgoo.com.chedaibao.pub.LogUtil;

import org.json.JSONObject;

public class MessageBoxPresenter {

    private MessageBoxCallback callback;
    private MessageBoxRequest request;
    private Context context;

    public MessageBoxPresenter(Context context, MessageBoxCallback callback) {
        this.callback = callback;
        this.context = context;
        this.request = new MessageBoxRequest();
    }

    /**
     * The page number and alarm types are passed through unchanged; isFirst and isRetry are only
     * echoed back to the callback.
     */
    public void fetchMessageBox(String holdId,int page,String alarmTypes,final boolean isFirst,final boolean isRetry){
        request.requestMessageBox(holdId, page,alarmTypes, new HttpCallback(context) {



            @Override
            public void onNext(Object obj) {
                handleResponse((ResponseBody) obj);
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    // A transport error forwards the library's message and the isRetry flag.
                    callback.onLoadFailed(msg, isRetry);
                }
            }

            public void handleResponse(ResponseBody response) {

                try {
                    String result = new String(response.bytes());
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt and getString throw when a key is missing, so a body without "error",
                    // "reason" or "result" ends in the catch block and is treated as a failure.
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    jsonObject.getString("result");
                    if (callback != null) {
                        // The whole JSON text, not only its "result" part, is mapped onto
                        // VLayoutResult.
                        if (error == 0) {
                            //成功
                            VLayoutResult res = new Gson().fromJson(result, VLayoutResult.class);

                            callback.onLayoutLoaded(res,isFirst);

                        } else {
                            callback.onLoadFailed(reason, isRetry);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("---",e.getCause()+":"+e.getStackTrace());
                    if (callback != null) {
                        // Parse failures report an empty message, so the caller cannot tell them
                        // apart by text.
                        callback.onLoadFailed("", isRetry);
                        LogUtil.error("getMessageBoxInfo->Json数据解析异常");
                    }
                }

            }
        });

    }
}
