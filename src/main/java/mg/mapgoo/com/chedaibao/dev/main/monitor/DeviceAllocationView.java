package mg.mapgoo.com.chedaibao.dev.main.monitor;

/**
 * The device-allocation screen as DeviceAllocationPresenter sees it: the results of the user
 * search and of moving the device.
 */
public interface DeviceAllocationView extends DeviceAllocationCallback {
}
