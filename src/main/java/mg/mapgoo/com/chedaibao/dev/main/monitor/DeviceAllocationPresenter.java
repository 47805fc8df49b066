/*
 * Runs the hold-list search and the device transfer for a DeviceAllocationView. Each public method
 * starts a request on its DeviceAllocationModel and passes an HttpCallback whose onNext reads the
 * body as JSON with an error code and a reason. Error 0 counts as success. Any other code sends
 * the reason, or a fixed fallback when it is empty, to the matching error callback. Network errors
 * and parse exceptions reach the same error callback. Every view call is guarded by a null check.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import com.network.http.callback.HttpCallback;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.ResponseBody;

import com.google.gson.Gson;

import mg.mapgoo.com.chedaibao.dev.domain.DeviceAlloBean;

import org.json.JSONObject;

public class DeviceAllocationPresenter {
    private Context context;
    private DeviceAllocationView view;
    private DeviceAllocationModel model;

    public DeviceAllocationPresenter(Context context, DeviceAllocationView view) {
        this.context = context;
        this.view = view;
        this.model = new DeviceAllocationModel();
    }

//    searchHoldList

    public void searchHoldList(String name) {
        // The model adds the logged-in user's hold id, so only the search name comes from here.
        model.searchHoldList(name, new HttpCallback(context) {
            @Override
            public void onNext(Object responseBody) {
                parseHoldList((ResponseBody) responseBody);
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.onSearchHoldListErrror(msg);
                }
            }

            /**
             * 解析搜索到的用户信息
             */
            private void parseHoldList(ResponseBody responseBody) {
                try {
                    // The body is read in full and decoded with the platform default charset.
                    String msg = new String(responseBody.bytes());
                    JSONObject jsonBean = new JSONObject(msg);
                    // getInt and getString throw if error or reason is missing, and that lands in
                    // the catch below.
                    int errNo = jsonBean.getInt("error");
                    String reason = jsonBean.getString("reason");

                    if (view != null) {
                        if (errNo == 0) {
                            // The whole response text, not a nested field, is mapped onto
                            // DeviceAlloBean.
                            DeviceAlloBean bean = new Gson().fromJson(msg, DeviceAlloBean.class);
                            view.onSearchHoldListSuccess(bean);
                        } else {
                            // An empty or null reason from the server is replaced by a fixed
                            // no-results message.
                            if (TextUtils.isEmpty(reason)) {
                                reason = "查无结果";
                            }
                            view.onSearchHoldListErrror(reason);
                        }
                    }
                } catch (Exception e) {
                    // This onError is the callback's own override, so a parse failure reaches
                    // onSearchHoldListErrror with a fixed parse-error message.
                    onError("数据解析异常");
                    e.printStackTrace();
                }
            }
        });
    }

//    transferDevice

    public void transferDevice(String deviceId, String holdId) {
        model.transferDevice(deviceId, holdId, new HttpCallback(context) {
            @Override
            public void onNext(Object responseBody) {
                parseTransferResult((ResponseBody) responseBody);
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.onDeviceTransferError(msg);
                }
            }

            /**
             * 解析调拨结果
             */
            private void parseTransferResult(ResponseBody responseBody) {
                try {
                    String msg = new String(responseBody.bytes());
                    JSONObject jsonBean = new JSONObject(msg);
                    int errNo = jsonBean.getInt("error");
                    String reason = jsonBean.getString("reason");

                    if (view != null) {
                        // Success carries no payload; the view learns only that the transfer went
                        // through.
                        if (errNo == 0) {
                            view.onDeviceTransferSuccess();
                        } else {
                            if (TextUtils.isEmpty(reason)) {
                                // An empty reason here becomes a fixed fallback message for a
                                // failed allocation.
                                reason = "分配失败";
                            }
                            view.onDeviceTransferError(reason);
                        }
                    }
                } catch (Exception e) {
                    onError("数据解析异常");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Delegates to the cancel() inherited by the model.
     */
    public void cancel() {
        this.model.cancel();
    }


}
