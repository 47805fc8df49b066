/*
 * The same dp-to-pixel conversion, passed straight to DensityUtil.dp2px.
 */
package mg.mapgoo.com.chedaibao.utils;

import android.content.Context;

public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }
}
