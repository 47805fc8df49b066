// Stand-in for the Baidu map SDK's Circle (the SDK can't be had here): a circle overlay of a radius in meters.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {
    LatLng center;
    int radius;
    int fillColor;
    Stroke stroke;
}
