/*
 * Wraps DeviceAllocationPresenter, which needs a DeviceAllocationView, for a caller that has only
 * a DeviceAllocationCallback. An anonymous view passes each of the four results to the callback
 * unchanged. Only the search is exposed here, so the two transfer callbacks are passed on but
 * never triggered through this class.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.content.Context;

import mg.mapgoo.com.chedaibao.dev.domain.DeviceAlloBean;

/**
 * Searches the users under the logged-in user's hold for the admin switcher, through the same
 * request as the device-allocation screen.
 */
public class HoldSearchPresenter {
    private DeviceAllocationPresenter presenter;

    public HoldSearchPresenter(Context context, final DeviceAllocationCallback callback) {
        this.presenter = new DeviceAllocationPresenter(context, new DeviceAllocationView() {
            @Override
            public void onSearchHoldListSuccess(DeviceAlloBean deviceAlloBean) {
                callback.onSearchHoldListSuccess(deviceAlloBean);
            }

            @Override
            public void onSearchHoldListErrror(String error) {
                callback.onSearchHoldListErrror(error);
            }

            @Override
            public void onDeviceTransferSuccess() {
                callback.onDeviceTransferSuccess();
            }

            @Override
            public void onDeviceTransferError(String error) {
                callback.onDeviceTransferError(error);
            }
        });
    }

    public void searchHoldList(String keyword) {
        presenter.searchHoldList(keyword);
    }
}
