/*
 * Callbacks that receive the day's per-type alarm counts or a failure reason.
 */
package mg.mapgoo.com.chedaibao.dev.main.alarm;

import mg.mapgoo.com.chedaibao.dev.domain.AlarmSumBean;

public interface AlarmSummaryView {
    void onSummaryLoaded(AlarmSumBean data);
    void onSummaryFailed(String reason);
}
