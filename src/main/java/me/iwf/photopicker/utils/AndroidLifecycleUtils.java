package me.iwf.photopicker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class AndroidLifecycleUtils {

    /** False when the context belongs to an activity that is finishing or gone, so no image should load. */
    public static boolean canLoadImage(Context context) {
        // An Activity is itself a ContextWrapper, so unwrapping stops there. Any other non-null
        // context counts as usable.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
