// Stand-in for iFlytek's internal ContextHolder (the speech service can't be had here): holds the application context.
package com.iflytek.cloud.internal.util;

import android.content.Context;

public class ContextHolder {

    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
