/*
 * Fetches a page of alarms through AlarmListModel and reports the outcome to an AlarmListView. The
 * HTTP callback parses the response envelope, then calls the view's success method with the
 * decoded bean or its failure method with a reason.
 */
package mg.mapgoo.com.chedaibao.dev.main.alarm;

import android.content.Context;

import okhttp3.ResponseBody;

import com.google.gson.Gson;

import com.network.http.callback.HttpCallback;

import mg.mapgoo.com.chedaibao.dev.domain.AlarmListBean;
import mg.mapgoo.com.chedaibao.dev.domain.AlarmRequestBean;

import org.json.JSONObject;

public class AlarmListPresenter {

    private Context context;
    private AlarmListView listView;

    private AlarmListModel model;

    public AlarmListPresenter(Context context, AlarmListView listView) {
        this.context = context;
        this.listView = listView;
        this.model = new AlarmListModel();
    }

    public void loadAlarmList(AlarmRequestBean request) {
        model.requestList(request, new HttpCallback(context) {
            @Override
            public void onSuccess(Object response) {
                parseResponse((ResponseBody) response);
            }

            @Override
            public void onError(String exception) {
                listView.onTotalArartFailed(exception);
            }

            // The body must be JSON with error, reason and result keys; error 0 means success, and
            // result holds the list as a JSON string for Gson.
            public void parseResponse(ResponseBody response) {
                try {
                    // The body bytes are decoded with the platform default charset.
                    String str = new String(response.bytes());
                    JSONObject result = new JSONObject(str);
                    int error = result.getInt("error");
                    String reason = result.getString("reason");
                    String json = result.getString("result");
                    if (error == 0) {
                        if (listView != null) {
                            AlarmListBean bean = new Gson().fromJson(json, AlarmListBean.class);
                            listView.onTotalAlartGeted(bean);
                        }
                    } else {
                        listView.onTotalArartFailed(reason);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }
        });
    }
}
