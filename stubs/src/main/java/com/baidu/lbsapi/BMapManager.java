// Stand-in for the Baidu panorama SDK's BMapManager (the SDK can't be had here): only records the context it was made with.
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {
    final Context context;

    public BMapManager(Context context) {
        this.context = context;
    }
}
