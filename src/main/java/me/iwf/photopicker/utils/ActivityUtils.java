/*
 * Reports whether a fragment's activity, a context's activity or an activity can still be used; a
 * null fragment, context or activity, and any non-activity context, count as alive.
 */
package me.iwf.photopicker.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;

public class ActivityUtils {

    public static boolean isFragmentAlive(Fragment fragment) {
        if (fragment == null) {
            return true;
        }
        return isActivityAlive(fragment.getActivity());
    }

    public static boolean isContextAlive(Context context) {
        if (context == null || !(context instanceof Activity)) {
            return true;
        }
        return isActivityAlive((Activity) context);
    }

    public static boolean isActivityAlive(Activity activity) {
        // Alive means not finishing and, from API 17 where isDestroyed exists, not destroyed.
        return activity == null || !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) && !activity.isFinishing();
    }

}
