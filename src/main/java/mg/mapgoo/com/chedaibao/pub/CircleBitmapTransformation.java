/*
 * A Glide bitmap transformation that crops the middle square of an image and draws it as an
 * anti-aliased circle into a pooled or new ARGB_8888 bitmap.
 */
package mg.mapgoo.com.chedaibao.pub;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleBitmapTransformation extends BitmapTransformation {

    public CircleBitmapTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropCircle(pool, toTransform);
    }

    /**
     * The output side is the source's shorter side, and outWidth and outHeight are ignored. For
     * example, 200x100 gives size 100, x offset 50 and y offset 0, so the centred 100x100 square
     * is taken.
     */
    private static Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        int size = Math.min(source.getWidth(), source.getHeight());
        int width = (source.getWidth() - size) / 2;
        int height = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, width, height, size, size);

        // Reuses a bitmap from Glide's pool when one of this size and config is free.
        Bitmap bitmap = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squared,  BitmapShader.TileMode.CLAMP,  BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // The radius is half the side, so the circle touches all four edges of the square.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return bitmap;
    }

    /**
     * Glide uses this id in its cache key for transformed results.
     */
    @Override
    public String getId() {
        return getClass().getName();
    }
}
