/*
 * Posts a keyword search to the device endpoint with the current user's auth token and turns the
 * JSON reply into a SearchBean list for the caller's callback. The RxJava Subscriber controls the
 * loading dialog: it is shown in onStart and dismissed in onCompleted or onError. A server-side
 * error code and an unreadable body both reach the callback as an empty list, along with a toast.
 */
package mg.mapgoo.com.chedaibao.dev.targets.query;

import android.content.Context;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.mapgoo.widget.LoadingDialog;

import rx.Subscriber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.dev.domain.SearchBean;
import mg.mapgoo.com.chedaibao.dev.domain.SearchJSONBean;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.Logger;

public class CarSearchModel implements CarSearchSource {
    @Override
    public void searchCars(final String keyword, final Context context, final LoadingDialog progressDialog, final SearchResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyWord", keyword);
        // The token is read from UserManager at call time, so a logged-in user must already be set
        // before searching.
        ApiClient.getInstance().postWithToken("api/device", UserManager.getInstance().getUser().getAuthtoken(), params, new Subscriber() {
            @Override
            public void onNext(Object t) {
                // Every emitted item is cast to ResponseBody; any other type fails the cast.
                handleResponse((ResponseBody) t);
            }

            @Override
            public void onCompleted() {
                progressDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                progressDialog.setMessage("搜索中");
                progressDialog.show();
            }

            @Override
            public void onError(Throwable error) {
                progressDialog.dismiss();
                Logger.error("addMonitor", error.toString());
                Toast.makeText(context, "请求异常", Toast.LENGTH_SHORT).show();
            }

            public void handleResponse(ResponseBody responseBody) {
                try {
                    String res = new String(responseBody.bytes());
                    SearchJSONBean searchJSONBean = new Gson().fromJson(res, SearchJSONBean.class);
                    // An error code of 0 means success. Any other code delivers an empty list and
                    // toasts the server's reason, so the caller is still given a list.
                    if (searchJSONBean.getError() == 0) {
                        callback.onSearchResult(searchJSONBean.getResult());
                    } else {
                        callback.onSearchResult(new ArrayList<SearchBean>());
                        Toast.makeText(context, searchJSONBean.getReason(), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Calls this subscriber's own onError to dismiss the dialog and show the
                    // toast, then still delivers an empty list so the caller gets a result.
                    onError(e);
                    callback.onSearchResult(new ArrayList<SearchBean>());
                }
            }
        });
    }
}
