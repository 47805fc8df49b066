/*
 * Searches for an object by plate and passes either a SearchPlateBean or an error string to a
 * PlateSearchListener. The reply's int "error" decides the outcome; on success only the "result"
 * text is parsed by Gson. The body must also carry "reason" and "result", otherwise the
 * JSONException message is reported.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.presenter;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.ResponseBody;

import com.network.http.callback.HttpCallback;
import com.google.gson.Gson;

import mg.mapgoo.com.chedaibao.dev.domain.SearchPlateBean;
import mg.mapgoo.com.chedaibao.dev.mainten.api.SearchPlateApi;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.PlateSearchListener;

import org.json.JSONObject;

/**
 * 车牌搜索Presenter类
 */

public class SearchPlatePresenter {
    private Context context;
    private PlateSearchListener searchPlateListener;
    private SearchPlateApi searchPlateApi;

    public SearchPlatePresenter(Context context, PlateSearchListener listener) {
        this.context = context;
        this.searchPlateListener = listener;
        searchPlateApi = new SearchPlateApi();
    }

    public void searchPlate(String plate) {
        // plate is forwarded to getObjectInfo through the api, which stores the handle in its
        // requestCall.
        searchPlateApi.searchPlate(plate,new HttpCallback(context) {
            @Override
            public void onNext(Object o) {
                final ResponseBody response = (ResponseBody) o;
                onResponse(response);
            }

            @Override
            public void onError(String info) {
                // Failures before any reply are dropped when no listener was supplied.
                if(searchPlateListener!=null)
                searchPlateListener.onPlateError(info);
            }

            public void onResponse(ResponseBody response) {
                try {

                    String jsonString = new String(response.bytes());
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    // result is required even on error replies; a reply without it reports the
                    // exception message rather than reason.
                    String result = jsonObject.getString("result");
                    if (error == 0 && searchPlateListener != null) {
                        Gson gson = new Gson();
                        // Gson maps only the result text, not the outer envelope.
                        SearchPlateBean searchPlateBean = gson.fromJson(result, SearchPlateBean.class);
                        searchPlateListener.onPlateFound(searchPlateBean);
                    } else {
                        // An empty reason suppresses the error callback, so
                        // {"error":3,"reason":"","result":""} notifies nobody.
                        if (!TextUtils.isEmpty(reason))
                            searchPlateListener.onPlateError(reason);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception message, possibly null, is passed as the error text.
                    searchPlateListener.onPlateError(e.getMessage());
                }
            }
        });
    }
}
