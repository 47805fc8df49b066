/*
 * Shows toasts through the application context, so a toast keeps no reference to a calling
 * activity; the two methods differ only in duration.
 */
package mg.mapgoo.com.chedaibao.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
