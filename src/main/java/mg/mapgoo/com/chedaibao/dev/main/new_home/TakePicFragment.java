/*
 * Captures a photo, lets the user confirm or retake it, crops it with UCrop and compresses the
 * crop with Luban. It then sends the image for plate or vehicle-licence recognition and opens the
 * next screen with the result. The camera callback posts the JPEG bytes to the fragment's handler,
 * which stops the preview and writes them to origin.jpg in the app's pictures directory.
 * Confirming crops that file into mg/temp/temp.jpg under external storage, and the crop result
 * starts compression. onSuccess then picks the recognizer from the host SweepCodeActivity's
 * current index, while gallery picks enter through onImageChoosed and skip the camera step.
 */
package mg.mapgoo.com.chedaibao.dev.main.new_home;

import com.network.http.callback.HttpCallback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import com.flurgle.camerakit.CameraView;
import com.google.gson.Gson;
import com.mapgoo.chedaibaodscd.baidu.R;

import rx.Subscriber;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import mg.mapgoo.com.chedaibao.CDBApplication;
import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.base.BaseFragment;
import mg.mapgoo.com.chedaibao.dev.domain.CarCodeResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.VLRResult;
import mg.mapgoo.com.chedaibao.pub.LogUtil;
import mg.mapgoo.com.chedaibao.utils.Base64Utils;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

import org.json.JSONObject;

