/*
 * Sends home and work address edits and reverse-geocode queries through FraudEditModel, and
 * reports each outcome to a FraudAddressView. Each of the three methods builds an HttpCallback
 * whose parseResponse reads the body as JSON and branches on its integer error. The two edit
 * methods share onFraudAddressEditSuccess and onFraudAddressEditError, so the callback alone does
 * not say which address changed. Every call to the view is guarded by a null check, and parse
 * exceptions fall back to onError with a fixed message.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import com.network.http.callback.HttpCallback;

import mg.mapgoo.com.chedaibao.dev.domain.FraudEditRequest;
import mg.mapgoo.com.chedaibao.dev.domain.ReCodeLocation;

import org.json.JSONObject;

/**
 * 防骗地址的 代理 用于管理 家庭住址的增改，工作地址的增改，以及地址反查，根据经纬度获取具体地址信息
 */

public class FraudAddressPresenter {
    private FraudAddressView addressView;
    private Context context;
    /**
     * One FraudEditModel serves all three calls, so each call replaces its requestCall.
     */
    private FraudEditModel addressModel;

    public FraudAddressPresenter(Context context, FraudAddressView addressView) {
        this.addressView = addressView;
        this.context = context;
        addressModel = new FraudEditModel();
    }

    /**
     * Changes the work address through editVisitWorkAddr. Only error 0 is needed for success.
     */
    public void editWorkAddress(FraudEditRequest location) {
        addressModel.editWorkAddress(location, new HttpCallback(context) {
            @Override
            public void onSuccess(Object o) {
                parseResponse((okhttp3.ResponseBody) o);
            }

            @Override
            public void onError(String message) {
                // Transport failures pass the callback's message straight to the view. When there
                // is no view, the message is dropped.
                if (addressView != null)
                    addressView.onFraudAddressEditError(message);
            }

            public void parseResponse(okhttp3.ResponseBody o) {

                try {
                    String string = new String(o.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    // Only error is read here. The server's reason is ignored, and a nonzero code
                    // always shows the fixed text 地址修改失败. A reply without error throws and ends in
                    // the catch block.
                    int error = jsonObject.getInt("error");
                    if (addressView != null) {
                        if (error == 0) {
                            addressView.onFraudAddressEditSuccess();
                        } else {
                            addressView.onFraudAddressEditError("地址修改失败");
                        }
                    }
                } catch (Exception e) {
                    // onError(String) leads to onFraudAddressEditError, so to the view a parse
                    // failure looks the same as a failed edit.
                    onError("数据解析异常");
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Changes the home address through editVisitHomeAddr. The response is handled the same way as
     * in editWorkAddress.
     */
    public void editHomeAddress(FraudEditRequest location) {
        addressModel.editHomeAddress(location, new HttpCallback(context) {
            @Override
            public void onSuccess(Object o) {
                parseResponse((okhttp3.ResponseBody) o);
            }

            @Override
            public void onError(String message) {
                if (addressView != null)
                    addressView.onFraudAddressEditError(message);
            }

            public void parseResponse(okhttp3.ResponseBody o) {

                try {
                    String string = new String(o.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    int error = jsonObject.getInt("error");
                    if (addressView != null) {
                        if (error == 0) {
                            addressView.onFraudAddressEditSuccess();
                        } else {
                            addressView.onFraudAddressEditError("地址修改失败");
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
     * 根据经纬度获取具体的反编码地址
     */
    public void reverseGeocode(String location) {
        addressModel.queryReverseAddress(location, new HttpCallback(context) {
            @Override
            public void onSuccess(Object o) {
                parseResponse((okhttp3.ResponseBody) o);
            }

            @Override
            public void onError(String message) {
                if (addressView != null)
                    addressView.onReverseAddressFailed(message);
            }

            // Unlike the edits, this reply must carry both reason and result. A missing key
            // throws, and through onError the view's onReverseAddressFailed receives 数据解析异常.
            public void parseResponse(okhttp3.ResponseBody o) {
                try {
                    String string = new String(o.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    String result = jsonObject.getString("result");
                    if (addressView != null) {
                        // Success needs error 0 and a non-empty result. For example, error 0 with
                        // result "" falls to the else branch, which shows reason or, when reason
                        // is also empty, 地址解析出现问题.
                        if (error == 0 && !TextUtils.isEmpty(result)) {
                            ReCodeLocation reCodeLocation = new Gson().fromJson(result, ReCodeLocation.class);
                            addressView.onReverseAddressSuccess(reCodeLocation);
                        } else {
                            String msg = TextUtils.isEmpty(reason) ? "地址解析出现问题" : reason;
                            addressView.onReverseAddressFailed(msg);
                        }
                    }

                } catch (Exception e) {
                    onError("数据解析异常");
                    e.printStackTrace();
                }

            }
        });
    }
}
