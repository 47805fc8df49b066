/*
 * Groups the permissions requested together at runtime; the camera group also holds external
 * storage write access, and the read array is marked for API 16, where READ_EXTERNAL_STORAGE first
 * appeared.
 */
package me.iwf.photopicker.utils;

import android.Manifest;
import android.os.Build;
import android.support.annotation.RequiresApi;

public class PermissionConstants {

    public static final String[] CAMERA_PERMISSIONS = { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] WRITE_STORAGE_PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static final String[] READ_STORAGE_PERMISSIONS = { Manifest.permission.READ_EXTERNAL_STORAGE };

}
