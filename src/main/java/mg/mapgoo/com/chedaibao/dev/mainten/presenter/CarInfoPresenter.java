/*
 * Runs CarInfoApi requests and turns each JSON reply into listener callbacks. Every request uses
 * an anonymous HttpCallback whose onNext casts the result to ResponseBody and passes it to a local
 * onResponse. That method reads the whole body, requires an int "error" and a string "reason", and
 * treats error 0 as success. Which listeners are present depends on the constructor used. The car
 * query notifies carInfoListener and imeiListener when each is set, the device query notifies only
 * deviceListener, and the save, install-post and name-check paths report to carInfoListener.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.presenter;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.ResponseBody;

import com.network.http.callback.HttpCallback;
import com.google.gson.Gson;

import mg.mapgoo.com.chedaibao.dev.domain.CarInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.DeviceInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.InstallDeviceInfoRequest;
import mg.mapgoo.com.chedaibao.dev.domain.SaveCarBean;
import mg.mapgoo.com.chedaibao.dev.domain.Transmit2DeviceInfoBean;
import mg.mapgoo.com.chedaibao.dev.mainten.api.CarInfoApi;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.DeviceInfoListener;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.ImeiQueryListener;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.ObjectInfoListener;

import org.json.JSONObject;

public class CarInfoPresenter {
    private CarInfoApi carApi;
    private Context context;
    /**
     * Receives car-query, save, install-post and name-check results; only the first constructor
     * sets it.
     */
    private ObjectInfoListener carInfoListener;
    /**
     * Set only by the three-argument constructor; the sole receiver of queryDeviceInfo results.
     */
    private DeviceInfoListener deviceListener;
    /**
     * Set by the second and third constructors; receives queryCarInfo results alongside
     * carInfoListener.
     */
    private ImeiQueryListener imeiListener;

    /**
     * Use this constructor for saveObjectInfo, postInstallDeviceInfo and searchObjectName. Their
     * onError handlers call carInfoListener with no null check, so it must be set.
     */
    public CarInfoPresenter(Context context, ObjectInfoListener carInfoListener) {
        this.context = context;
        this.carInfoListener = carInfoListener;
        carApi = new CarInfoApi();
    }

    /**
     * Leaves carInfoListener and deviceListener null, so through this instance only queryCarInfo
     * delivers results to a listener.
     */
    public CarInfoPresenter(Context context, ImeiQueryListener imeiListener) {
        this.imeiListener = imeiListener;
        this.context = context;
        carApi = new CarInfoApi();
    }

    /**
     * Adds deviceListener so queryDeviceInfo results are delivered; carInfoListener stays null.
     */
    public CarInfoPresenter(Context context, ImeiQueryListener imeiListener, DeviceInfoListener deviceListener) {
        this.imeiListener = imeiListener;
        this.deviceListener = deviceListener;
        this.context = context;
        carApi = new CarInfoApi();
    }

    /**
     * 根据imei查询对应车辆信息
     *
     * @param vehicleImei 车辆的imei号
     */
    public void queryCarInfo(String vehicleImei) {
        carApi.queryCarByImei(vehicleImei, new HttpCallback(context) {

            @Override
            public void onNext(Object o) {
                // The cast relies on queryCarByImei having been given this callback as a
                // Subscriber of ResponseBody.
                final ResponseBody response = (ResponseBody) o;
                onResponse(response);
            }

            @Override
            public void onError(String info) {
                // A failure before any reply reaches whichever of the two listeners is non-null;
                // with the three-argument constructor only imeiListener hears it.
                if (carInfoListener != null)
                    carInfoListener.onImeiQueryFailued(info);
                if (imeiListener != null) {
                    imeiListener.onImeiQueryFailued(info);
                }
            }


            public void onResponse(ResponseBody response) {
                try {

                    // bytes() reads the entire body at once, and the String is decoded with the
                    // platform default charset.
                    String jsonString = new String(response.bytes());
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // getInt and getString throw JSONException when a key is missing or cannot be
                    // converted; the catch below then reports the exception message as a failure.
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    // result is required even on error replies. For example,
                    // {"error":1,"reason":"x"} with no result key throws here, so the listeners
                    // get the JSONException message instead of "x".
                    String result = jsonObject.getString("result");
                    if (error == 0) {
                        Gson gson = new Gson();

                        // Gson parses only the result text into CarInfoBean, not the whole body;
                        // getString returns a nested object as its JSON text.
                        CarInfoBean carInfoBean = gson.fromJson(result, CarInfoBean.class);
                        if (carInfoListener != null)
                            carInfoListener.onImeiQuerySuccess(carInfoBean);
                        if (imeiListener != null) {
                            imeiListener.onImeiQuerySuccess(carInfoBean);
                        }
                    } else {
                        // For a nonzero error, the server's reason text is passed through
                        // unchanged.
                        if (carInfoListener != null)
                            carInfoListener.onImeiQueryFailued(reason);
                        if (imeiListener != null) {
                            imeiListener.onImeiQueryFailued(reason);
                        }
                    }
                } catch (Exception e) {
                    // Read and parse failures use the same failure callbacks, carrying the
                    // exception message, which can be null.
                    e.printStackTrace();
                    if (carInfoListener != null)
                        carInfoListener.onImeiQueryFailued(e.getMessage());
                    if (imeiListener != null) {
                        imeiListener.onImeiQueryFailued(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 查询设备信息
     *
     * @param vehicleImei 车辆的imei号
     */
    public void queryDeviceInfo(String vehicleImei) {
        // Despite the method names, the IMEI is sent through queryDeviceByImei and on to
        // getObjectByPlate.
        carApi.queryDeviceByImei(vehicleImei, new HttpCallback(context) {

            @Override
            public void onNext(Object o) {
                final ResponseBody response = (ResponseBody) o;
                onResponse(response);
            }

            @Override
            public void onError(String info) {
                // Only deviceListener is told about failures, so an instance built without one
                // ignores device errors.
                if (deviceListener != null)
                    deviceListener.onDeviceInfoError(info);
            }


            public void onResponse(ResponseBody response) {
                try {

                    String jsonString = new String(response.bytes());
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    if (error == 0) {
                        Gson gson = new Gson();
                        // Unlike queryCarInfo, the whole body string is mapped to DeviceInfoBean,
                        // not a result field, so the bean mirrors the top-level keys.
                        DeviceInfoBean deviceInfoBean = gson.fromJson(jsonString, DeviceInfoBean.class);
                        if (deviceListener != null)
                            deviceListener.onDeviceInfo(deviceInfoBean);
                    } else {
                        if (deviceListener != null)
                            deviceListener.onDeviceInfoError(reason);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions are reported only when deviceListener exists.
                    if (deviceListener != null)
                        deviceListener.onDeviceInfoError(e.getMessage());
                }
            }
        });
    }



    /**
     * Submits the bean and reports the outcome to carInfoListener, which onError and the else
     * branch call without a null check.
     */
    public void saveObjectInfo(Transmit2DeviceInfoBean bean) {
        carApi.saveObjectInfo( bean, new HttpCallback(context) {

            @Override
            public void onNext(Object o) {
                final ResponseBody response = (ResponseBody) o;
                onResponse(response);
            }

            @Override
            public void onError(String info) {

                carInfoListener.onSaveObjectInfoFailued(info);
            }


            public void onResponse(ResponseBody response) {
                try {

                    String jsonString = new String(response.bytes());
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    // Success needs both error 0 and a listener; any other combination takes the
                    // else branch.
                    if (error == 0 && carInfoListener != null) {
                        Gson gson = new Gson();
                        // The full body, not a result field, is mapped to SaveCarBean.
                        SaveCarBean saveCarBean = gson.fromJson(jsonString, SaveCarBean.class);
                        carInfoListener.onSaveObjectInfoSuccess(saveCarBean);
                    } else {

                        carInfoListener.onSaveObjectInfoFailued(reason);
                    }
                } catch (Exception e) {
                    // Exceptions here are only printed and no listener callback follows, so an
                    // unreadable body produces no notification.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts install data through saveVehicleObjectInfo; both success and failure are reported as
     * the server's reason string.
     */
    public void postInstallDeviceInfo(InstallDeviceInfoRequest request) {
        carApi.postInstallDeviceInfo(request, new HttpCallback(context) {

            @Override
            public void onNext(Object o) {
                final ResponseBody response = (ResponseBody) o;
                onResponse(response);
            }

            @Override
            public void onError(String info) {

                carInfoListener.onPostInstallDeviceInfoFailue(info);
            }


            public void onResponse(ResponseBody response) {
                try {

                    String jsonString = new String(response.bytes());
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    if (error == 0 && carInfoListener != null) {
                        // An empty reason suppresses the success callback, so
                        // {"error":0,"reason":""} notifies nobody.
                        if (!TextUtils.isEmpty(reason))
                            carInfoListener.onPostInstallDeviceInfoSuccess(reason);
                    } else {
                        // The same rule holds for failures: error 1 with an empty reason produces
                        // no callback.
                        if (!TextUtils.isEmpty(reason))
                            carInfoListener.onPostInstallDeviceInfoFailue(reason);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions reach the listener regardless of reason, even when getMessage()
                    // returns null.
                    carInfoListener.onPostInstallDeviceInfoFailue(e.getMessage());
                }
            }
        });
    }

    /**
     * 车辆名唯一性查询
     *
     * @param objectName 车辆名称
     */
    public void searchObjectName(String objectName) {
        // Sends the candidate name to searchObjectName, and the reply's error code decides whether
        // the name is accepted.
        carApi.searchObjectName(objectName, new HttpCallback(context) {

            @Override
            public void onNext(Object o) {
                final ResponseBody response = (ResponseBody) o;
                onResponse(response);
            }

            @Override
            public void onError(String info) {

                carInfoListener.onSearchObjectNameError(info);
            }


            public void onResponse(ResponseBody response) {
                try {

                    String jsonString = new String(response.bytes());
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int error = jsonObject.getInt("error");
                    // The value is discarded, but the call still throws when "reason" is absent,
                    // which aborts the check through the catch.
                    jsonObject.getString("reason");
                    if (carInfoListener != null) {
                        // Only codes 0 and 1 are mapped: 0 means the name is free, and 1 reports a
                        // fixed message asking the user to change the duplicate device name. Any
                        // other code, such as 2, produces no callback.
                        if (error == 0)
                            carInfoListener.onSearchObjectNameSuccess();
                        else if (1 == error) {
                            carInfoListener.onSearchObjectNameError("设备名称重复,请修改当前设备名称重新提交");
                        }
                    }
                } catch (Exception e) {
                    // Failures here are only printed; the listener is not notified.
                    e.printStackTrace();
                }
            }
        });
    }

}
