/*
 * Loads the per-type alarm counts for a date through AlarmSummaryModel and hands the decoded
 * AlarmSumBean or a failure reason to an AlarmSummaryView. Parsing follows the same error, reason
 * and result envelope as the alarm list.
 */
package mg.mapgoo.com.chedaibao.dev.main.alarm;

import android.content.Context;

import okhttp3.ResponseBody;

import com.google.gson.Gson;

import com.network.http.callback.HttpCallback;

import mg.mapgoo.com.chedaibao.dev.domain.AlarmSumBean;

import org.json.JSONObject;

public class AlarmSummaryPresenter {

    private Context context;
    private AlarmSummaryView view;

    private AlarmSummaryModel model;

    public AlarmSummaryPresenter(Context context, AlarmSummaryView view) {
        this.context = context;
        this.view = view;
        this.model = new AlarmSummaryModel();
    }

    public void loadSummary(String time) {
        model.requestSummary(time, new HttpCallback(context) {

            @Override
            public void onSuccess(Object response) {
                parseResponse((ResponseBody) response);
            }

            @Override
            public void onError(String exception) {
                view.onSummaryFailed(exception);
            }

            public void parseResponse(ResponseBody response) {
                try {
                    String str = new String(response.bytes());
                    JSONObject result = new JSONObject(str);
                    // getInt and getString throw when a key is missing, which sends the response
                    // to onError through the catch below.
                    int error = result.getInt("error");
                    String reason = result.getString("reason");
                    String json = result.getString("result");
                    if (error == 0) {
                        // Only a success with a non-null view decodes result with Gson; a non-zero
                        // error passes the server's reason to onSummaryFailed.
                        if (view != null) {
                            AlarmSumBean data = new Gson().fromJson(json, AlarmSumBean.class);
                            view.onSummaryLoaded(data);
                        }
                    } else {
                        view.onSummaryFailed(reason);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }
        });
    }
}
