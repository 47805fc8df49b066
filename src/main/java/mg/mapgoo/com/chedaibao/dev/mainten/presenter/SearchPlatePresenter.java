package mg.mapgoo.com.chedaibao.dev.mainten.presenter;

import android.content.Context;
import android.text.TextUtils;

import b.ac;

import com.e.a.a.b_2;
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
        // Only the result field maps to SearchPlateBean.
        searchPlateApi.searchPlate(plate,new b_2(context) {
            @Override
            public void bj(Object o) {
                final ac response = (ac) o;
                onResponse(response);
            }

            @Override
            public void onError(String info) {
                if(searchPlateListener!=null)
                searchPlateListener.onPlateError(info);
            }

            public void onResponse(ac response) {
                try {

                    String jsonString = new String(response.bytes());
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    // A missing result key throws, even on an error response, and the exception
                    // message is reported instead of reason.
                    String result = jsonObject.getString("result");
                    if (error == 0 && searchPlateListener != null) {
                        Gson gson = new Gson();
                        SearchPlateBean searchPlateBean = gson.fromJson(result, SearchPlateBean.class);
                        searchPlateListener.onPlateFound(searchPlateBean);
                    } else {
                        // An empty reason gives no callback.
                        if (!TextUtils.isEmpty(reason))
                            searchPlateListener.onPlateError(reason);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // getMessage() can be null for some exceptions, so the listener may receive
                    // null.
                    searchPlateListener.onPlateError(e.getMessage());
                }
            }
        });
    }
}
