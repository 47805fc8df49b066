/*
 * Runs InstallCheckApi requests and reports parsed results to a single InstallCheckListener.
 * checkInstallData maps a successful reply to WeekInstallBean.ObjectDataResponseBean.
 * queryInstallState echoes the caller's position to onInstallStateOk and onIstallStateDataGetError
 * so the listener can match a result to a list position. Each parse reads the int "error" from the
 * body, and 0 means success. release forwards to the api's cancel.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.presenter;

import android.content.Context;

import okhttp3.ResponseBody;

import com.network.http.callback.HttpCallback;
import com.google.gson.Gson;

import mg.mapgoo.com.chedaibao.dev.domain.CheckInstallState;
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;
import mg.mapgoo.com.chedaibao.dev.mainten.api.InstallCheckApi;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.InstallCheckListener;

import org.json.JSONObject;

/**
 * 安装检测的Presenter类
 */

public class InstallCheckPresenter {
    private Context context;
    private InstallCheckListener installStateListener;
    private InstallCheckApi installApi;

    /**
     * The listener is stored as given; onError and the catch blocks call it with no null check, so
     * a non-null listener is expected.
     */
    public InstallCheckPresenter(Context context, InstallCheckListener listener) {
        this.context = context;
        this.installStateListener = listener;
        installApi = new InstallCheckApi();
    }

    /**
     * 通过imei查询安装数据
     * @param imei 车辆的imei号
     */
    public void checkInstallData(String imei) {
        installApi.checkInstallData(imei, new HttpCallback(context) {
            @Override
            public void onNext(Object o) {
                final ResponseBody response = (ResponseBody) o;
                onResponse(response);
            }

            @Override
            public void onError(String info) {
                installStateListener.onInstallCheckDataError(info);
            }

            public void onResponse(ResponseBody response) {
                try {

                    String jsonString = new String(response.bytes());
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int error = jsonObject.getInt("error");
                    // reason is required: a missing key throws and the exception message is
                    // reported instead.
                    String reason = jsonObject.getString("reason");
                    if (installStateListener != null) {
                        if (error == 0) {
                            Gson gson = new Gson();
                            // The whole body, not a result field, is mapped to the nested
                            // ObjectDataResponseBean type.
                            WeekInstallBean.ObjectDataResponseBean dataBean=gson.fromJson(jsonString,WeekInstallBean.ObjectDataResponseBean.class);
                            installStateListener.onInstallCheckDataGetSuccess(dataBean);
                        } else {
                            installStateListener.onInstallCheckDataError(reason);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions are reported even when installStateListener was null-checked
                    // above.
                    installStateListener.onInstallCheckDataError(e.getMessage());
                }
            }
        });
    }

    /**
     * 查询指定主键的安装状态数据结果
     * @param optionID 主键
     * @param position 回传给监听者的位置
     */
    public void queryInstallState(final String optionID, final int position) {
        // position is final so the anonymous callback can capture it, and it is echoed back
        // unchanged; for example, queryInstallState(id, 3) with error 0 ends in
        // onInstallStateOk(3).
        installApi.queryInstallState(optionID, new HttpCallback(context) {
            @Override
            public void onNext(Object o) {
                final ResponseBody response = (ResponseBody) o;
                onResponse(response);
            }

            @Override
            public void onError(String info) {
                installStateListener.onInstallStateGetError(info);
            }

            public void onResponse(ResponseBody response) {
                try {

                    String jsonString = new String(response.bytes());
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // Only error is read here; unlike checkInstallData, reason is not required.
                    int error = jsonObject.getInt("error");

                    if (installStateListener != null) {
                        // Success carries no data, only the position. Any nonzero code is treated
                        // as an abnormal result whose details come from the whole body as
                        // CheckInstallState.
                        if (error == 0) {
                            installStateListener.onInstallStateOk(position);
                        } else {
                            Gson gson = new Gson();
                            CheckInstallState checkInstallState = gson.fromJson(jsonString, CheckInstallState.class);
                            installStateListener.onIstallStateDataGetError(checkInstallState, position);
                        }
                    }

                } catch (Exception e) {
                    // The exception path carries only the message, not the position, so the
                    // listener cannot tell which entry it belongs to.
                    installStateListener.onInstallStateGetError(e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Delegates to cancel on the InstallCheckApi instance, a method inherited from BaseModel.
     */
    public void release() {
        installApi.cancel();
    }
}
