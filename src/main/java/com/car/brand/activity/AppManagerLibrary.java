package com.car.brand.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens of the car picker (brand, series, type), so that a pick can close them all at
 * once and return to the screen that opened the picker.
 */
public class AppManagerLibrary {
    private static AppManagerLibrary instance;
    private final List<Activity> activities = new ArrayList<>();

    /**
     * Created on first call; every picker screen shares this one list.
     */
    public static AppManagerLibrary getAppManager() {
        if (instance == null) {
            instance = new AppManagerLibrary();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // Loops over a copy, so a removeActivity reached while finishing cannot change the list
        // being iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Clears at once, so the list is empty even before the finished screens reach onDestroy.
        activities.clear();
    }
}
