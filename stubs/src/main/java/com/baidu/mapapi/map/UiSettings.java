// Stand-in for the Baidu map SDK's UiSettings (the SDK can't be had here): the map's control flags.
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean compassEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
