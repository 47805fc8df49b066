// Stand-in for the Baidu map SDK's BitmapDescriptor (the SDK can't be had here): an icon, kept as the resource id or Bitmap it came from.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
