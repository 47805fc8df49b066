/*
 * Unchecks the previously checked RadioButton whenever another one gets checked, even when the
 * buttons sit in nested layouts under this vertical layout rather than as direct children. Views
 * added through addView pass through bindRadioButtons, which walks into nested groups. For each
 * RadioButton it finds, it gives the button an id if it lacks one, records the button if it
 * arrives checked, and attaches the shared childListener. That listener unchecks the button held
 * in checkedId, stores the new id and reports it.
 */
package com.mapgoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组，RadioButton 可以分多行放在嵌套的布局里：同组内选中一个时取消其它，并回调选中的 id
 */
public class MutilLineRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MutilLineRadioGroup group, int checkedId);
    }

    /**
     * Id of the checked button, or View.NO_ID before any is known; the listener finds the previous
     * button by this id with findViewById.
     */
    private int checkedId = View.NO_ID;
    /**
     * Raised while the listener unchecks the previous button, so the callback that
     * setChecked(false) triggers returns at once instead of re-entering.
     */
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;

    private CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uncheck events are ignored, so clearing a button by hand leaves checkedId as it was
            // and notifies no one.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            // Tapping the button that is already checked skips the uncheck and only reports the
            // same id again.
            if (checkedId != View.NO_ID && checkedId != buttonView.getId()) {
                View previous = findViewById(checkedId);
                if (previous instanceof RadioButton) {
                    protectFromCheckedChange = true;
                    ((RadioButton) previous).setChecked(false);
                    protectFromCheckedChange = false;
                }
            }
            checkedId = buttonView.getId();
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(MutilLineRadioGroup.this, checkedId);
            }
        }
    };

    public MutilLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        bindRadioButtons(child);
    }

    private void bindRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // A generated id is needed because checkedId and findViewById track buttons only by
            // id.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            if (button.isChecked()) {
                checkedId = button.getId();
            }
            button.setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindRadioButtons(group.getChildAt(i));
            }
        }
    }
}
