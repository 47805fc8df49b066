/*
 * Callback contract used by TeardownListPresenter to receive the device list or an error.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.listener;

import mg.mapgoo.com.chedaibao.dev.domain.TeardownListBean;

/**
 * 解绑设备列表
 */
public interface TeardownListListener {
    void onGetDeviceList(TeardownListBean deviceList);

    void onGetError(String errormsg);

}
