package mg.mapgoo.com.chedaibao.utils;

import android.content.Context;
import android.os.Build;

import com.elvishew.xlog.XLog;

/**
 * Start-up work that needs the log set up: keeps the application context and records which app
 * version runs on which device.
 */
public class AppInitializer {
    private static AppInitializer instance;
    private Context appContext;

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public void init(Context context) {
        // Holds the application context, so the singleton keeps no activity alive.
        appContext = context.getApplicationContext();
        XLog.i("start " + appContext.getPackageName() + " " + DeviceUtils.getVersionName(appContext)
                + " on " + Build.MANUFACTURER + " " + Build.MODEL + " (API " + Build.VERSION.SDK_INT + ")");
    }
}
