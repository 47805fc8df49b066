/*
 * Receives a parsed weekly install page or an error text from WeekInstallPresenter.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;

public interface WeekInstallView {
    void onWeekDataGeted(WeekInstallBean properties);

    void onWeekDataError(String message);
}
