/*
 * A SwipeRefreshLayout with the primary and accent colours as spinner colours; each method only
 * calls setRefreshing, and the three finishing methods do the same thing.
 */
package com.mapgoo.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.mapgoo.chedaibaodscd.baidu.R;

/**
 * 下拉刷新控件。autoRefresh 只显示刷新动画（数据由调用方自己请求），
 * finishRefresh / stopRefreshing / refreshComplete 结束刷新动画
 */
public class MapGooSwipeRefreshLayout extends SwipeRefreshLayout {

    public MapGooSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
    }

    public void autoRefresh() {
        setRefreshing(true);
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void stopRefreshing() {
        setRefreshing(false);
    }

    public void refreshComplete() {
        setRefreshing(false);
    }
}
