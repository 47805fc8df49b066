package com.car.brand.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The AppKey and Authorization values that the car-model requests send as headers. The key comes
 * from the manifest's application meta-data "AppKey"; no token is issued to the app, so the
 * Authorization header stays empty.
 */
public class RequestUtils {
    private static final String META_APP_KEY = "AppKey";
    /**
     * Separate from the manifest value: getAppKey() with no arguments returns only what setAppKey
     * stored, "" until then.
     */
    private static String appKey = "";

    /** The manifest's "AppKey" meta-data, or "" when the manifest has none. */
    public static String getAppKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the application element declares no meta-data at all.
            Object value = metaData == null ? null : metaData.get(META_APP_KEY);
            // String.valueOf also covers an all-digit value, which the manifest stores as a
            // number, not a string.
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String key) {
        // Null becomes "", so getAppKey() never returns null.
        appKey = key == null ? "" : key;
    }

    /** Always "": nothing in the app obtains a token for these requests. */
    public static String getToken() {
        return "";
    }
}
