/*
 * Fetches location data over HTTP for the location screen and turns each reply into callback
 * events. Each load posts form parameters, with the current user's auth token, through ApiClient
 * to an anonymous RxJava Subscriber. Its onNext reads the body as a string, its parseBody picks
 * onLoaded or onStatus (or onIdsLoaded or onFailure), and its onError reports a fixed message.
 * Only the nearby-points request keeps its Subscription, which is the only shared state and the
 * only thing cancel acts on. Results arrive asynchronously, so callers see them only through the
 * callbacks.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.text.TextUtils;

import okhttp3.ResponseBody;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.dev.domain.LocationGetDoublePointResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.RelativeMachineResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.ViewStatus;
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;
import mg.mapgoo.com.chedaibao.pub.UserManager;

import org.json.JSONObject;

public class LocationDataRepository implements LocationDataSource {

    /**
     * Holds the subscription of the latest loadDoublePoints call. Each call overwrites it and no
     * other load assigns it, so cancel can stop only that request.
     */
    private rx.Subscription request;

    //二押点信息
    @Override
    public void loadDoublePoints(LatLng latLng, final ListCallback<LocationGetDoublePointResponseBean.ResultBean> callback) {
        // Asks for station types 3, 4 and 5 within radius 5000 of the given point, with an empty
        // station name. lat and lng are sent as the LatLng's decimal strings.
        HashMap<String, String> params = new HashMap<>();
        params.put("stationType", "3,4,5");
        params.put("gcode", "GeoHashCode");
        params.put("stationName", "");
        params.put("radius", "5000");
        params.put("lat", String.valueOf(latLng.latitude));
        params.put("lng", String.valueOf(latLng.longitude));

        // Needs a logged-in user, because the token is read from UserManager's current user before
        // the request is sent.
        request = ApiClient.getInstance().postWithToken("api/POI", UserManager.getInstance().getUser().getAuthtoken(), params, new rx.Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Object response) {
                parseBody(((ResponseBody) response));
            }

            @Override
            public void onError(Throwable e) {
                // On a transport failure only END_REQUEST with a fixed message is sent, and
                // onLoaded is never called.
                callback.onStatus(ViewStatus.END_REQUEST, "二押点信息获取异常");
                e.printStackTrace();
            }

            public void parseBody(ResponseBody body) {
                try {
                    // Reads the whole body and decodes it with the platform default charset.
                    // body.bytes can throw IOException, which the catch below handles.
                    String str = new String(body.bytes());
                    // Checks the error field on a raw JSONObject before Gson mapping. A missing or
                    // non-integer field throws JSONException, which the catch turns into a
                    // parse-failure status.
                    if (new JSONObject(str).getInt("error") == 0) {
                        LocationGetDoublePointResponseBean doublePointBean = new Gson().fromJson(str, LocationGetDoublePointResponseBean.class);
                        callback.onLoaded(doublePointBean.getResult());
                    } else {
                        // A nonzero error code is treated as "no points nearby" and reported as
                        // SUCCESS_REQUEST, not as a failure.
                        callback.onStatus(ViewStatus.SUCCESS_REQUEST, "附近暂无二押点");
                    }


                } catch (Exception e) {
                    callback.onStatus(ViewStatus.END_REQUEST, "附近二押点数据解析异常");
                    e.printStackTrace();
                }


            }
        });
    }

    //获取车机数据
    @Override
    public void loadObjectTracks(int objectId, final ListCallback<WeekInstallBean.ObjectData> callback, int flag) {
        // objIds carries one id here. flag is passed through unchanged, and LocationPresenter
        // sends 1.
        HashMap<String, String> params = new HashMap<>();
        params.put("objIds", String.valueOf(objectId));
        params.put("flag", String.valueOf(flag));

        ApiClient.getInstance().postWithToken("api/GetObjectTracks", UserManager.getInstance().getUser().getAuthtoken(), params, new rx.Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Object response) {
                parseBody(((ResponseBody) response));
            }

            @Override
            public void onError(Throwable e) {
                // Transport failures here use ERROR_REQUEST, while the other two list loads report
                // END_REQUEST.
                callback.onStatus(ViewStatus.ERROR_REQUEST, "网络异常或服务器异常");
                e.printStackTrace();
            }

            public void parseBody(ResponseBody body) {
                try {
                    String str = new String(body.bytes());
                    // Gson parse exceptions are unchecked, so the IOException handler below does
                    // not catch them.
                    WeekInstallBean.ObjectDataResponseBean objectDataBean = new Gson().fromJson(str, WeekInstallBean.ObjectDataResponseBean.class);
                    // If error is 0 but the result is null or empty, ERROR_REQUEST is sent with an
                    // empty message. A nonzero error forwards the server's reason text.
                    if (objectDataBean.getError() == 0) {
                        if (objectDataBean.getResult() != null && objectDataBean.getResult().size() != 0) {
                            callback.onLoaded(objectDataBean.getResult());
                        } else {
                            callback.onStatus(ViewStatus.ERROR_REQUEST, "");
                        }
                    } else {
                        callback.onStatus(ViewStatus.ERROR_REQUEST, objectDataBean.getReason());
                    }
                } catch (IOException e) {
                    callback.onStatus(ViewStatus.ERROR_REQUEST, "车辆数据解析异常");
                }
            }
        });
    }

    // 获取车机相关数据
    @Override
    public void loadObjectTracksByIds(String objectIds, final ListCallback<WeekInstallBean.ObjectData> callback) {
        HashMap<String, String> params = new HashMap<>();
        // objectIds is sent unchanged as objIds, and no flag parameter is added, unlike
        // loadObjectTracks.
        params.put("objIds", objectIds);

        ApiClient.getInstance().postWithToken("api/GetObjectTracks", UserManager.getInstance().getUser().getAuthtoken(), params, new rx.Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Object response) {
                parseBody(((ResponseBody) response));
            }

            @Override
            public void onError(Throwable e) {
                callback.onStatus(ViewStatus.END_REQUEST, "网络异常或服务器异常");
                e.printStackTrace();
            }

            public void parseBody(ResponseBody body) {
                try {
                    String str = new String(body.bytes());
                    WeekInstallBean.ObjectDataResponseBean objectDataBean = new Gson().fromJson(str, WeekInstallBean.ObjectDataResponseBean.class);
                    if (objectDataBean.getError() == 0) {
                        if (objectDataBean.getResult() != null && objectDataBean.getResult().size() != 0) {
                            // A null or empty result skips onLoaded but still reaches the
                            // END_REQUEST below.
                            callback.onLoaded(objectDataBean.getResult());
                        }
                        // END_REQUEST follows every successful reply, whether or not onLoaded ran,
                        // so the caller can always end its loading state.
                        callback.onStatus(ViewStatus.END_REQUEST, "");

                    } else {
                        // A server-side error is reported as SUCCESS_REQUEST, carrying the reason
                        // text.
                        callback.onStatus(ViewStatus.SUCCESS_REQUEST, objectDataBean.getReason().toString());

                    }
                } catch (IOException e) {
                    callback.onStatus(ViewStatus.END_REQUEST, "关联设备数据解析异常");
                }

            }
        });
    }

    @Override
    public void loadRelatedIds(int objectId, final RelatedIdsCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("objectid", String.valueOf(objectId));

        ApiClient.getInstance().postWithToken("/api/GetVehicleRelatedObjs", UserManager.getInstance().getUser().getAuthtoken(), params, new rx.Subscriber() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Object response) {
                parseBody(((ResponseBody) response));
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure("网络异常或服务器异常");
                e.printStackTrace();
            }

            public void parseBody(ResponseBody body) {
                try {
                    String str = new String(body.bytes());

                    RelativeMachineResponseBean relativeMachineBean = new Gson().fromJson(str, RelativeMachineResponseBean.class);
                    // The result is one string. A null or empty string goes to onFailure as "no
                    // related device". Any other string is wrapped in a one-element list.
                    if (relativeMachineBean.getError() == 0) {
                        if (relativeMachineBean.getResult() == null || TextUtils.isEmpty(relativeMachineBean.getResult())) {
                            callback.onFailure("无关联设备");
                        } else {
                            callback.onIdsLoaded(Arrays.asList(new String[]{relativeMachineBean.getResult()}));
                        }
                    } else {
                        // Any nonzero error gets a fixed message here, not the server's reason.
                        callback.onFailure("数据解析错误");
                    }
                } catch (IOException e) {
                    callback.onFailure("未知异常");
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Skips when nothing was started or the subscription already ended, so calling cancel
        // again does nothing.
        if (request != null && !request.isUnsubscribed()) {
            request.unsubscribe();
        }
    }
}
