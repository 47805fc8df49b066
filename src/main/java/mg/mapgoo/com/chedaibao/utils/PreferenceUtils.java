/*
 * Every getter and commit method reads the one static SharedPreferences that init opens from the
 * application context. Each commit method opens its own editor and writes one key.
 */
package mg.mapgoo.com.chedaibao.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in one SharedPreferences file; init must run before the getters.
 */
public class PreferenceUtils {
    private static final String NAME = "cdb_preferences";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Taking the application context means the static field never keeps an activity passed in
        // as the context.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void commitBoolean(String key, boolean value) {
        // commit writes synchronously on the calling thread, so the value is on disk when the
        // method returns.
        preferences.edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static void commitInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void commitString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
