/*
 * Runs a camera QR scanner and returns the decoded text to the calling activity. The camera starts
 * in onStart and stops in onStop, and it is released in onDestroy. A successful scan vibrates,
 * puts the text under SCNNER_CODE_KEY with RESULT_OK, and finishes. The flash button toggles the
 * light and its icon through the flashOn flag. The hand-input button opens HandleInputActivity
 * instead and closes this screen.
 */
package mg.mapgoo.com.chedaibao.dev.scanqr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.mapgoo.chedaibaodscd.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.mainten.HandleInputActivity;

public class ZxingCapActivity extends BaseActivity implements View.OnClickListener,QRCodeView.Delegate {
    public static final String SCNNER_CODE_KEY = "scnner_code_key";

    private ImageView flashView;//闪光灯
    private Button handInputButton;//手动输入
    private QRCodeView scannerView;
    private boolean flashOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, because initView looks up its views with
        // findViewById and the layout must exist by then.
        setContentView(R.layout.activity_zxing_cap);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
       initActionBarTitle("二维码扫描", true);
        scannerView = (ZBarView) findViewById(R.id.zbarview);
        // Spotting starts here and again in onStart after startCamera, so scanning runs both on
        // first launch and when the activity comes back.
        scannerView.startSpotAndShowRect();
        scannerView.setDelegate(this);
        flashView = (ImageView) findViewById(R.id.ivFlash);
        handInputButton = (Button) findViewById(R.id.btHandInput);
        flashView.setOnClickListener(this);
        handInputButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivFlash:
                //切换闪光灯
                if (flashOn) {
                    flashView.setBackgroundResource(R.drawable.ic_flash_on_scan);
                    scannerView.closeFlashlight();
                } else {
                    flashView.setBackgroundResource(R.drawable.ic_flash_off_scan);
                    scannerView.openFlashlight();
                }
                // flashOn flips only after the icon and light are changed, so each branch reads
                // the state from before the tap.
                flashOn = !flashOn;
                break;
            case R.id.btHandInput:
                //手动输入
                startActivity(new Intent(this, HandleInputActivity.class));
                // Finishing here means Back from the input screen skips this scanner.
                finish();
                break;
        }
        // The base class handler runs after the local cases, for every clicked view.
        super.onClick(v);
    }

    @Override
    protected void onStart() {
        super.onStart();
        scannerView.startCamera();
        scannerView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        // The camera is stopped before super.onStop and restarted in onStart, which keeps it from
        // staying open while the screen is hidden.
        scannerView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        scannerView.onDestroy();
        super.onDestroy();
    }


    /**
     * 震动200毫秒
     */
    private void vibrate(){
        Vibrator vb= (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vb.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Callers read the decoded text from the result intent under SCNNER_CODE_KEY.
        Log.i("ZxingCapActivity", "zbarresult:" + result);
        vibrate();

        Intent intent = new Intent();
        intent.putExtra(SCNNER_CODE_KEY, result);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();


    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only a toast is shown, and the activity stays open with no camera preview.
        Toast.makeText(mContext, "相机开启异常", Toast.LENGTH_SHORT).show();
    }

}
