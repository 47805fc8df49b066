/*
 * A vertical LinearLayout whose first child toggles the second: opening slides the content up from
 * its own height to 0, and closing slides it down and then hides it, both over DURATION
 * milliseconds. Both animate methods set expanded and opened to the same value. onFinishInflate
 * wires the handle and hides the content, so the children must come from XML inflation.
 * animateOpen can also be called from code, while closing happens only through the handle.
 */
package com.mapgoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 从底部滑出的抽屉：第一个子控件是把手（点击展开/收起），第二个子控件是内容，初始收起。
 * expanded / opened 表示抽屉当前是否展开
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {

    private static final int DURATION = 250;

    public boolean expanded;
    public boolean opened;

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            getChildAt(0).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expanded) {
                        animateClose();
                    } else {
                        animateOpen();
                    }
                }
            });
        }
        if (getChildCount() > 1) {
            getChildAt(1).setVisibility(GONE);
        }
    }

    public void animateOpen() {
        expanded = true;
        opened = true;
        if (getChildCount() > 1) {
            View content = getChildAt(1);
            // Stops any slide still running before the new one starts.
            content.animate().cancel();
            content.setVisibility(VISIBLE);
            // getHeight comes from the last layout; while the content has never been laid out it
            // is 0, so the slide starts from 0.
            content.setTranslationY(content.getHeight());
            content.animate().translationY(0).setDuration(DURATION).start();
        }
    }

    private void animateClose() {
        expanded = false;
        opened = false;
        if (getChildCount() > 1) {
            final View content = getChildAt(1);
            content.animate().cancel();
            content.animate().translationY(content.getHeight()).setDuration(DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // Hidden only after the slide ends, so the content stays visible while it
                    // moves down.
                    content.setVisibility(GONE);
                }
            }).start();
        }
    }
}
