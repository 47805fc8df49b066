package mg.mapgoo.com.chedaibao.pub;

import android.content.Context;

/**
 * The drawable divider of ListDividerDecoration under the name the monitor lists use.
 */
public class RecyclerDividerDecoration extends ListDividerDecoration {
    /**
     * Passes every argument through unchanged; all drawing is done by ListDividerDecoration.
     */
    public RecyclerDividerDecoration(Context context, int orientation, int drawableId) {
        super(context, orientation, drawableId);
    }
}
