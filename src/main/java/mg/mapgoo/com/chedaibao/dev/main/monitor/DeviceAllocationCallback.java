/*
 * Callbacks for searching a device's holder list and for transferring a device, each reporting
 * success or an error message.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import mg.mapgoo.com.chedaibao.dev.domain.DeviceAlloBean;

public interface DeviceAllocationCallback
{
    void onSearchHoldListSuccess(DeviceAlloBean deviceAlloBean);
    void onSearchHoldListErrror(String error);

    //转让
    void onDeviceTransferSuccess();
    void onDeviceTransferError(String error);
}
