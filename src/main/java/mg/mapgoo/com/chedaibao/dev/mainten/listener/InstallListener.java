/*
 * Callback contract used by InstallPresenter for install-info query results and uninstall
 * outcomes, each reported as success or a message.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.listener;

import mg.mapgoo.com.chedaibao.dev.domain.InstallDeviceInfo;

/**
 * 解绑设备
 */
public interface InstallListener {

    void onQueryObjectInstallSuccess(InstallDeviceInfo deviceInfo);
    void onQueryObjectInstallError(String message);

    void onUninstallDeviceSuccess();
    void onUninstallDeviceError(String message);

}
