// Stand-in for the Baidu map SDK's MapStatusUpdate (the SDK can't be had here): a change of map status, or bounds to fit, that BaiduMap applies.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    final MapStatus status;
    final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }
}
