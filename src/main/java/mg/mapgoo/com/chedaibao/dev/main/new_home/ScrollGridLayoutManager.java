/*
 * Grid layout manager with vertical scrolling switched off: scrollEnabled starts false and nothing
 * here sets it, so canScrollVertically always returns false.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class ScrollGridLayoutManager extends GridLayoutManager {

    public ScrollGridLayoutManager(Context context,int spanCunt) {
        super(context,spanCunt);
    }

    public ScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public ScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private boolean scrollEnabled =false ;

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, and while scrollEnabled is false the super call is skipped.
        return scrollEnabled && super.canScrollVertically();
    }


}
