/*
 * Hosts a scanning screen with three tabs that share one content frame. Tabs 0 and 1 show the same
 * TakePicFragment in different panels, and tab 2 swaps in ZXingCapFragment. onClick swaps
 * fragments only when moving between those two groups, records the tab in currentIndex and
 * repaints the tab bar through updateTabState. The album menu item asks for storage permission and
 * then opens a one-photo picker, and onActivityResult sends the chosen path to TakePicFragment for
 * tabs 0 and 1 or crops it into a shared temp.jpg for tab 2. When the crop returns, a worker
 * thread decodes that file as a QR code, re-reads its text as GB2312 where it fits, and passes it
 * as "scan_imei" to DeviceDownActivity before finishing.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.Hashtable;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.utils.PermissionUtils;

/**
 * 扫一扫界面
 */
public class SweepCodeActivity extends BaseActivity {
    /**
     * Root for the temp crop file; static, assigned in initData and read both when a crop starts
     * and when the crop result is decoded.
     */
    private static File externalStorageDir;
    private TakePicFragment takePicFragment;
    private ZXingCapFragment zxingCapFragment;
    private FrameLayout contentFrame;
    private Button takePicButton;
    private FragmentManager fragmentManager;
    /**
     * Reused for each tab switch; a new transaction is begun every time because a committed
     * transaction cannot be committed again.
     */
    private FragmentTransaction fragmentTransaction;
    private LinearLayout quickInstallLayout;
    private LinearLayout quickUnInstallLayout;
    private LinearLayout vlrLayout;
    private ImageView leftImage;
    private TextView leftText;
    private ImageView rightImage;
    private TextView rightText;
    private ImageView vlrImage;
    private TextView vlrText;
    /**
     * The single-photo picker's selection; replaced with a fresh list each time storage permission
     * is granted and refilled from the picker result in onActivityResult.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();

    /**
     * 记录当前的Fragment：0 车牌识别 1 车辆识别 2 二维码识别
     */
    private int currentIndex = 0;
    /**
     * Holds the bitmap most recently decoded by decodeQrCode; overwritten on every call.
     */
    private Bitmap decodedBitmap;
    private LinearLayout bottomLayout;
    private RelativeLayout drivingLicenceLayout;
    private RelativeLayout quickUnInstallContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lines after super.onCreate read quickUnInstallContainer, drivingLicenceLayout and
        // rightText, which are only assigned in initView, so initView must have run by the time
        // super.onCreate returns; the content view is set first so its findViewById calls can find
        // the views.
        setContentView(R.layout.activity_sweep_code);
        super.onCreate(savedInstanceState);
        // The "activity" extra names the caller, and an empty or unknown value leaves every tab
        // visible. Example: "TeardownFragment" hides the driving licence block and relabels the
        // tab-2 text as "扫码识别".
        String activity = getIntent().getStringExtra("activity");
        if (!TextUtils.isEmpty(activity)) {
            if ("NewInstallFragment".equals(activity)) {
                quickUnInstallContainer.setVisibility(View.GONE);
            } else if ("TeardownFragment".equals(activity)) {
                drivingLicenceLayout.setVisibility(View.GONE);
                rightText.setText("扫码识别");
            }
        }
    }

    @Override
    protected void initView() {
        // The title starts on plate recognition to match tab 0; the text menu with id
        // sweep_code_activity_right_text is the one onMenuClick maps to the photo album.
        initActionBarTitle(getResources().getString(R.string.license_platerecognition), true);
        actionBar.addTextMenu(R.id.sweep_code_activity_right_text, "相册");
        contentFrame = (FrameLayout) findViewById(R.id.flContent);
        takePicButton = (Button) findViewById(R.id.btTakePic);
        quickInstallLayout = (LinearLayout) findViewById(R.id.quickInstall);
        quickUnInstallLayout = (LinearLayout) findViewById(R.id.quickUnInstall);
        vlrLayout = (LinearLayout) findViewById(R.id.llVLR);
        leftImage = (ImageView) findViewById(R.id.imLeft);
        leftText = (TextView) findViewById(R.id.tvLeft);
        rightImage = (ImageView) findViewById(R.id.imRight);
        rightText = (TextView) findViewById(R.id.tvRight);
        vlrImage = (ImageView) findViewById(R.id.imVLR);
        vlrText = (TextView) findViewById(R.id.tvVLR);
        bottomLayout = (LinearLayout) findViewById(R.id.llBottom);
        drivingLicenceLayout = (RelativeLayout) findViewById(R.id.rlDrivingLicence);
        quickUnInstallContainer = (RelativeLayout) findViewById(R.id.rl_quickUnInstall);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning from system settings is re-evaluated; only a toast
        // is shown and nothing blocks the tabs.
        warnNoCameraPermission();
    }

    private void warnNoCameraPermission() {
        boolean cameraPermission = PermissionUtils.hasCameraPermission();
        if (!cameraPermission) {
            Toast.makeText(getApplicationContext(), "没有摄像头权限,请手动开启权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 选择相册
     */
    private void pickPhotoWithPermission() {
        // Request code 1 is used for the request, the forced retry and the settings return alike.
        // Only onGranted acts: it opens the picker limited to one photo, without the camera entry,
        // with preview, seeded with an empty list so no earlier choice stays checked.
        com.permission.helper.PermissionRequest.with(this).setShowRationale(true).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .requestCode(1).resultCallback(new com.permission.helper.callback.PermissionCallbacks.ResultCallback() {
            @Override
            public void onGranted(int requestCode) {
                selectedPhotos = new ArrayList<>();
                me.iwf.photopicker.PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(false)
                        .setPreviewEnabled(true)
                        .setSelected(selectedPhotos)
                        .start(SweepCodeActivity.this);
            }

            @Override
            public void onDenied(int requestCode) {

            }

            @Override
            public void onDeniedForever(int requestCode) {

            }
        }).rationaleCallback(new com.permission.helper.callback.PermissionCallbacks.RationaleCallback() {
            @Override
            public void onShowRationale(int requestCode) {
                // Shown when a rationale is due; confirming forces the same storage request again
                // with code 1.
                new AlertDialog.Builder(SweepCodeActivity.this).setMessage("权限申请：\n" + "我们需要您开启读取存储权限")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                com.permission.helper.PermissionRequest.with(SweepCodeActivity.this).forceRequest()
                                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .requestCode(1)
                                        .request();
                            }
                        })
                        .show();
            }
        }).settingRequestCode(1)
                .settingCallback(new com.permission.helper.callback.PermissionCallbacks.SettingCallback() {
                    @Override
                    public void onGoSetting(final Intent settingIntent) {
                        // Reached when the permission can only be granted from system settings;
                        // confirming opens the settingIntent passed in, and cancelling just closes
                        // the dialog.
                        new AlertDialog.Builder(SweepCodeActivity.this).setMessage("权限申请：\n我们需要您开启读取存储权限")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(settingIntent);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
                    }
                })
                .request();
    }

    @Override
    protected void initData() {
        // Both fragments are created once and reused across tab switches, so their state survives
        // a switch.
        takePicFragment = new TakePicFragment();
        zxingCapFragment = new ZXingCapFragment();

        // This activity is the click listener for the shutter button and the three tabs; onClick
        // dispatches on the view id.
        takePicButton.setOnClickListener(this);
        quickInstallLayout.setOnClickListener(this);
        quickUnInstallLayout.setOnClickListener(this);
        vlrLayout.setOnClickListener(this);

        externalStorageDir = Environment.getExternalStorageDirectory();

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Tab 0 (currentIndex starts at 0) uses takePicFragment, so it is added first; later
        // switches use replace on the same frame.
        fragmentTransaction.add(contentFrame.getId(), takePicFragment);
        fragmentTransaction.commit();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The shutter button is hidden while tab 2 is shown, so this case is only reached on
            // tabs 0 and 1.
            case R.id.btTakePic:
                if (takePicFragment != null) {
                    takePicFragment.takePicture();
                }
                break;
            case R.id.quickInstall:
                actionBar.setTitle(getResources().getString(R.string.license_platerecognition));
                // Replacing is only needed when coming from tab 2; moving between tabs 0 and 1
                // keeps the fragment and just switches its panel. Example: from tab 2 the frame
                // gets takePicFragment back, the shutter button reappears, then panel 0 is
                // selected.
                if (currentIndex != 0 && currentIndex != 1) {
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(contentFrame.getId(), takePicFragment);
                    fragmentTransaction.commit();
                    takePicButton.setVisibility(View.VISIBLE);
                }
                takePicFragment.switchPanel(0);
                currentIndex = 0;
                break;
            case R.id.quickUnInstall:
                actionBar.setTitle(getResources().getString(R.string.quick_uninstall));
                // Example: going from tab 1 to tab 2, zxingCapFragment replaces takePicFragment
                // and the shutter button is hidden; tapping tab 2 again changes nothing but the
                // title.
                if (currentIndex != 2) {
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(contentFrame.getId(), zxingCapFragment);
                    fragmentTransaction.commit();
                    takePicButton.setVisibility(View.GONE);
                }
                currentIndex = 2;
                break;
            case R.id.llVLR:
                actionBar.setTitle(getResources().getString(R.string.vehicle_identification));
                if (currentIndex != 0 && currentIndex != 1) {
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(contentFrame.getId(), takePicFragment);
                    fragmentTransaction.commit();
                    takePicButton.setVisibility(View.VISIBLE);
                }
                takePicFragment.switchPanel(1);
                currentIndex = 1;
                break;
        }

        // Runs after any click and repaints from currentIndex before BaseActivity handles the same
        // click.
        updateTabState();
        super.onClick(v);
    }

    private void updateTabState() {
        // Exactly one tab gets the pressed icon and the primary colour, and the other two revert
        // to their normal icons and white text; any index other than 0 or 1 paints tab 2.
        if (currentIndex == 0) {
            leftImage.setBackgroundResource(R.drawable.ewm_btn_cph_pressed);
            leftText.setTextColor(getResources().getColor(R.color.colorPrimary));
            vlrImage.setBackgroundResource(R.drawable.ic_vlr_normal);
            vlrText.setTextColor(getResources().getColor(com.car.brand.R.color.white));
            rightImage.setBackgroundResource(R.drawable.ic_scan_normal);
            rightText.setTextColor(getResources().getColor(com.car.brand.R.color.white));
        } else if (currentIndex == 1) {
            vlrImage.setBackgroundResource(R.drawable.ic_vlr_select);
            vlrText.setTextColor(getResources().getColor(R.color.colorPrimary));
            leftImage.setBackgroundResource(R.drawable.ewm_btn_cph_default);
            leftText.setTextColor(getResources().getColor(com.car.brand.R.color.white));
            rightImage.setBackgroundResource(R.drawable.ic_scan_normal);
            rightText.setTextColor(getResources().getColor(com.car.brand.R.color.white));
        } else {
            leftImage.setBackgroundResource(R.drawable.ewm_btn_cph_default);
            leftText.setTextColor(getResources().getColor(com.car.brand.R.color.white));
            vlrImage.setBackgroundResource(R.drawable.ic_vlr_normal);
            vlrText.setTextColor(getResources().getColor(com.car.brand.R.color.white));
            rightImage.setBackgroundResource(R.drawable.ic_scan_pressed);
            rightText.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public void onMenuClick(int viewId) {
        switch (viewId) {
            case R.id.sweep_code_activity_right_text:
                // The album entry is the only menu id handled here; the click is still passed on
                // to BaseActivity afterwards.
                pickPhotoWithPermission();
                break;
            default:
                break;
        }
        super.onMenuClick(viewId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected path is used, and an empty selection does nothing. Tabs 0 and 1
        // hand the path to takePicFragment. Tab 2 crops it here, and the crop result comes back
        // through the UCrop.REQUEST_CROP branch.
        if (resultCode == RESULT_OK && (requestCode == me.iwf.photopicker.PhotoPicker.REQUEST_CODE || requestCode == me.iwf.photopicker.PhotoPreview.REQUEST_CODE)) { // 选择照片返回
            ArrayList<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra(me.iwf.photopicker.PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            selectedPhotos.clear();
            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            if (selectedPhotos.size() == 0) {
                return;
            }
            if (takePicFragment != null) {
                final String path = selectedPhotos.get(0);
                if (currentIndex == 0 || currentIndex == 1) {
                    takePicFragment.onImageChoosed(path);
                } else {
                    onImageChoosed(path);
                }

            }
        } else if (requestCode == com.yalantis.ucrop.UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            // Entered when UCrop returns; the cropped image was written to temp.jpg, the
            // destination set in prepareAndCrop, so the same path is rebuilt here.
            Toast.makeText(mContext, "come in", Toast.LENGTH_SHORT).show();
            final File tempFile = new File(externalStorageDir, "/mg/temp/temp.jpg");
            // Decoding runs off the main thread; a null Result means no QR code was found or a
            // checksum or format error occurred.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Result r = decodeQrCode(tempFile.getPath());
                    if (null == r) {
                        // The toast is shown on the main thread, so this worker thread ends.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "二维码图片格式有误", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // On success the QR text becomes the "scan_imei" extra for
                        // DeviceDownActivity, and this screen finishes so going back does not
                        // return to the scanner.
                        String result = convertToGb2312(r.toString());
                        Intent intent = new Intent(SweepCodeActivity.this, DeviceDownActivity.class);
                        intent.putExtra("scan_imei", result);
                        startActivity(intent);
                        finish();
                    }
                }
            }).start();
        } else if (resultCode == com.yalantis.ucrop.UCrop.RESULT_ERROR) {
            // Matches any result carrying UCrop's error code, whatever the request code; the
            // error's cause and message are only logged.
            final Throwable cropError = com.yalantis.ucrop.UCrop.getError(data);
            Log.e("----------", cropError.getCause() + " : " + cropError.getMessage());
        }
    }

    /**
     * 裁剪选中的图片
     */
    public void onImageChoosed(String path) {
        // A path whose file no longer exists is ignored without any feedback.
        File file = new File(path);
        if (file.exists()) {
            prepareAndCrop(file);
        }
    }

    private void startCrop(Uri uriSource, Uri uriDestination) {
        // Free-style crop lets the user resize the frame to any aspect ratio; start launches the
        // crop screen, whose result arrives in onActivityResult under UCrop.REQUEST_CROP.
        com.yalantis.ucrop.UCrop uCrop = com.yalantis.ucrop.UCrop.of(uriSource, uriDestination);
        com.yalantis.ucrop.UCrop.Options options = new com.yalantis.ucrop.UCrop.Options();
        options.setFreeStyleCropEnabled(true);
        uCrop.withOptions(options);
        uCrop.start(this);
    }

    private void cropIfValid(Uri uriSource, Uri uriDestination) {
        // A null URI skips the crop silently, so no result comes back.
        if (uriSource != null && uriDestination != null) {
            startCrop(uriSource, uriDestination);
        }
    }

    private void prepareAndCrop(File file) {
        // Every crop overwrites the same temp.jpg that the UCrop.REQUEST_CROP branch decodes.
        File tempFile = new File(externalStorageDir, "/mg/temp/temp.jpg");
        if (file != null && file.exists()) {
            // Creates mg/temp under external storage on first use so the crop has a place to
            // write.
            if (!tempFile.getParentFile().exists()) {
                tempFile.getParentFile().mkdirs();
            }
            cropIfValid(Uri.fromFile(file), Uri.fromFile(tempFile));
        }
    }

    /**
     * 解析二维码
     *
     * @param path 二维码路径
     * @return 解析信息
     */
    protected Result decodeQrCode(String path) {
        // The hint tells the reader to interpret byte-mode content as UTF-8.
        Hashtable<com.google.zxing.DecodeHintType, String> hints = new Hashtable<>();
        hints.put(com.google.zxing.DecodeHintType.CHARACTER_SET, "utf-8");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 只读取图片尺寸，不分配像素内存
        // This first pass only fills outWidth and outHeight and returns null, so decodedBitmap
        // gets a real bitmap only from the second call.
        decodedBitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false; // 解析数据
        // The sample size scales the image so its height lands near 200 pixels, truncating toward
        // zero with a floor of 1. Example: outHeight 1000 gives 1000/200 = 5, a fifth-size bitmap
        // about 200 tall; outHeight 150 gives 0.75, cast to 0 and raised to 1, so the image is
        // read at full size.
        int be = (int) (options.outHeight / (float) 200);
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        decodedBitmap = BitmapFactory.decodeFile(path, options);
        int width = decodedBitmap.getWidth();
        int height = decodedBitmap.getHeight();
        // One ARGB int per pixel, with a row stride equal to the width, which is the layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[width * height];
        decodedBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        // HybridBinarizer turns luminance into black and white using local thresholds before
        // QRCodeReader looks for a single QR code.
        com.google.zxing.BinaryBitmap binaryBitmap = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
        com.google.zxing.qrcode.QRCodeReader reader = new com.google.zxing.qrcode.QRCodeReader();
        try {
            return reader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            // Each of the three decode failures is printed and ends in null, which
            // onActivityResult reports as a bad QR image.
            e.printStackTrace();
        } catch (com.google.zxing.ChecksumException e) {
            e.printStackTrace();
        } catch (com.google.zxing.FormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String convertToGb2312(String str) {
        try {
            // Only strings whose every char fits in ISO-8859-1 (U+0000 to U+00FF) are converted:
            // their bytes are re-read as GB2312, which recovers Chinese text that was decoded one
            // byte per char. Text with any other char is returned unchanged. Example: "860123" is
            // plain ASCII with the same bytes in both charsets, so it comes back as "860123".
            CharsetEncoder charsetEncoder = Charset.forName("ISO-8859-1").newEncoder();
            if (charsetEncoder.canEncode(str)) {
                return new String(str.getBytes("ISO-8859-1"), "GB2312");
            }
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name yields an empty string instead of the input.
            e.printStackTrace();
            return "";
        }
        return str;
    }

    /**
     * Read-only access to the tab index kept by onClick (0, 1 or 2).
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

}
