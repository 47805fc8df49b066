// Stand-in for CameraKit's CameraListener (the library and a camera can't be had here): told when a picture has been taken.
package com.flurgle.camerakit;

/**
 * Only the JPEG callback exists in this stub. CameraKit's listener also has callbacks for camera
 * opened, camera closed and video taken.
 */
public abstract class CameraListener {

    public void onPictureTaken(byte[] jpeg) {
    }
}
