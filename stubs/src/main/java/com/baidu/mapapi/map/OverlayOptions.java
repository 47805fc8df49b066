// Stand-in for the Baidu map SDK's OverlayOptions (the SDK can't be had here): the settings an Overlay is built from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay build();
}
