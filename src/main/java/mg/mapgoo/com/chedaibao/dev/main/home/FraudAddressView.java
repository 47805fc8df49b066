/*
 * Receives reverse-geocode results or failure text, and edit success or error text, from
 * FraudAddressPresenter.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import mg.mapgoo.com.chedaibao.dev.domain.ReCodeLocation;

public interface FraudAddressView {
    void onReverseAddressSuccess(ReCodeLocation reCodeLocation);

    void onReverseAddressFailed(String errorMsg);

    void onFraudAddressEditSuccess();

    void onFraudAddressEditError(String errorMsg);
}
