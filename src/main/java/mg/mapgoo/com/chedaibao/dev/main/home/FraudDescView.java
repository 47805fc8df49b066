/*
 * Receives the parsed anti-fraud description or an error text from FraudDescPresenter.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import mg.mapgoo.com.chedaibao.dev.domain.FraudDescBean;

public interface FraudDescView {
    void onGetAntiFraudDescSccess(FraudDescBean properties);

    void onGetAntiFraudDescError(String msg);
}
