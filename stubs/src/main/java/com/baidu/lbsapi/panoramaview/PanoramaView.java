// Stand-in for the Baidu panorama SDK's PanoramaView (the SDK can't be had here): a plain FrameLayout that keeps the
// panorama's position and settings and tells its listener, on the main looper, that the panorama began and ended
// loading; it shows no imagery.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanoramaView extends FrameLayout {
    public enum ImageDefinition { ImageDefinitionHigh }

    private PanoramaViewListener listener;
    private boolean destroyed;
    double longitude;
    double latitude;
    int zoomLevel;
    ImageDefinition imageLevel;
    boolean showTopoLink;
    String arrowTextureUrl;

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        this.listener = listener;
    }

    public void setShowTopoLink(boolean show) {
        showTopoLink = show;
    }

    public void setPanoramaZoomLevel(int level) {
        zoomLevel = level;
    }

    public void setArrowTextureByUrl(String url) {
        arrowTextureUrl = url;
    }

    public void setPanoramaImageLevel(ImageDefinition level) {
        imageLevel = level;
    }

    public void setPanorama(final double longitude, final double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        // Loading never fails here; onLoadPanoramaError, which the SDK calls on a failed load,
        // never comes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onLoadPanoramaBegin();
                    listener.onLoadPanoramaEnd("{\"x\":" + longitude + ",\"y\":" + latitude + "}");
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