public class TakePicFragment extends BaseFragment implements top.zibin.luban.OnCompressListener {
    private CameraView cameraView;
    private RelativeLayout topLayout;
    private TextView reTakeView, affirmView;
    /**
     * Static, so these two directories are shared across instances. They are set in onViewCreated,
     * and every file path built below depends on them, so no capture or crop step can run before
     * the view exists.
     */
    private static File picturesDir;
    private static File storageRoot;
    private Handler workerHandler;
    private PercentRelativeLayout lprLayout, vlrLayout;
    /**
     * 0 selects plate recognition and 1 selects licence recognition. It is refreshed from the host
     * activity before cropping and again after compression, so a tab switch in between is
     * honoured.
     */
    private int currentIndex = 0;
    private Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            rotateOriginImage();
        }
    };
    /**
     * Uses the looper of the thread that creates the fragment. msgWrite shows progress, freezes
     * the preview by stopping the camera, and writes the bytes. msgSuccess hides progress and
     * reveals the confirm/retake bar. msgFail only hides progress, so the bar stays hidden.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgWrite: {
                    showProgress("写入中");
                    cameraView.stop();
                    byte[] jpeg = (byte[]) msg.obj;
                    writeOriginFile(jpeg);
                    break;
                }
                case msgSuccess:
                    dismissProgress();
                    topLayout.setVisibility(View.VISIBLE);
                    break;
                case msgFail:
                    dismissProgress();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Message codes for the handler above. They only need to differ from one another, and they are
     * compile-time constants, so the switch can use them as case labels.
     */
    private final int msgWrite = 1024;
    private final int msgSuccess = 1025;
    private final int msgFail = 1026;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_take_pic, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // App-specific pictures directory, where origin.jpg lives. storageRoot is the shared
        // external storage root that holds the crop output.
        picturesDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        storageRoot = Environment.getExternalStorageDirectory();

        lprLayout = (PercentRelativeLayout) view.findViewById(R.id.prlLPR);
        vlrLayout = (PercentRelativeLayout) view.findViewById(R.id.prlVLR);
        cameraView = (CameraView) view.findViewById(R.id.camera);
        topLayout = (RelativeLayout) view.findViewById(R.id.rlTop);
        reTakeView = (TextView) view.findViewById(R.id.tvReTake);
        affirmView = (TextView) view.findViewById(R.id.tvAffirm);

        reTakeView.setOnClickListener(this);
        affirmView.setOnClickListener(this);

        // The confirm/retake bar stays hidden until a captured picture has been written.
        topLayout.setVisibility(View.GONE);
        // Reuses the host's progress dialog, so the host must be a BaseActivity or this cast
        // fails.
        mProgressDialog = ((BaseActivity) getActivity()).mProgressDialog;
        // Shows the plate or licence guide panel according to the host's current index.
        switchPanel(fetchCurrentIndex());

        // The callback does no file work itself. It hands the bytes to the handler, so stopping
        // the camera, writing the file and updating the UI happen in order on the handler's
        // thread.
        cameraView.setCameraListener(new com.flurgle.camerakit.CameraListener() {
            @Override
            public void onPictureTaken(byte[] jpeg) {
                super.onPictureTaken(jpeg);
                Message msg = Message.obtain();
                msg.obj = jpeg;
                msg.what = msgWrite;
                handler.sendMessage(msg);
            }
        });

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Overwrites origin.jpg on each capture. msgSuccess is sent only after both the write and the
     * close succeed, and any IOException sends msgFail instead.
     */
    private void writeOriginFile(byte[] fileBytes) {
        File file = new File(picturesDir, "origin.jpg");
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            output.write(fileBytes);
            output.close();
            handler.sendEmptyMessage(msgSuccess);
        } catch (IOException e) {
            LogUtil.w("压缩", "Cannot write to " + file, e);
            handler.sendEmptyMessage(msgFail);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    LogUtil.w("压缩", "Cannot write to " + file, e);
                    handler.sendEmptyMessage(msgFail);
                }
            }
        }
    }

    /**
     * Does nothing, and gives no feedback, if no picture has been written yet. Otherwise it
     * creates the parent folders of the crop output before starting the crop.
     */
    private void cropOrigin() {
        File file = new File(picturesDir, "origin.jpg");
        // Despite the name, this is the crop output file, not a directory.
        File cropDir = new File(storageRoot, "/mg/temp/temp.jpg");

        if (file.exists()) {
            if (!cropDir.getParentFile().exists()) {
                cropDir.getParentFile().mkdirs();
            }
            cropImage(Uri.fromFile(file), Uri.fromFile(cropDir));
        }
    }

    /**
     * Free-style cropping lets the user resize the crop frame in both directions. Starting with
     * this fragment routes the result, with UCrop.REQUEST_CROP, to this fragment's
     * onActivityResult.
     */
    private void startUcrop(Uri sourceUri, Uri destinationUri) {
        com.yalantis.ucrop.UCrop baseRequest = com.yalantis.ucrop.UCrop.of(sourceUri, destinationUri);
        com.yalantis.ucrop.UCrop.Options requestOption = new com.yalantis.ucrop.UCrop.Options();
        requestOption.setFreeStyleCropEnabled(true);
        baseRequest.withOptions(requestOption);
        baseRequest.start(getActivity(), this);
    }

    private void cropImage(Uri sourceUri, Uri destinationUri) {
        // The index is refreshed first. A null source or destination then returns silently, so no
        // crop starts.
        currentIndex = fetchCurrentIndex();

        if (sourceUri == null || destinationUri == null) {
            return;
        }

        startUcrop(sourceUri, destinationUri);
    }

    /**
     * Same flow as cropOrigin, but for any file such as a gallery pick. A null or missing file is
     * ignored.
     */
    private void cropFile(File file) {
        File cropDir = new File(storageRoot, "/mg/temp/temp.jpg");

        if (file != null && file.exists()) {
            if (!cropDir.getParentFile().exists()) {
                cropDir.getParentFile().mkdirs();
            }
            cropImage(Uri.fromFile(file), Uri.fromFile(cropDir));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hides the bar for every result, including a cancelled crop. In that case the user must
        // retake, because the bar does not come back.
        topLayout.setVisibility(View.GONE);
        // Only a successful crop continues. Luban compresses temp.jpg and reports to this
        // fragment's onSuccess or onError.
        if (requestCode == com.yalantis.ucrop.UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            File file = new File(storageRoot, "/mg/temp/temp.jpg");

            top.zibin.luban.Luban.with(getActivity())
                    .load(file)
                    .setCompressListener(this)
                    .launch();
        }
    }

    /**
     * Decodes origin.jpg, reads its EXIF rotation, rotates the bitmap to match and writes it back
     * over the same file.
     */
    public void rotateOriginImage() {
        File picFile = new File(picturesDir, "origin.jpg");
        if (picFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(picFile.getAbsolutePath());
            int rotation = readExifRotation(picFile.getAbsolutePath());
            Bitmap rotated = rotateBitmap(bitmap, rotation);
            LogUtil.e("旋转图片", "图片旋转完成");
            saveBitmap(rotated);
            LogUtil.e("旋转图片", "旋转图片写入完成");
        }
    }

    /**
     * Writes PNG data into origin.jpg; the quality value of 100 has no effect for PNG. The bitmap
     * is recycled afterwards, so the caller must not use it again.
     */
    public void saveBitmap(Bitmap bitmap) {
        File file = new File(picturesDir, "origin.jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(msgFail);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
                handler.sendEmptyMessage(msgSuccess);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(msgFail);
            }
        }
    }

    /**
     * Rotates about the image centre, and the output takes the rotated bounds. For example, a
     * 4000x3000 image rotated 90 becomes 3000x4000. If memory runs out, the unrotated original is
     * returned instead. The original is recycled only when a new bitmap was produced, because
     * createBitmap may return the same object for a zero rotation.
     */
    public Bitmap rotateBitmap(Bitmap origin, int rotate) {
        int width = origin.getWidth();
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate, (float) width / 2, (float) origin.getHeight() / 2);
        Bitmap newBmp = null;
        try {
            newBmp = Bitmap.createBitmap(origin, 0, 0, width, origin.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (newBmp == null) {
            newBmp = origin;
        }
        if (origin != newBmp) {
            origin.recycle();
        }
        return newBmp;
    }

    /**
     * Maps the EXIF orientation to clockwise degrees; for example, ORIENTATION_ROTATE_90 gives 90.
     * It returns 0 for a normal or missing tag, for an unreadable file, and for mirrored or
     * transposed orientations.
     */
    public static int readExifRotation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }
        return degree;
    }

    /**
     * Confirm refreshes the index and starts cropping the captured picture. Retake restarts the
     * preview and hides the bar, and the old origin.jpg stays on disk until the next capture
     * overwrites it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAffirm:
                currentIndex = fetchCurrentIndex();
                cropOrigin();
                break;
            case R.id.tvReTake:
                cameraView.start();
                topLayout.setVisibility(View.GONE);
                break;
        }
        super.onClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bar is hidden on every resume, and any exception from starting the camera is only
        // logged, so the screen still opens when the camera is unavailable.
        topLayout.setVisibility(View.GONE);
        try {
            cameraView.start();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    @Override
    public void onPause() {
        // Stops the preview so the camera is released while the fragment is not visible.
        cameraView.stop();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quits the worker looper if one was set. On API 18 and later, quitSafely lets messages
        // that are already due finish; older versions drop all pending messages.
        if (workerHandler != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                workerHandler.getLooper().quitSafely();
            } else {
                workerHandler.getLooper().quit();
            }
            workerHandler = null;
        }
    }

    /**
     * Entry point for an image path chosen elsewhere. A path that does not exist is ignored.
     */
    public void onImageChoosed(String path) {
        File file = new File(path);
        if (file.exists()) {
            cropFile(file);
        }
    }

    public void takePicture() {
        // The captured JPEG arrives later through onPictureTaken, which was set in onViewCreated.
        cameraView.captureImage();
    }

    /**
     * Reads the whole file into memory, Base64-encodes it and sends it with type "6". The response
     * JSON must carry error, reason and result, and a non-zero error or an empty result is shown
     * as a toast of reason. On success, any open DeviceInstallActivity is closed and a new one
     * starts with the car, engine, frame and user fields parsed from result, then the host
     * finishes.
     */
    private void recognizeLicense(File file) {
        if (file != null) {
            String filePath = file.getAbsolutePath();
            byte[] image = readFileBytes(filePath);
            String baseImage = Base64Utils.encodeBase64(image);
            ApiClient.getInstance().recognizeCarNumber(baseImage, String.valueOf(6), new HttpCallback(getActivity()) {
                @Override
                public void onNext(Object responseBody) {
                    handleResponse((ResponseBody) responseBody);
                }

                @Override
                public void onStart() {
                    showProgress("行驶证识别中");
                    super.onStart();
                }

                @Override
                public void onError(String err) {
                    dismissProgress();
                    if (!TextUtils.isEmpty(err)) {
                        ToastUtils.showToast(getActivity(), err);
                    }
                }

                void handleResponse(ResponseBody responseBody) {
                    dismissProgress();
                    try {
                        // The body is decoded with the platform default charset.
                        String res = new String(responseBody.bytes());
                        JSONObject resObj = new JSONObject(res);
                        // getInt and getString throw JSONException when a key is missing, and the
                        // catch below handles it.
                        int result = resObj.getInt("error");
                        String reason = resObj.getString("reason");
                        String carCodeMessage = resObj.getString("result");
                        LogUtil.e("行驶证识别结果:" + res);
                        if (result != 0 || TextUtils.isEmpty(carCodeMessage)) {
                            onError(reason);
                        } else {
                            ((CDBApplication) getActivity().getApplicationContext()).finishActivity(DeviceInstallActivity.class);
                            VLRResult vlr = new Gson().fromJson(carCodeMessage, VLRResult.class);
                            Intent intent = new Intent(getActivity(), DeviceInstallActivity.class);
                            intent.putExtra("car_code", vlr.getCarNumber());
                            intent.putExtra("engine_number", vlr.getEngineNumber());
                            intent.putExtra("frame_number", vlr.getFrameNumber());
                            intent.putExtra("userName", vlr.getUserName());
                            startActivity(intent);
                            getActivity().finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(e);
                    }
                }
            });
        }
    }

    /**
     * Reads in 1 KB chunks. It returns null when the file is missing or a read fails, and the
     * encoder then receives null.
     */
    public byte[] readFileBytes(String filepath) {
        byte[] byteData = null;
        try {
            File file = new File(filepath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                byteStream.write(buffer, 0, len);
            }
            fis.close();
            byteStream.close();
            byteData = byteStream.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteData;
    }

    /**
     * Posts a multipart form to a separate OCR service, carrying key, secret, typeId 19, JSON
     * format and the image file. A fresh ApiClient is built for that base URL, and the request
     * posts to an empty path relative to it. Progress shows at start and is dismissed on
     * completion or error. An error also shows the bar again so the user can confirm again.
     */
    private void recognizePlate(File file) {
        if (file != null) {
            final MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("key", "YOUR_NETOCR_KEY")
                    .addFormDataPart("secret", "YOUR_NETOCR_SECRET")
                    .addFormDataPart("typeId", "19")
                    .addFormDataPart("format", "json")
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file)).build();
            ApiClient apiClient = ApiClient.newInstance(mContext, "http://netocr.com/api/recog.do/");
            apiClient.initApiService();
            apiClient.postBody("", requestBody, new Subscriber() {
                @Override
                public void onNext(Object responseBody) {
                    handleResponse((ResponseBody) responseBody);
                }

                @Override
                public void onCompleted() {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    throwable.printStackTrace();
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    topLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.setMessage("车牌识别中");
                        mProgressDialog.show();
                    }
                }

                void handleResponse(ResponseBody responseBody) {
                    try {
                        String responseString = new String(responseBody.bytes());
                        CarCodeResponseBean carCodeResponseBean = new Gson().fromJson(responseString,
                                CarCodeResponseBean.class);
                        // Status 0 means success. When the application's exitActivity reports
                        // DeviceDownActivity, that screen is reopened with scan_imei set to the
                        // first item's content of the first card. Otherwise DeviceInstallActivity
                        // opens with that content as car_code.
                        if (carCodeResponseBean.getMessage().getStatus() == 0) {
                            if (((CDBApplication) getActivity().getApplicationContext()).exitActivity(DeviceDownActivity.class)) {
                                ((CDBApplication) getActivity().getApplicationContext()).finishActivity(DeviceDownActivity.class);
                                Intent intent = new Intent(getActivity(), DeviceDownActivity.class);
                                intent.putExtra("scan_imei",
                                        carCodeResponseBean.getCardsinfo()
                                                .get(0)
                                                .getItems()
                                                .get(0)
                                                .getContent());
                                getActivity().finish();
                                startActivity(intent);
                            } else {
                                ((CDBApplication) getActivity().getApplicationContext()).finishActivity(DeviceInstallActivity.class);
                                Intent intent = new Intent(getActivity(), DeviceInstallActivity.class);
                                intent.putExtra("car_code",
                                        carCodeResponseBean.getCardsinfo()
                                                .get(0)
                                                .getItems()
                                                .get(0)
                                                .getContent());
                                startActivity(intent);
                                getActivity().finish();
                            }
                        } else {
                            // A non-zero status shows the service's message value as a toast and
                            // stays on this screen.
                            Toast.makeText(mContext, carCodeResponseBean.getMessage().getValue(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        onError(e);
                    }
                }
            });
        }
    }

    /**
     * Index 0 shows the plate panel and 1 the licence panel. Any other value leaves both panels
     * unchanged, and nothing happens before the views are bound.
     */
    public void switchPanel(int index) {
        if (lprLayout == null || vlrLayout == null) {
            return;
        }
        if (index == 0) {
            lprLayout.setVisibility(View.VISIBLE);
            vlrLayout.setVisibility(View.GONE);
        } else if (1 == index) {
            lprLayout.setVisibility(View.GONE);
            vlrLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the index from a SweepCodeActivity host. Any other host yields 0, which means plate
     * mode.
     */
    public int fetchCurrentIndex() {
        if (getActivity() instanceof SweepCodeActivity) {
            return ((SweepCodeActivity) getActivity()).getCurrentIndex();
        }
        return 0;
    }

    @Override
    public void onSuccess(File cd_tempfile) {
        currentIndex = fetchCurrentIndex();
        if (currentIndex == 0) {
            recognizePlate(cd_tempfile);
        } else if (1 == currentIndex) {
            recognizeLicense(cd_tempfile);
        }
        LogUtil.e("压缩", "鲁班压缩成功");
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("压缩", "鲁班压缩失败");
    }
}
