package mg.mapgoo.com.chedaibao.utils;

import android.content.Context;

public class BarUtils {
    /**
     * The system's status bar height in pixels, 0 if the system does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        // Looks the dimension up by name in the system's resources; id 0 means it is not defined.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
