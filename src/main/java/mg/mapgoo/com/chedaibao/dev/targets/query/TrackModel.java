/*
 * Builds a comma-separated string of the object ids the current user monitors, read from
 * MonitorDao, and posts it to the track endpoint with the user's auth token. The reply is parsed
 * into ObjectData entries and handed to the callback together with the id to focus. An objectId of
 * 0 shows the loading dialog and makes the first monitored object the focus. Server errors only
 * toast; read failures go through onError.
 */
package mg.mapgoo.com.chedaibao.dev.targets.query;

import android.content.Context;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.mapgoo.widget.LoadingDialog;

import rx.Subscriber;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.dev.domain.MonitorBean;
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.pub.favorite.MonitorDao;

public class TrackModel implements TrackSource {
    @Override
    public void loadTracks(final int objectId, final Context context, final LoadingDialog progressDialog,
                           final TrackCallback callback) {
        List<MonitorBean.InfoBean> monitorBeanList = MonitorDao.getInstance().queryByUser(UserManager.getInstance().getUser().getUsername());
        // Joins the ids without a trailing comma. Ids 12, 34, 56 give "12,34,56", a single id
        // gives just that id, and no monitored objects give an empty string.
        StringBuffer objIds = new StringBuffer();
        for (int i = 0; i < monitorBeanList.size(); i++) {
            if (i != monitorBeanList.size() - 1) {
                objIds.append(monitorBeanList.get(i).getObjectID() + ",");
            } else {
                objIds.append(monitorBeanList.get(i).getObjectID());
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("objIds", objIds.toString());
        final List<MonitorBean.InfoBean> finalMonitorBeanList = monitorBeanList;
        ApiClient.getInstance().postWithToken("api/GetObjectTracks", UserManager.getInstance().getUser().getAuthtoken(), params, new Subscriber() {
            @Override
            public void onNext(Object t) {
                handleResponse((ResponseBody) t);
            }

            @Override
            public void onCompleted() {
                // The dialog is shown only when objectId is 0, so it is dismissed only if it is
                // actually showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (objectId == 0) {
                    progressDialog.setMessage("加载中");
                    progressDialog.show();
                }
            }

            @Override
            public void onError(Throwable error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                error.printStackTrace();
                Toast.makeText(context, "出现异常错误，请检查网络或重新登入", Toast.LENGTH_SHORT).show();
            }

            public void handleResponse(ResponseBody responseBody) {
                try {
                    String res = new String(responseBody.bytes());
                    WeekInstallBean.ObjectDataResponseBean object = new Gson().fromJson(res, WeekInstallBean.ObjectDataResponseBean.class);
                    // On success the focus id is the requested objectId. For 0 it is the id of the
                    // first object read from MonitorDao before the request; TrackPresenter then
                    // looks that id up in the returned list.
                    if (object.getError() == 0) {
                        // objectId 为 0 时默认定位到第一辆车
                        callback.onTracksLoaded(object.getResult(), objectId == 0
                                ? finalMonitorBeanList.get(0).getObjectID() : objectId);
                    } else {
                        Toast.makeText(context, object.getReason(), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Routes read failures to onError, which dismisses the dialog and shows the
                    // network toast; the callback is not called in this case.
                    onError(e);
                }
            }
        });
    }
}
