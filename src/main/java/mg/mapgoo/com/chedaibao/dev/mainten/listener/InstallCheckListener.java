/*
 * Callback contract for install-state checks and install-check data; a state failure carries
 * either a message or a CheckInstallState with an int state.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.listener;

import mg.mapgoo.com.chedaibao.dev.domain.CheckInstallState;
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;

public interface InstallCheckListener {

    void onInstallStateGetError(String errormsg);

    void onIstallStateDataGetError(CheckInstallState checkInstallState,int state);

    void onInstallStateOk(int state);

    void onInstallCheckDataGetSuccess(WeekInstallBean.ObjectDataResponseBean object_response);

    void onInstallCheckDataError(String errormsg);

}
