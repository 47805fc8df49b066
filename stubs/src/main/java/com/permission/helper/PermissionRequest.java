// Stand-in for the permission-helper library's PermissionRequest (the library can't be had here): checks runtime permissions, asks for missing ones through a headless fragment and reports granted, denied or denied for ever.
package com.permission.helper;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.permission.helper.callback.PermissionCallbacks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PermissionRequest {

    private static final String FRAGMENT_TAG = "permission_request";
    /** The last request made with each request code; a later one with the same code and no callbacks reports to its callbacks. */
    private static final SparseArray<PermissionRequest> requests = new SparseArray<>();

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private boolean showRationale;
    private boolean force;
    private int requestCode;
    private int settingRequestCode = -1;
    private PermissionCallbacks.ResultCallback resultCallback;
    private PermissionCallbacks.RationaleCallback rationaleCallback;
    private PermissionCallbacks.SettingCallback settingCallback;

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest setShowRationale(boolean showRationale) {
        this.showRationale = showRationale;
        return this;
    }

    /** Asks the system straight away, without offering the rationale first. */
    public PermissionRequest forceRequest() {
        this.force = true;
        return this;
    }

    public PermissionRequest permission(String... permissions) {
        Collections.addAll(this.permissions, permissions);
        return this;
    }

    public PermissionRequest requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionRequest resultCallback(PermissionCallbacks.ResultCallback callback) {
        this.resultCallback = callback;
        return this;
    }

    public PermissionRequest rationaleCallback(PermissionCallbacks.RationaleCallback callback) {
        this.rationaleCallback = callback;
        return this;
    }

    /** Without a setting callback, a permanent denial opens the settings page for a result with this code. */
    public PermissionRequest settingRequestCode(int settingRequestCode) {
        this.settingRequestCode = settingRequestCode;
        return this;
    }

    public PermissionRequest settingCallback(PermissionCallbacks.SettingCallback callback) {
        this.settingCallback = callback;
        return this;
    }

    public void request() {
        PermissionRequest earlier = requests.get(requestCode);
        if (earlier != null) {
            if (resultCallback == null) {
                resultCallback = earlier.resultCallback;
            }
            if (rationaleCallback == null) {
                rationaleCallback = earlier.rationaleCallback;
            }
            if (settingCallback == null) {
                settingCallback = earlier.settingCallback;
            }
            if (settingRequestCode == -1) {
                settingRequestCode = earlier.settingRequestCode;
            }
        }
        requests.put(requestCode, this);

        List<String> missing = missing();
        if (missing.isEmpty()) {
            if (resultCallback != null) {
                resultCallback.onGranted(requestCode);
            }
            return;
        }
        if (showRationale && !force && rationaleCallback != null) {
            for (String permission : missing) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    rationaleCallback.onShowRationale(requestCode);
                    return;
                }
            }
        }
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        fragment.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    private List<String> missing() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    void onResult(String[] asked, int[] results) {
        for (int i = 0; i < asked.length; i++) {
            if (results.length <= i || results[i] != PackageManager.PERMISSION_GRANTED) {
                report(!ActivityCompat.shouldShowRequestPermissionRationale(activity, asked[i]));
                return;
            }
        }
        if (resultCallback != null) {
            resultCallback.onGranted(requestCode);
        }
    }

    private void report(boolean forever) {
        if (!forever) {
            if (resultCallback != null) {
                resultCallback.onDenied(requestCode);
            }
            return;
        }
        if (resultCallback != null) {
            resultCallback.onDeniedForever(requestCode);
        }
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        if (settingCallback != null) {
            settingCallback.onGoSetting(settings);
        } else if (settingRequestCode != -1) {
            activity.startActivityForResult(settings, settingRequestCode);
        }
    }

    /** Receives the system's answer for the requests made through it. */
    public static class RequestFragment extends Fragment {

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionRequest request = requests.get(requestCode);
            if (request != null) {
                request.onResult(permissions, grantResults);
            }
        }
    }
}
