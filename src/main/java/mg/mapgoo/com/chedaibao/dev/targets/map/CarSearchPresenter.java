/*
 * Sends a keyword search to a CarSearchSource and passes the SearchBean list it returns to the
 * CarListView. The context and loading dialog given at construction go along with every search.
 */
package mg.mapgoo.com.chedaibao.dev.targets.map;

import android.content.Context;

import com.mapgoo.widget.LoadingDialog;

import java.util.List;

import mg.mapgoo.com.chedaibao.dev.domain.SearchBean;
import mg.mapgoo.com.chedaibao.dev.targets.query.CarSearchModel;
import mg.mapgoo.com.chedaibao.dev.targets.query.CarSearchSource;
import mg.mapgoo.com.chedaibao.dev.targets.view.CarListView;

public class CarSearchPresenter {
    /**
     * Created together with the presenter, so each presenter works with its own CarSearchModel.
     */
    CarSearchSource searchModel = new CarSearchModel();
    CarListView carListView;
    Context mContext;
    LoadingDialog progressDialog;

    public CarSearchPresenter(Context context, LoadingDialog progressDialog, CarListView carListView) {
        this.carListView = carListView;
        this.mContext = context;
        this.progressDialog = progressDialog;
    }

    public void search(String keyWord) {
        searchModel.searchCars(keyWord, mContext,progressDialog,new CarSearchSource.SearchResultCallback() {
            @Override
            public void onSearchResult(List<SearchBean> searchBeanList) {
                // In CarSearchModel this runs on success and also with an empty list after a
                // server error or an unreadable body, so the view gets a list in each of those
                // outcomes.
                carListView.initCarList(searchBeanList);
            }
        });
    }
}
