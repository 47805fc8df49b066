/*
 * Checks one permission group and, when any member is missing, starts a runtime request and
 * returns false at once; the outcome arrives later in the caller's onRequestPermissionsResult
 * under request code 1 for camera, 2 for reading storage and 3 for writing storage.
 */
package me.iwf.photopicker.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {

    public static boolean checkReadStoragePermission(Activity activity) {
        boolean hasPermission = true;
        // Below API 16 read access is not a runtime permission, so true is returned with no check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            hasPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                ActivityCompat.requestPermissions(activity, PermissionConstants.READ_STORAGE_PERMISSIONS, 2);
            }
        }
        return hasPermission;
    }

    public static boolean checkWriteStoragePermission(Fragment fragment) {
        boolean hasPermission = ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            // Requesting through the fragment routes the result to the fragment's own
            // onRequestPermissionsResult rather than only its activity's.
            fragment.requestPermissions(PermissionConstants.WRITE_STORAGE_PERMISSIONS, 3);
        }
        return hasPermission;
    }

    public static boolean checkCameraPermission(Fragment fragment) {
        // Both camera and write access must be granted; missing either requests the whole pair.
        boolean hasPermission = ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            fragment.requestPermissions(PermissionConstants.CAMERA_PERMISSIONS, 1);
        }
        return hasPermission;
    }


}
