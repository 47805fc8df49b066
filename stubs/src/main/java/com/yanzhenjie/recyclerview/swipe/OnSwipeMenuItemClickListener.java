// Stand-in for SwipeRecyclerView's older OnSwipeMenuItemClickListener (missing from the served 1.1.4): the 1.1.4 menu-click listener, handed on as (closeable, row, menu item, direction).
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener extends SwipeMenuItemClickListener {

    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);

    @Override
    default void onItemClick(final SwipeMenuBridge bridge) {
        onItemClick(new Closeable() {
            @Override
            public void smoothCloseRightMenu() {
                if (bridge.getDirection() == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                    bridge.closeMenu();
                }
            }
        }, bridge.getAdapterPosition(), bridge.getPosition(), bridge.getDirection());
    }
}
