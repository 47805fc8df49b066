/*
 * Looks up the package name, version name and version code of this app or another installed app
 * through PackageManager.
 */
package mg.mapgoo.com.chedaibao.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        // Uses the running app's own package name.
        return getVersionNameOf(context, context.getPackageName());
    }

    public static String getVersionNameOf(Context context, String packageName) {
        // Returns null when packageName is empty or not installed, unlike
        // DeviceUtils.getVersionName, which returns an empty string.
        String versionName = null;
        if (!TimeUtil.isEmpty(packageName)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    versionName = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return versionName;
    }

    public static int getVersionCode(Context context) {
        return getVersionCodeOf(context, context.getPackageName());
    }

    public static int getVersionCodeOf(Context context, String packageName) {
        // Returns -1 when packageName is empty or the package is not installed, so callers can
        // tell a failed lookup from a found code.
        int versionCode = -1;
        if (!TimeUtil.isEmpty(packageName)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return versionCode;
    }
}
