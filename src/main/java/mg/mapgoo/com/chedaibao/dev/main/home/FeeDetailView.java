/*
 * Receives either the parsed fee-detail bean or an error message from FeeDetailPresenter.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import mg.mapgoo.com.chedaibao.dev.domain.ToFeeDetailBean;

/**
 * 详细费用界面view
 */

public interface FeeDetailView {
    void onFeeDetailDataGeted(ToFeeDetailBean properties);

    void onFeeDatailDataError(String message);
}
