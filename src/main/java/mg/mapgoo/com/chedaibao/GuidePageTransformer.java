package mg.mapgoo.com.chedaibao;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Guide pages shrink and fade as they slide away from the middle.
 */
public class GuidePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // position is 0 for the page in the middle and -1 or 1 one page width away.
        float away = Math.min(1f, Math.abs(position));
        // At position 0.5 a page scales to 0.925 and fades to alpha 0.75. From one page away on,
        // it stays at 0.85 and 0.5.
        float scale = 1f - (1f - MIN_SCALE) * away;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - away / 2f);
    }
}
