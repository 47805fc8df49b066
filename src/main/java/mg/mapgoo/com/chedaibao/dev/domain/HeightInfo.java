/*
 * Bundles four int measurements, three heights and a top margin, into one Serializable value
 * object with a getter and setter for each.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;

/**
 * 顶部header相关的高度信息
 */

public class HeightInfo implements Serializable {
    /**
     * Unset values read as 0. The accessor names keep the field spellings, such as
     * getmHeaderHeight, getTopShowHeght and getTopHidenHeight.
     */
    private int mHeaderHeight;
    private int topShowHeght;
    private int topHidenHeight;
    private int viewMarginTop;

    public int getmHeaderHeight() {
        return mHeaderHeight;
    }

    public void setmHeaderHeight(int mHeaderHeight) {
        this.mHeaderHeight = mHeaderHeight;
    }

    public int getTopShowHeght() {
        return topShowHeght;
    }

    public void setTopShowHeght(int topShowHeght) {
        this.topShowHeght = topShowHeght;
    }

    public int getTopHidenHeight() {
        return topHidenHeight;
    }

    public void setTopHidenHeight(int topHidenHeight) {
        this.topHidenHeight = topHidenHeight;
    }

    public int getViewMarginTop() {
        return viewMarginTop;
    }

    public void setViewMarginTop(int viewMarginTop) {
        this.viewMarginTop = viewMarginTop;
    }
}
