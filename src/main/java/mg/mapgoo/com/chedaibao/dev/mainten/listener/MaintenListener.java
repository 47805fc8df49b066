/*
 * Callback contract delivering a MaintenBean or an error message string.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.listener;

import mg.mapgoo.com.chedaibao.dev.domain.MaintenBean;

public interface MaintenListener {

    void onMaintenInfo(MaintenBean maintenBean);

    void onMaintenError(String errormsg);

}
