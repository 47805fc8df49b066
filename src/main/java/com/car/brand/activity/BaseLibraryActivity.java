package com.car.brand.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.car.brand.R;

/**
 * Base of the car picker's screens: each is kept in AppManagerLibrary while it lives, and the
 * title bar's back button (menu_btn_left_btn) goes to the screen's onClick.
 */
public abstract class BaseLibraryActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on creation, so a pick can close every picker screen opened since.
        AppManagerLibrary.getAppManager().addActivity(this);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // onContentChanged runs after each setContentView, so the back button is wired whatever
        // layout the subclass sets. A layout without it is skipped.
        View backButton = findViewById(R.id.menu_btn_left_btn);
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the list holds no destroyed screen.
        AppManagerLibrary.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
