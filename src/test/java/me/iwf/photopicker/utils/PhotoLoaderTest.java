/*
 * Checks that PhotoLoader, driven by a real activity, reads image rows from a fake media-store
 * provider and returns folders: one for all photos first, then one per bucket. Gallery plays the
 * media store. install registers it under MediaStore's authority and empties its rows; add writes
 * a PNG file and puts a row at the front; query answers with the requested columns, filtered by
 * MIME type. The test adds five pictures, one of them without a file, then runs the main looper
 * until the loader's callback fills the list.
 */
package me.iwf.photopicker.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.R;
import me.iwf.photopicker.entity.PhotoFolder;
import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;

import static org.junit.Assert.assertEquals;

public class PhotoLoaderTest extends HostedTest {

    /** The phone's media store of images: rows added by the test, newest first. */
    public static class Gallery extends ContentProvider {
        /**
         * Every row holds its values in this column order, and query maps each requested
         * projection name to its index here.
         */
        private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.MIME_TYPE};
        /**
         * The field is static so the test can fill the rows through static calls that the provider
         * instance then reads; install clears them so each test starts empty.
         */
        private static final List<Object[]> rows = new ArrayList<>();

        public static void install() {
            rows.clear();
            Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        }

        /** Adds a picture of the bucket; a real file unless missing. Returns its path. */
        public static String add(String name, String bucket, String mime, boolean missing) throws Exception {
            // Bucket and name together form the file name, so equal names in different buckets
            // never share a file.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), bucket + "_" + name);
            if (!missing) {
                Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            // Inserting at index 0 keeps the newest row first. The id and DATE_ADDED grow with the
            // row count, so the fifth picture gets id 5 and date 1500000004. A missing picture
            // reports a fixed size because it has no file, and the bucket id is the bucket name's
            // hash as text, equal for every picture of a bucket.
            rows.add(0, new Object[]{rows.size() + 1, file.getAbsolutePath(), name, missing ? 2048L : file.length(),
                    String.valueOf(bucket.hashCode()), bucket, 1500000000L + rows.size(), mime});
            return file.getAbsolutePath();
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                // Selection arguments, when given, are the accepted MIME types, and a row whose
                // type is not among them is skipped. Null arguments return every row, and the
                // selection text itself is ignored.
                if (args != null && !Arrays.asList(args).contains(row[7])) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A projection column that is not in COLUMNS gives index -1, and the array
                    // access then throws.
                    values[i] = row[Arrays.asList(COLUMNS).indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void photosAreGroupedIntoTheirFoldersAfterAllPhotos() throws Exception {
        Gallery.install();
        String a = Gallery.add("a.jpg", "Camera", "image/jpeg", false);
        Gallery.add("gone.jpg", "Camera", "image/jpeg", true);
        String b = Gallery.add("b.png", "Screenshots", "image/png", false);
        Gallery.add("c.gif", "Camera", "image/gif", false);
        String d = Gallery.add("d.jpg", "Camera", "image/jpeg", false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<PhotoFolder> folders = new ArrayList<>();
        PhotoLoader.load(activity, new Bundle(), folders::addAll);
        // Waits up to five seconds, running the main looper, until the loader's callback has
        // delivered folders.
        Host.runUntil(() -> !folders.isEmpty(), 5000);

        // Three folders are expected: all photos, Camera and Screenshots. c.gif and gone.jpg
        // appear in none of them, as the expected paths show.
        assertEquals(3, folders.size());
        assertEquals(activity.getString(R.string.__picker_all_image), folders.get(0).getName());
        // Newest first: d was added last, then b, then a.
        assertEquals(Arrays.asList(d, b, a), folders.get(0).getPhotoPaths());
        assertEquals(d, folders.get(0).getCoverPath());
        assertEquals("Camera", folders.get(1).getName());
        assertEquals(Arrays.asList(d, a), folders.get(1).getPhotoPaths());
        assertEquals("Screenshots", folders.get(2).getName());
        assertEquals(Arrays.asList(b), folders.get(2).getPhotoPaths());
    }
}
