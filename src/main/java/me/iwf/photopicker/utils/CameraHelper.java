/*
 * Prepares a camera capture intent that writes into a new JPEG file in the shared Pictures
 * directory, remembers that file's path, and later asks the media scanner to index it.
 * createCaptureIntent must run before galleryAddPic or getCurrentPhotoPath have a path to use, and
 * the path is carried across activity recreation through onSaveInstanceState and
 * onRestoreInstanceState.
 */
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraHelper {

    private Context mContext;
    private String currentPhotoPath;

    public CameraHelper(Context context) {
        mContext = context;
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        // Locale.ENGLISH keeps the timestamp digits ASCII whatever the device locale.
        String imageFileName = "JPEG_" + timeStamp + ".jpg";

        File camera = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!camera.exists()) {
            // Failure aborts with IOException, leaving currentPhotoPath at its previous value.
            if (!camera.mkdir()) {
                Log.e("TAG", "Throwing Errors");
                throw new IOException();
            }
        }

        File image = new File(camera, imageFileName);

        // Recorded now, before the camera app runs, so later steps know where the capture was
        // written.
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    public Intent createCaptureIntent() throws IOException {
        Intent callCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app handles the capture action, no file is created and the intent comes back
        // without an output location.
        if (callCameraIntent.resolveActivity(mContext.getPackageManager()) != null) {
            Uri photoURI;
            // Create the File where the photo should go
            File file = createImageFile();
            if (Build.VERSION.SDK_INT >= 24) {
                String authority = mContext.getApplicationInfo().packageName + ".provider";
                photoURI = FileProvider.getUriForFile(mContext.getApplicationContext(), authority, file);
            } else {
                photoURI = Uri.fromFile(file);
            }
            // Pass the output location only if a Uri was obtained
            if (photoURI != null) {
                callCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            }
        }
        return callCameraIntent;
    }

    /**
     * add to gallery
     */
    public void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        if (!TextUtils.isEmpty(currentPhotoPath)) {
            File f = new File(currentPhotoPath);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            mContext.sendBroadcast(mediaScanIntent);
        }
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null && currentPhotoPath != null) {
            // Saving the path matters because the activity may be recreated while the camera app
            // is in front.
            outState.putString("mCurrentPhotoPath", currentPhotoPath);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null &&
                savedInstanceState.containsKey("mCurrentPhotoPath")) {
            currentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
    }
}
