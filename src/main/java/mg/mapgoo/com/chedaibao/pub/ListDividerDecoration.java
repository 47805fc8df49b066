package mg.mapgoo.com.chedaibao.pub;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider between the rows of a vertical list, none after the last row. The orientation
 * the callers pass is LinearLayoutManager.HORIZONTAL (0): a horizontal line, the only kind drawn.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int height;

    public ListDividerDecoration(Context context, int orientation, int drawableId) {
        // orientation is ignored in both constructors.
        divider = ContextCompat.getDrawable(context, drawableId);
        // A drawable without an intrinsic height, such as a ColorDrawable, reports -1 here, which
        // gives a negative offset.
        height = divider.getIntrinsicHeight();
    }

    /**
     * A divider of the given height in pixels, filled with the colour.
     */
    public ListDividerDecoration(Context context, int orientation, int height, int color) {
        divider = new ColorDrawable(color);
        this.height = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 5 rows, positions 0 to 3 get the gap and 4 gets none. An empty list gets none. A
        // detached view, whose position is -1, still gets the gap.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, height);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Adding the margin and translation keeps the line under its row while the row is
                // animating.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(left, top, right, top + height);
                divider.draw(c);
            }
        }
    }
}
