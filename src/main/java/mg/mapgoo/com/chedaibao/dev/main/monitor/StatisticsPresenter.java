/*
 * Loads device statistics and group info for a StatisticsView through a StatisticsModel, reading
 * each reply as JSON with an error code and a reason. Error 0 maps the data with Gson and hands it
 * to the view's show method. Other codes send the reason to the matching error callback. Network
 * errors and parse exceptions use the same error callbacks, and every view call is guarded by a
 * null check.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import com.network.http.callback.HttpCallback;

import android.content.Context;

import okhttp3.ResponseBody;

import com.google.gson.Gson;

import mg.mapgoo.com.chedaibao.dev.domain.DeviceStatisticsBean;
import mg.mapgoo.com.chedaibao.dev.domain.GroupInfoBean;

import org.json.JSONObject;

public class StatisticsPresenter {
    private Context context;
    private StatisticsView view;
    private StatisticsModel model;

    public StatisticsPresenter(Context context, StatisticsView view) {
        this.context = context;
        this.view = view;
        this.model = new StatisticsModel();
    }

//    查询设备统计

    public void loadDeviceStatistics(String deviceId) {
        // The argument, named deviceId here, is sent as the model's holdId.
        model.loadDeviceStatistics(deviceId, new HttpCallback(context) {
            @Override
            public void onNext(Object responseBody) {
                parseDeviceStatistics((ResponseBody) responseBody);
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.onDeviceStatisticsError(msg);
                }
            }

            /**
             * 解析设备的统计数据
             */
            private void parseDeviceStatistics(ResponseBody responseBody) {
                try {
                    String  msg = new String(responseBody.bytes());
                    JSONObject jsonBean = new JSONObject(msg);
                    int errNo = jsonBean.getInt("error");
                    String reason = jsonBean.getString("reason");
                    // result is read before the error code is checked, so a failure reply with no
                    // result key throws and reports the exception message instead of the reason.
                    String result = jsonBean.getString("result");

                    if (errNo == 0) {
                        if (view != null) {
                            // For statistics only the result field is mapped, whereas group info
                            // below maps the whole body.
                            DeviceStatisticsBean bean = new Gson().fromJson(result, DeviceStatisticsBean.class);
                            view.showDeviceStatistics(bean);
                        }
                    } else {
                        if (view != null) {
                            view.onDeviceStatisticsError(reason);
                        }

                    }
                } catch (Exception e) {
                    // The exception message, which may be null, reaches onDeviceStatisticsError
                    // through this callback's own onError.
                    onError(e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

//    查询组详情

    public void loadGroupInfo(String deviceId) {
        // Here too the deviceId argument becomes the hold id that the model sends.
        model.loadGroupInfo(deviceId, new HttpCallback(context) {
            @Override
            public void onNext(Object responseBody) {
                parseGroupInfo((ResponseBody) responseBody);
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.onGroupInfoError(msg);
                }
            }

            private void parseGroupInfo(ResponseBody responseBody) {
                try {
                    String msg = new String(responseBody.bytes());
                    JSONObject jsonBean = new JSONObject(msg);
                    int errNo = jsonBean.getInt("error");
                    String reason = jsonBean.getString("reason");

                    if (errNo == 0) {
                        if (view != null) {
                            // GroupInfoBean is mapped from the full response text.
                            GroupInfoBean bean = new Gson().fromJson(msg, GroupInfoBean.class);
                            view.showGroupInfo(bean);
                        }
                    } else {
                        if (view != null) {
                            view.onGroupInfoError(reason);
                        }
                    }
                } catch (Exception e) {
                    onError(e.getMessage());
                    e.printStackTrace();
                }

            }
        });
    }
}
