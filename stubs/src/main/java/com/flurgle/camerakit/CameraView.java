// Stand-in for CameraKit's CameraView (a camera can't be had here): a plain View; while started, captureImage hands its listener a JPEG of a blank frame the size of the view.
package com.flurgle.camerakit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;

public class CameraView extends View {

    private CameraListener listener;
    private boolean started;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setCameraListener(CameraListener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void captureImage() {
        if (!started || listener == null) {
            return;
        }
        // The picture is a drawn placeholder at least 320 by 240 pixels, even before layout sizes
        // the view, where the library returns a camera photo.
        Bitmap frame = Bitmap.createBitmap(Math.max(getWidth(), 320), Math.max(getHeight(), 240), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(24);
        canvas.drawText("no camera", 16, frame.getHeight() / 2f, paint);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        frame.recycle();
        final byte[] bytes = jpeg.toByteArray();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPictureTaken(bytes);
            }
        });
    }
}
