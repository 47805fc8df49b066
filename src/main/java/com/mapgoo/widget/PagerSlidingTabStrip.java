/*
 * Puts one equal-width TextView tab per adapter page in a horizontally scrolling row and paints an
 * underline under the current tab. setViewPager must come after the pager has its adapter: it
 * builds the tabs and registers PageListener. PageListener records currentPosition and
 * currentOffset during scrolling, keeps the row scrolled so the tab is centred, and redraws the
 * underline. It also recolours the tabs on selection and forwards every event to the listener
 * given to setOnPageChangeListener.
 */
package com.mapgoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;

/**
 * 与 ViewPager 绑定的标签栏：标签文字取自适配器的 getPageTitle，点击标签切换页面，
 * 选中标签下方画指示线；页面变化同时转发给 setOnPageChangeListener 设置的监听
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private LinearLayout tabsContainer;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegateListener;
    private Paint indicatorPaint = new Paint();
    /**
     * Page a swipe starts from and its fraction toward the next page, as onPageScrolled reports
     * them; onDraw blends the underline between those two tabs.
     */
    private int currentPosition;
    private float currentOffset;
    private int indicatorHeight;
    private int selectedColor, normalColor;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Lets onDraw run for this container, since the underline is painted there rather than by
        // any child.
        setWillNotDraw(false);
        selectedColor = getResources().getColor(R.color.colorPrimary);
        normalColor = getResources().getColor(R.color.common_text_color);
        indicatorPaint.setColor(selectedColor);
        // Underline thickness of 2dp: 6 pixels on a screen with density 3.
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        tabsContainer.removeAllViews();
        // 16dp side padding and half of it above and below: 32 and 16 pixels at density 2.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Each click listener keeps its own final copy of the index, so tapping tab 2 always
            // opens page 2.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row's width evenly among the tabs, and
            // setFillViewport(true) stretches the row to this view's width.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Starts the underline under the pager's current page before any scroll event arrives.
        currentPosition = pager.getCurrentItem();
        currentOffset = 0;
        updateTabColors();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegateListener = listener;
    }

    private void updateTabColors() {
        // The highlighted colour follows pager.getCurrentItem, so setViewPager and onPageSelected
        // agree on which tab is selected.
        int selected = pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? selectedColor : normalColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Example: tab 0 spans 0 to 100, tab 1 spans 100 to 220, offset 0.5 gives an underline
        // from 50 to 160.
        if (currentOffset > 0 && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Scroll x puts the tab, advanced by offset times its width, in the middle: left
                // 300, width 100, offset 0.2 and view width 400 give 300 + 20 - 150 = 170.
                scrollTo(tab.getLeft() + (int) (tab.getWidth() * positionOffset) - (getWidth() - tab.getWidth()) / 2, 0);
            }
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateTabColors();
            if (delegateListener != null) {
                delegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegateListener != null) {
                delegateListener.onPageScrollStateChanged(state);
            }
        }
    }
}
