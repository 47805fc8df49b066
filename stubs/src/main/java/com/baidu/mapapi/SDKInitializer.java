// Stand-in for the Baidu map SDK's SDKInitializer (the SDK can't be had here): only records that the SDK was started.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    static Context context;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }
}
