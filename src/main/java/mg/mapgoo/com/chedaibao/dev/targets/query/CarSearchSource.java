/*
 * Contract for car keyword search: implementations take a keyword plus the context and loading
 * dialog for feedback, and report results through SearchResultCallback.
 */
package mg.mapgoo.com.chedaibao.dev.targets.query;

import android.content.Context;

import com.mapgoo.widget.LoadingDialog;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.SearchBean;

public interface CarSearchSource {
    interface SearchResultCallback {
        void onSearchResult(List<SearchBean> searchBeanList);
    }

    void searchCars(String keyWord, Context context, LoadingDialog progressDialog, SearchResultCallback callback);
}
