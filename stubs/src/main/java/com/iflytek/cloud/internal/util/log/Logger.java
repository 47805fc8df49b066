// Stand-in for iFlytek's internal Logger (the speech service can't be had here): writes to the Android log.
package com.iflytek.cloud.internal.util.log;

import android.util.Log;

public class Logger {

    public static void log(String message) {
        Log.d("MSC", message);
    }
}
