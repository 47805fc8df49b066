/*
 * Runs two network requests through TeardownApi: a key/value install-info query and a teardown
 * (uninstall) post. Each request gets an anonymous HttpCallback whose onNext reads the
 * ResponseBody as a JSON envelope with error and reason fields, then forwards the outcome to the
 * shared InstallListener. Network failures arrive through onError, which passes the message to the
 * listener's matching error method. The listener is null-checked before every callback in this
 * class, so a presenter built with a null listener drops every result.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.presenter;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.ResponseBody;

import com.network.http.callback.HttpCallback;
import com.google.gson.Gson;

import mg.mapgoo.com.chedaibao.dev.domain.InstallDeviceInfo;
import mg.mapgoo.com.chedaibao.dev.domain.TeardownRequest;
import mg.mapgoo.com.chedaibao.dev.mainten.api.TeardownApi;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.InstallListener;

import org.json.JSONObject;

/**
 * 解绑设备
 */
public class InstallPresenter {

    private TeardownApi installApi;
    private Context context;
    private InstallListener installListener;

    public InstallPresenter(Context context, InstallListener installListener) {
        this.context = context;
        this.installListener = installListener;
        installApi = new TeardownApi();
    }

    /**
     * 查询对象安装信息
     */
    public void queryInstallInfo(String key, String value) {
        installApi.queryByKeyPair(key, value, new HttpCallback(context) {
            @Override
            public void onNext(Object o) {
                // The cast relies on onNext receiving a ResponseBody; any other type throws
                // ClassCastException before parsing starts.
                parseResponse((ResponseBody) o);
            }

            @Override
            public void onError(String ex) {
              if(installListener!=null){
                  installListener.onQueryObjectInstallError(ex);
              }
            }


            public void parseResponse(ResponseBody result) {
                try {
                    // bytes() reads the whole body, and new String decodes it with the platform
                    // default charset.
                    String data = new String(result.bytes());
                    JSONObject jsonObject = new JSONObject(data);
                    // getInt and getString throw JSONException when a key is missing, so an
                    // envelope without error, reason or result ends in the catch block.
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    // The result value is taken as text and parsed a second time by Gson below.
                    String result1 = jsonObject.getString("result");
                    if (installListener!=null) {
                        // Example: {"error":0,"reason":"","result":{...}} maps the result text
                        // onto InstallDeviceInfo and calls onQueryObjectInstallSuccess.
                        if(error==0){
                            Gson gson = new Gson();
                            InstallDeviceInfo deviceInfo = gson.fromJson(result1, InstallDeviceInfo.class);
                            installListener.onQueryObjectInstallSuccess(deviceInfo);
                        }else {
                            // A nonzero error with an empty or null reason reaches no listener
                            // method, so the caller gets no callback at all.
                            if(!TextUtils.isEmpty(reason)){
                                installListener.onQueryObjectInstallError(reason);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Parse failures, including JSON errors and read errors from bytes(), are
                    // handed to the callback's onError with the exception.
                    onError(ex);
                }
            }
        });
    }

    /**
     * 卸载设备
     */
    public void uninstallDevice(TeardownRequest teardownRequest) {
        // The teardown reply carries no payload that is used here; only the error code and reason
        // decide the outcome.
        installApi.postTeardown(teardownRequest, new HttpCallback(context) {
            @Override
            public void onNext(Object o) {
                parseResponse((ResponseBody) o);
            }

            @Override
            public void onError(String ex) {
                if(installListener!=null){
                    installListener.onUninstallDeviceError(ex);
                }
            }


            public void parseResponse(ResponseBody result) {
                try {
                    String data = new String(result.bytes());
                    JSONObject jsonObject = new JSONObject(data);
                    int error = jsonObject.getInt("error");
                    // No result key is read, so a reply holding just error and reason parses
                    // fully.
                    String reason = jsonObject.getString("reason");
                    if (installListener!=null) {
                        if(error==0){
                            installListener.onUninstallDeviceSuccess();
                        }else {
                            // As in the query path, a nonzero error with an empty reason produces
                            // no callback.
                            if(!TextUtils.isEmpty(reason)){
                                installListener.onUninstallDeviceError(reason);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Here a parse failure goes through the overridden onError(String), so the
                    // listener receives this fixed text instead of the exception.
                    onError("数据解析失败");
                }
            }
        });
    }
}
