/*
 * Builds a full-window overlay once per preference key and attaches it to the activity's decor
 * view. The flag is committed before anything is built, so a later call with the same key returns
 * at once even if this overlay is never tapped. The overlay paints its dimming in dispatchDraw
 * beneath its inflated children, and a tap anywhere on it detaches it from the decor.
 */
package mg.mapgoo.com.chedaibao.utils;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A guide shown once: the layout over a dimmed screen that leaves the target view lit, gone at a
 * tap. The preference named by key remembers that it has been shown.
 */
public class GuidanceHelper {
    public static void showGuidance(Activity activity, final View target, String key, int layoutId) {
        if (PreferenceUtils.getBoolean(key, false)) {
            return;
        }
        PreferenceUtils.commitBoolean(key, true);
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final Paint dim = new Paint();
        dim.setColor(0xAA000000);
        final FrameLayout overlay = new FrameLayout(activity) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                // Both positions are window coordinates, so their difference places the target in
                // the overlay's own coordinates: a target at (40, 300) over an overlay at (0, 72)
                // gives a hole starting at (40, 228).
                int[] overlayAt = new int[2];
                int[] targetAt = new int[2];
                getLocationInWindow(overlayAt);
                target.getLocationInWindow(targetAt);
                float left = targetAt[0] - overlayAt[0];
                float top = targetAt[1] - overlayAt[1];
                Path path = new Path();
                // With EVEN_ODD filling, the area inside both rectangles is covered twice and left
                // unpainted, so the target shows through the dim layer.
                path.setFillType(Path.FillType.EVEN_ODD);
                path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
                path.addRect(left, top, left + target.getWidth(), top + target.getHeight(), Path.Direction.CW);
                canvas.drawPath(path, dim);
                // Children are drawn after the path, so the inflated guide layout sits above the
                // dimming.
                super.dispatchDraw(canvas);
            }
        };
        View.inflate(activity, layoutId, overlay);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(overlay);
            }
        });
        // MATCH_PARENT makes the overlay cover the whole decor, so its click listener catches a
        // tap anywhere on the screen.
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
