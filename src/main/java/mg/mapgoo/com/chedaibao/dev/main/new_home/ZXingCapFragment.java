/*
 * Scans a code with a ZBar camera view. On a successful decode it vibrates, closes any open
 * DeviceDownActivity, starts a fresh one with the decoded text as scan_imei, and finishes the
 * host. The camera is opened in onStart and released in onStop, and spotting with the scan frame
 * is started both when the view is built and on every start.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.mapgoo.chedaibaodscd.baidu.R;

import mg.mapgoo.com.chedaibao.CDBApplication;
import mg.mapgoo.com.chedaibao.base.BaseFragment;
import mg.mapgoo.com.chedaibao.pub.LogUtil;

public class ZXingCapFragment extends BaseFragment implements View.OnClickListener, QRCodeView.Delegate {


    private QRCodeView qrCodeView;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_zxing_cap, container, false);
        // The layout's scanner view must be a ZBarView, or this cast fails.
        qrCodeView = (ZBarView) view.findViewById(R.id.zbarview);
        qrCodeView.startSpotAndShowRect();
        qrCodeView.setDelegate(this);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reopens the camera that onStop released and resumes spotting with the scan frame.
        qrCodeView.startCamera();
        qrCodeView.startSpotAndShowRect();
    }

    @Override
    public void onStop() {
        qrCodeView.stopCamera();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        qrCodeView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        // Vibrates for 200 ms, which requires the VIBRATE permission.
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }


    @Override
    public void onScanQRCodeSuccess(String result) {

        vibrate();

        ((CDBApplication) getActivity().getApplicationContext()).finishActivity(DeviceDownActivity.class);
        Intent intent = new Intent(getActivity(), DeviceDownActivity.class);
        intent.putExtra("scan_imei", result);
        LogUtil.e("ZXing", result);
        startActivity(intent);

        getActivity().finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

        Toast.makeText(mContext, "相机开启异常", Toast.LENGTH_SHORT).show();

    }

}
