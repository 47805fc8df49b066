/*
 * Loads one page of the weekly install list and hands the parsed WeekInstallBean to a
 * WeekInstallView. WeekInstallRequest starts the call with an HttpCallback. parseResponse reads
 * error, reason and result, maps result with Gson on error 0, and otherwise reports reason.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import com.network.http.callback.HttpCallback;

import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;

import org.json.JSONObject;

public class WeekInstallPresenter {
    /**
     * Built once and reused for every page load.
     */
    private WeekInstallRequest weekInstallRequest;
    private Context context;
    private WeekInstallView weekInstallView;

    public WeekInstallPresenter(Context context, WeekInstallView weekInstallView) {
        this.context = context;
        this.weekInstallView = weekInstallView;
        weekInstallRequest = new WeekInstallRequest();
    }

    /**
     * Loads the weekly install list for page. A parsed bean goes to onWeekDataGeted.
     */
    public void loadWeekInstall(String page) {
        weekInstallRequest.requestWeekInstall(page, new HttpCallback(context) {
            @Override
            public void onSuccess(Object o) {
                parseResponse((okhttp3.ResponseBody) o);
            }

            @Override
            public void onError(String message) {
                // Transport failures pass their message to the view directly.
                weekInstallView.onWeekDataError(message);
            }

            public void parseResponse(okhttp3.ResponseBody o) {
                try {
                    String string = new String(o.bytes());
                    JSONObject jsonObject = new JSONObject(string);
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    // result is read before branching, so a reply missing it ends in the catch
                    // block whatever its error code.
                    String result = jsonObject.getString("result");
                    if (error == 0 ) {
                        if (weekInstallView != null) {
                            Gson gson = new Gson();
                            WeekInstallBean properties = gson.fromJson(result, WeekInstallBean.class);
                            weekInstallView.onWeekDataGeted(properties);
                        }
                    } else {
                       // A nonzero error with an empty or null reason triggers no view callback.
                       if (!TextUtils.isEmpty(reason)){
                           weekInstallView.onWeekDataError(reason);
                       }
                    }
                } catch (Exception e) {

                    // Exceptions are printed and reported to the view.
                    e.printStackTrace();
                    // The Exception argument picks the Throwable overload of onError, not the
                    // String one overridden above.
                    onError(e);
                }
            }
        });
    }
}
