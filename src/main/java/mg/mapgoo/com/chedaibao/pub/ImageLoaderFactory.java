/*
 * Creates a new ImageLoader for the given context on every call.
 */
package mg.mapgoo.com.chedaibao.pub;

import android.content.Context;

public class ImageLoaderFactory {

    public static ImageLoader createImageLoader(Context context) {
        return new ImageLoader(context);
    }
}
