/*
 * Callback contract that receives a device info bean or an error message.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.listener;

import mg.mapgoo.com.chedaibao.dev.domain.DeviceInfoBean;

public interface DeviceInfoListener {

    void onDeviceInfo(DeviceInfoBean deviceInfoBean);
    void onDeviceInfoError(String errormsg);
}
