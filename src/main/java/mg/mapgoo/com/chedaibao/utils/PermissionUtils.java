package mg.mapgoo.com.chedaibao.utils;

import android.content.Context;
import android.hardware.Camera;
import android.location.LocationManager;

public class PermissionUtils {
    /**
     * Opens and releases the camera: some systems grant the permission on paper and refuse the
     * camera itself, so only opening it tells.
     */
    public static boolean hasCameraPermission() {
        try {
            // Camera.open returns null without a back camera; release then throws and the answer
            // is false. A camera held by another app also gives false.
            Camera camera = Camera.open();
            camera.release();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Whether the system's location switch is on, for GPS or the network.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
