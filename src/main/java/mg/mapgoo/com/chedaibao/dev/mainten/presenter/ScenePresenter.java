/*
 * Posts a scene request through SceneApi and turns the JSON reply into a message for the
 * SceneListener. A success message falls back to a fixed text when the server's reason is empty,
 * while a failure is reported only when a reason is present. Network errors reach the listener
 * through onError, which checks the listener for null first.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.presenter;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.ResponseBody;

import com.network.http.callback.HttpCallback;

import mg.mapgoo.com.chedaibao.base.BaseModel;
import mg.mapgoo.com.chedaibao.dev.domain.SceneRequest;
import mg.mapgoo.com.chedaibao.dev.mainten.api.SceneApi;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.SceneListener;

import org.json.JSONObject;

/**
 * 下发场景
 */
public class ScenePresenter extends BaseModel {

    private SceneApi sceneApi;
    private Context context;
    private SceneListener sceneListener;

    public ScenePresenter(Context context, SceneListener sceneListener) {
        this.context = context;
        this.sceneListener = sceneListener;
        sceneApi = new SceneApi();
    }

    public void requestScene(SceneRequest sceneRequest) {
        sceneApi.postScene(sceneRequest, new HttpCallback(context) {
            @Override
            public void onNext(Object o) {
                // The cast relies on onNext receiving a ResponseBody; otherwise ClassCastException
                // is thrown before parsing.
                parseResponse((ResponseBody) o);
            }

            @Override
            public void onError(String ex) {
                if (sceneListener != null) {
                    sceneListener.onErrorMessage(ex);
                }
            }


            public void parseResponse(ResponseBody result) {
                try {
                    String data = new String(result.bytes());
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing error or reason key throws JSONException and ends in the catch
                    // block.
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    if (error == 0) {
                        // Example: {"error":0,"reason":""} produces the fixed success text, while
                        // {"error":0,"reason":"done"} passes "done" through.
                        if (TextUtils.isEmpty(reason)) {
                            sceneListener.onSuccessMessage("操作成功");
                        } else {
                            sceneListener.onSuccessMessage(reason);
                        }
                    } else {
                        // A nonzero error with an empty reason produces no callback.
                        if (!TextUtils.isEmpty(reason)) {
                            sceneListener.onErrorMessage(reason);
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
