// Stand-in for the Baidu panorama SDK's PanoramaViewListener (the SDK can't be had here): hears how a panorama loads.
package com.baidu.lbsapi.panoramaview;

public interface PanoramaViewListener {
    void onLoadPanoramaBegin();

    void onLoadPanoramaEnd(String description);

    void onLoadPanoramaError(String error);

    void onDescriptionLoadEnd(String description);

    void onCustomMarkerClick(String key);

    void onMessage(String message, int code);
}
