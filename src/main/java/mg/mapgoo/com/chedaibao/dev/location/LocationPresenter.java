/*
 * Links the location screen to its data. Each public method starts a request and forwards the
 * callback result to LocationView. The view reference is the shared state: cancel clears it before
 * cancelling the data source, and every callback checks it for null, so results that arrive later
 * are dropped. getRelativeMachine chains two requests: it fetches related ids, then loads track
 * data for the first id. parseLocation skips the data source and calls a geocoding service through
 * ApiClient directly.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.ResponseBody;

import com.baidu.mapapi.model.LatLng;
import com.network.http.callback.HttpCallback;

import java.util.List;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.dev.domain.LocationGetDoublePointResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.ViewStatus;
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;
import mg.mapgoo.com.chedaibao.pub.LogUtil;

public class LocationPresenter {

    private LocationView view;
    private LocationDataSource dataSource;
    private Context context;

    public LocationPresenter(Context context, LocationView view) {
        this.view = view;
        // The repository is created here rather than passed in, so each presenter owns its own
        // request subscription.
        dataSource = new LocationDataRepository();
        this.context = context;
    }

    public void loadDoublePoints(LatLng latLng) {
        dataSource.loadDoublePoints(latLng, new LocationDataSource.ListCallback<LocationGetDoublePointResponseBean.ResultBean>() {
            @Override
            public void onStatus(ViewStatus status, String info) {
                if(view != null) {
                    view.showStatus(status, info);
                    LogUtil.error("retrofit getDoublePointe" + info);
                }
            }

            @Override  public void onLoaded(List<LocationGetDoublePointResponseBean.ResultBean> list) {
                if (view != null) {
                    view.showDoublePoint(list);
                }
            }
        });
    }

    public void loadObjectData(int objectId) {
        dataSource.loadObjectTracks(objectId, new LocationDataSource.ListCallback<WeekInstallBean.ObjectData>() {

            @Override
            public void onStatus(ViewStatus status, String info) {
                if(view != null) {
                    view.showStatus(status, info);
                }
            }

            @Override  public void onLoaded(List<WeekInstallBean.ObjectData> list) {
                // Only the first entry is shown. A null or empty list is ignored silently, leaving
                // any status already on screen.
                if (list == null || list.size() <= 0) return;
                if (view != null) {
                    view.onObjectDataGeted(list.get(0));
                }
            }
        }, 1);
    }

    public void getRelativeMachine(int objectId) {
        dataSource.loadRelatedIds(objectId, new LocationDataSource.RelatedIdsCallback() {
            @Override
            public void onFailure(String info) {
                if (view != null) {
                    view.onRelativeMachineError(info);
                }
            }

            @Override
            public void onIdsLoaded(List<String> ids) {
                // The repository passes a one-element list holding the whole result string, so
                // ids.get(0) is that string. An empty string stops the chain without any view
                // call.
                if(ids == null || ids.size() == 0) return;
                String id = ids.get(0);
                if (TextUtils.isEmpty(id)) return;
                // Second request in the chain. Its status goes to showStatus and its whole list to
                // onRelativeMachineGeted.
                dataSource.loadObjectTracksByIds(id, new LocationDataSource.ListCallback<WeekInstallBean.ObjectData>() {
                        @Override
                        public void onStatus(ViewStatus status, String info) {
                            if (view != null)
                                view.showStatus(status, info);
                        }

                        @Override
                        public void onLoaded(List<WeekInstallBean.ObjectData> objectDatas) {
                            if (view != null)
                                view.onRelativeMachineGeted(objectDatas);
                        }
                 });
            }
        });
    }

    public void cancel() {
        // The view is cleared first because dataSource.cancel stops only the nearby-points
        // request. Replies from the other requests then find no view to report to.
        view = null;
        dataSource.cancel();
    }



    public void parseLocation(String locationString) {
        ApiClient
                .newInstance(context, "http://geocoder.example/")
                .initApiService()
                .geocode(locationString, new HttpCallback(context) {
                    @Override
                    public void onNext(Object response) {
                        // The body is still read after cancel, but the view checks inside
                        // parseBody drop the result.
                        parseBody(((ResponseBody) response));
                    }

                    @Override
                    public void onError(String response) {
                        if (view != null) {
                            view.onLocationParesFailed(response);
                        }
                    }

                    public void parseBody(ResponseBody body) {
                        try {
                            String str = new String(body.bytes());
                            if (view != null) {
                                // An empty body is passed on as an empty string.
                                if (TextUtils.isEmpty(str)) str = "";
                                else if (str.contains("]")) {
                                    // Keeps everything from the first ] to the end, with the ]
                                    // included. For example, "a]b" becomes "]b".
                                    str = str.substring(str.indexOf("]"), str.length());
                                }
                                view.onLocationParseGeted(str);
                            }


                        } catch (Exception e) {
                            if (view != null) {
                                // Any failure while reading or handling the body, including one
                                // thrown by the view, is reported with a fixed parse-error
                                // message.
                                view.onLocationParesFailed("数据解析异常");
                            }
                            e.printStackTrace();
                        }
                    }

                });
    }
}
