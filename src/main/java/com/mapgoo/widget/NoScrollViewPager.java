/*
 * Disables the pager's own touch handling: both overrides return false, so swipes never move pages
 * and pages change only through setCurrentItem.
 */
package com.mapgoo.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不响应手势滑动的 ViewPager，只能通过 setCurrentItem（如标签点击）切换页面
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
