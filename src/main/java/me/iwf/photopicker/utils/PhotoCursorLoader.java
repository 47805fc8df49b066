package me.iwf.photopicker.utils;

import android.content.Context;
import android.provider.MediaStore.Images.Media;
import android.support.v4.content.CursorLoader;

/**
 * Loads the media store's JPEG and PNG images (and GIFs when asked), newest first, with the
 * columns PhotoLoader reads.
 */
public class PhotoCursorLoader extends CursorLoader {

    private static final String[] PROJECTION = {
            Media._ID, Media.DATA, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media.DATE_ADDED, Media.SIZE
    };

    public PhotoCursorLoader(Context context, boolean showGif) {
        // There is one placeholder per MIME type. The selection has two or three ? marks, matching
        // the length of the argument array.
        super(context, Media.EXTERNAL_CONTENT_URI, PROJECTION,
                Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=?" + (showGif ? " or " + Media.MIME_TYPE + "=?" : ""),
                showGif ? new String[]{"image/jpeg", "image/png", "image/gif"} : new String[]{"image/jpeg", "image/png"},
                Media.DATE_ADDED + " DESC");
    }
}
