/*
 * Loads image rows from a cursor loader and groups them into folders, delivering the list to a
 * listener on completion. load registers callbacks with the activity's LoaderManager;
 * onLoadFinished walks the rows, skips zero-size images, merges rows by bucket id and name into
 * one folder each, adds every kept image to an all-images folder and places that folder first.
 */
package me.iwf.photopicker.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.R;
import me.iwf.photopicker.entity.PhotoFolder;

public class PhotoLoader {

    public static void load(final FragmentActivity activity,
                            final Bundle args,final OnPhotosLoadedListener onPhotosLoadedListener) {

        final LoaderManager loaderManager = activity.getSupportLoaderManager();
        // Loader id 0 is fixed: if a loader with that id already exists it is reused with its old
        // arguments, and these callbacks replace the old ones.
        loaderManager.initLoader(0, args, new PhotoLoaderCallbacks(activity,onPhotosLoadedListener));
    }

    private static class PhotoLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        private Context context;
        private OnPhotosLoadedListener listener;

        public PhotoLoaderCallbacks(final Context context,final OnPhotosLoadedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // args must not be null, since the SHOW_GIF flag is read from it; it defaults to false
            // when absent.
            return new PhotoCursorLoader(context, args.getBoolean("SHOW_GIF", false));
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            if(cursor == null){
                return;
            }
            List<PhotoFolder> photoFolders = new ArrayList<>();
            PhotoFolder allImagesFolder = new PhotoFolder();
            allImagesFolder.setName(context.getString(R.string.__picker_all_image));
            allImagesFolder.setBucketId("ALL");
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                int size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                // Skip empty images.
                if (size < 1) {
                    continue;
                }

                // A probe folder built to look up an existing one through equals, which compares
                // bucket id and name.
                PhotoFolder photoFolder = new PhotoFolder();
                photoFolder.setBucketId(bucketId);
                photoFolder.setName(name);

                if (!photoFolders.contains(photoFolder)) {
                    // The first row of a bucket sets its cover and date even if addPhoto then
                    // drops the row because its file is gone, so a folder can end up holding no
                    // photos.
                    photoFolder.setCoverPath(path);
                    photoFolder.addPhoto(id, path);
                    photoFolder.setDateAdded(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)));
                    photoFolders.add(photoFolder);
                } else {
                    // Update
                    PhotoFolder folder = photoFolders.get(photoFolders.indexOf(photoFolder));
                    folder.addPhoto(id, path);
                }

                // Add all
                allImagesFolder.addPhoto(id, path);
            }
            if (allImagesFolder.getPhotoPaths().size() > 0) {
                // The cover is the first kept image in cursor order.
                allImagesFolder.setCoverPath(allImagesFolder.getPhotoPaths().get(0));
            }
            // Added even when empty, so the listener always gets at least this folder.
            photoFolders.add(0, allImagesFolder);

            if (null != listener) {
                listener.onPhotosLoaded(photoFolders);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    }

    public interface OnPhotosLoadedListener {
        void onPhotosLoaded(List<PhotoFolder> photoFolderList);
    }

}
