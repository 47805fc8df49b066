package com.car.brand.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The car-model picker's settings (the brand, series and type last picked) in a SharedPreferences
 * file of their own; init must run before the getters.
 */
public class PreferenceUtilSDK {
    private static final String NAME = "car_brand_preferences";
    /**
     * Null until init; any getter or commit before then throws NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // The application context keeps the preferences from holding on to the calling activity.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void commitBoolean(String key, boolean value) {
        // commit writes to disk synchronously on the calling thread; its result is not checked.
        preferences.edit().putBoolean(key, value).commit();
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
