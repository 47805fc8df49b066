/*
 * Callbacks AlarmPresenter2 uses to deliver a parsed alarm page or an error.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import mg.mapgoo.com.chedaibao.dev.domain.OutProvinceAlarm;

public interface AlarmView2 {
    void onAlarmGeted(OutProvinceAlarm alarm);
    void onAlarmGetedError(String errorMsg);

}
