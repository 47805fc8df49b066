/*
 * Adapts the image picker library's loader interface to Glide, so picked images are loaded from
 * local file paths.
 */
package mg.mapgoo.com.chedaibao.dev.slidedrawer;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.io.File;

/**
 * 图片加载器
 */
public class GlideImageLoader implements com.lzy.imagepicker.loader.ImageLoader {

	@Override
	public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
		// The path is wrapped as a file Uri, so it must be a local filesystem path. Width and
		// height are ignored. The default drawable shows while loading and on error, and Glide
		// caches both source and transformed images on disk.
		Glide.with(activity).load(Uri.fromFile(new File(path)))
				.error(R.drawable.default_image)
				.placeholder(R.drawable.default_image)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imageView);
	}

	@Override
	public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
	}

	@Override
	public void clearMemoryCache() {
	}
}
