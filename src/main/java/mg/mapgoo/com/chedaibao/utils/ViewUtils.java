/*
 * Queries and drives the soft keyboard through the InputMethodManager system service.
 */
package mg.mapgoo.com.chedaibao.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class ViewUtils {
    /**
     * Whether a view of the app is served by the soft keyboard.
     */
    public static boolean isKeyboardShowing(Context context) {
        return ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).isActive();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token stands for the activity's whole window, so the keyboard is hidden
        // whichever view inside it has focus; flags 0 asks for no special hiding behaviour.
        manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
