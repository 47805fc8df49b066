/*
 * Callbacks through which the alarm list presenter reports a loaded page or a failure reason.
 */
package mg.mapgoo.com.chedaibao.dev.main.alarm;

import mg.mapgoo.com.chedaibao.dev.domain.AlarmListBean;

public interface AlarmListView {
    void onTotalAlartGeted(AlarmListBean data);

    void onTotalArartFailed(String reason);
}
