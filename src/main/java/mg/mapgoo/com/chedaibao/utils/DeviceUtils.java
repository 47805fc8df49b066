/*
 * Reads device and package facts: an identifier derived from phone and system IDs, the installed
 * version name and the screen width.
 */
package mg.mapgoo.com.chedaibao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

public class DeviceUtils {
    /**
     * The telephony device ID and the Android ID must be non-null, or the hashCode calls throw.
     */
    public static String getDeviceUuid(Activity act) {
        TelephonyManager mTm = (TelephonyManager) act.getBaseContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;

        tmDevice = mTm.getDeviceId();
        tmSerial = mTm.getSimSerialNumber();
        androidId = Settings.Secure.getString(
                act.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        UUID deviceUuid;
        // The high 64 bits come from the Android ID hash. The low 64 bits put the device ID hash
        // in the upper half and the SIM serial hash in the lower half, using an empty string's
        // hash when there is no serial.
        if (tmSerial == null) {
            deviceUuid = new UUID(androidId.hashCode(),
                    ((long) tmDevice.hashCode() << 32) | "".hashCode());
        } else {
            // Masking with 0xffffffffL stops a negative serial hash from sign-extending over the
            // device ID bits.
            deviceUuid = new UUID(androidId.hashCode(),
                    ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        }

        return deviceUuid.toString();
    }

    public static String getVersionName(Context context){
        String versionName = "";
        try {
            // Leaves "" when the package is not found.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getPackageName(Context context){
        return context.getPackageName();
    }

    public static int getScreenWidth(Activity context){
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
