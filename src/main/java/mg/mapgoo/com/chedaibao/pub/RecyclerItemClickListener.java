/*
 * Turns single taps on RecyclerView children into item click callbacks. It does this by feeding
 * intercepted touch events through a GestureDetector.
 */
package mg.mapgoo.com.chedaibao.pub;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector mGestureDetector;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View childView, int position);
    }

    public RecyclerItemClickListener(Context context,OnItemClickListener itemClickListener) {
        this.itemClickListener=itemClickListener;
        // Only onSingleTapUp returns true, so the detector reports true at the end of a tap and
        // not for scrolls or long presses.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        final View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // Fires only for a tap that lands on a child, and passes the child's layout position.
        // Returning true intercepts the event, so the child gets a cancel instead of the up event.
        if (childView != null && itemClickListener!=null && mGestureDetector.onTouchEvent(e)) {
            itemClickListener.onItemClick(childView, rv.getChildLayoutPosition(childView));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
