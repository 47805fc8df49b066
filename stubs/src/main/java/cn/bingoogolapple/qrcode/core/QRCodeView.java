// Stand-in for BGAQRCode's QRCodeView (a camera scanner can't be had here): a plain view that keeps the camera, spotting and flashlight states and draws the scan box; with no camera it decodes nothing.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Delegate delegate;
    private boolean cameraOn;
    private boolean spotting;
    private boolean flashOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(4);
        boxPaint.setColor(Color.GREEN);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Only sets a flag and redraws; the library's QRCodeView opens the device camera here and
     * calls onScanQRCodeOpenCameraError when that fails, which this stub never does.
     */
    public void startCamera() {
        cameraOn = true;
        invalidate();
    }

    public void stopCamera() {
        cameraOn = false;
        flashOn = false;
        invalidate();
    }

    public void startSpotAndShowRect() {
        startCamera();
        spotting = true;
    }

    public void openFlashlight() {
        flashOn = cameraOn;
        invalidate();
    }

    public void closeFlashlight() {
        flashOn = false;
        invalidate();
    }

    public void onDestroy() {
        stopCamera();
        spotting = false;
        delegate = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (flashOn) {
            canvas.drawColor(0x33FFFFFF);
        }
        if (cameraOn && spotting) {
            int side = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, boxPaint);
        }
    }
}
