/*
 * Callback contract for four operations: saving object info, querying a car, posting install
 * device info and searching an object name; each has a success and a failure method.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.listener;

import mg.mapgoo.com.chedaibao.dev.domain.CarInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.SaveCarBean;

public interface ObjectInfoListener {

    void onSaveObjectInfoSuccess( SaveCarBean data);

    void onSaveObjectInfoFailued(String errormsg);

    void onImeiQuerySuccess(CarInfoBean carInfoBean);

    void onImeiQueryFailued(String errormsg);

    void onPostInstallDeviceInfoSuccess(String errormsg);

    void onPostInstallDeviceInfoFailue(String errormsg);

    void onSearchObjectNameSuccess();

    void onSearchObjectNameError(String errormsg);

}
