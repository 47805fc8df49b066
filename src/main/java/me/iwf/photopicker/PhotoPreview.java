/*
 * Collects the photo paths and starting index in a Bundle and starts PhotoPagerActivity for a
 * result. The extra keys are package-private, so only classes in this package read or write them.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Opens the photo preview (PhotoPagerActivity). The photos left after it come back to the
 * activity's onActivityResult with REQUEST_CODE, under PhotoPicker.KEY_SELECTED_PHOTOS.
 */
public class PhotoPreview {

    /**
     * The code the caller matches in onActivityResult, as PhotoPickerActivity does.
     */
    public static final int REQUEST_CODE = 666;

    static final String EXTRA_PHOTOS = "PHOTOS";
    static final String EXTRA_CURRENT_ITEM = "CURRENT_ITEM";

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        private final Bundle options = new Bundle();

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photoPaths) {
            options.putStringArrayList(EXTRA_PHOTOS, photoPaths);
            return this;
        }

        /** The photo shown first. */
        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            options.putInt(EXTRA_CURRENT_ITEM, currentItem);
            return this;
        }

        /**
         * Sends whatever the builder holds; without setCurrentItem the pager opens on the first
         * photo.
         */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPagerActivity.class);
            intent.putExtras(options);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
