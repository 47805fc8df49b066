package mg.mapgoo.com.chedaibao.dev.mainten.presenter;

import android.content.Context;

import mg.mapgoo.com.chedaibao.dev.mainten.view.ImeiQueryView;

/**
 * Looks up the car whose device has the given IMEI, through the car-info request.
 */
public class ImeiQueryPresenter {
    private CarInfoPresenter carInfoPresenter;

    public ImeiQueryPresenter(Context context, ImeiQueryView view) {
        this.carInfoPresenter = new CarInfoPresenter(context, view);
    }

    public void queryImei(String imei) {
        // The IMEI is the key of the car-info query. Results reach view through CarInfoPresenter.
        carInfoPresenter.queryCarInfo(imei);
    }
}
