/*
 * Callbacks for AlarmPresenter: one success and one error method per list. The error methods
 * receive either a transport message or the server's reason.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import mg.mapgoo.com.chedaibao.dev.domain.ImportAlarmBean;
import mg.mapgoo.com.chedaibao.dev.domain.SpecialAttentionBean;

public interface AlarmView {
    void showImportAlarm(ImportAlarmBean properties);

    void showSpecialAttention(SpecialAttentionBean properties);

    void showImportAlarmError(String message);

    void showSpecialAttentionError(String message);
}
