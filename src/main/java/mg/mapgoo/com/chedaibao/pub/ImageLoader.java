/*
 * Wraps Glide with a fixed placeholder colour, a fixed error colour and a cross-fade. It loads
 * either a URL as given or a drawable resource cropped to a circle.
 */
package mg.mapgoo.com.chedaibao.pub;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mapgoo.chedaibaodscd.baidu.R;

public class ImageLoader {
    private Context mContext;

    public ImageLoader(Context context) {
        mContext = context;
    }

    public Uri getResourceUri(int resourceId) {
        String uriPath = "android.resource://" + mContext.getPackageName() + "/" + resourceId;
        return Uri.parse(uriPath);
    }

    public void loadUrl(String url, ImageView imageView) {
        Glide.with(mContext).load(url).placeholder(R.color.font_black_6).error(R.color.font_black_6).crossFade().into(imageView);
    }

    public void loadResource(int resourceId, ImageView imageView) {
        Glide.with(mContext).load(getResourceUri(resourceId)).
                placeholder(R.color.font_black_6).error(R.color.font_black_6).crossFade().
                transform(new CircleBitmapTransformation(mContext)).
                into(imageView);
    }

}
