// Stand-in for SwipeRecyclerView's older Closeable (missing from the served 1.1.4): closes the open swipe menu of a row.
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {
    void smoothCloseRightMenu();
}
