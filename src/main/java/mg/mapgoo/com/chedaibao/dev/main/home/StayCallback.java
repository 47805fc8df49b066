/*
 * Receives the outcome of a stay request: a parsed bean or error text.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import mg.mapgoo.com.chedaibao.dev.domain.StayBean;

public interface StayCallback {

    void onGetedSuccess(StayBean result);

    void onGetedError(String error);
}
