/*
 * Converts between dp and pixels. dp2px hands off to DensityUtil, and toDp divides by the display
 * density.
 */
package mg.mapgoo.com.chedaibao.utils;

import android.content.Context;

public class SizeUtils {
    public static int dp2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    /**
     * Pixels to dp, rounded.
     */
    public static int toDp(Context context, int px) {
        // Adding 0.5 before truncating rounds the result: 45 px at density 2.0 gives 22.5 + 0.5,
        // which truncates to 23.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
