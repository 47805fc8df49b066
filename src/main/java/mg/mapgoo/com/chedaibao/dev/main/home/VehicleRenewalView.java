/*
 * Receives the parsed renewal list or an error text from VehicleRenewalPresenter.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import mg.mapgoo.com.chedaibao.dev.domain.ToFeeBean;

public interface VehicleRenewalView {
    void onGetVehicleRenewalSuccess(ToFeeBean properties);

    void onGetVehicleRenewalError(String message);
}
