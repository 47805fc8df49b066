// Stand-in for the permission-helper library's PermissionCallbacks (the library can't be had here): what a permission request reports back.
package com.permission.helper.callback;

import android.content.Intent;

public interface PermissionCallbacks {

    interface ResultCallback {
        void onGranted(int requestCode);

        void onDenied(int requestCode);

        void onDeniedForever(int requestCode);
    }

    interface RationaleCallback {
        void onShowRationale(int requestCode);
    }

    interface SettingCallback {
        /** The intent opens this app's page in the system settings. */
        void onGoSetting(Intent intent);
    }
}
