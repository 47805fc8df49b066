/*
 * Uploads picked images and submits an investigation report, reporting each outcome to an
 * ImageUploadListener. uploadImages starts one thread per image. Each thread compresses its file,
 * encodes it as Base64 and posts it as JSON to the image service, and the returned URLs collect in
 * a shared list. The listener gets the URLs, joined with commas, only when that list holds as many
 * URLs as the batch has images. uploadInvestigate is separate: it sends an InvestigateBean through
 * InvestigateRequest and reports success or a message.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.image.compress.ImageCompressor;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.dev.domain.ImageUploadResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.InvestigateBean;
import mg.mapgoo.com.chedaibao.utils.Base64Utils;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import rx.Subscriber;
import com.network.http.callback.HttpCallback;

import org.json.JSONObject;

/**
 * 图片上传任务
 */
public class ImageUploader {

    private Context mContext;

    private ImageUploadListener listener;

    private List<ImageItem> images;
    private List<String> uploadedUrls;
    private InvestigateRequest investigateRequest;

    public ImageUploader(Context context, ImageUploadListener listener) {

        this.mContext = context;

        this.listener = listener;

        investigateRequest = new InvestigateRequest();

    }

    /**
     * Holds the PNG bytes of the image most recently encoded by uploadImage.
     */
    private byte[] imageBytes;

    /**
     * 上传调查报告
     */
    public void uploadInvestigate(InvestigateBean requst) {

        investigateRequest.requestInvestigate(requst, new HttpCallback(mContext) {

            @Override
            public void onNext(Object list) {

                handleResponse((ResponseBody) list);

            }

            @Override
            public void onError(String errMsg) {
                // Every transport failure yields the same fixed submit message; errMsg is not
                // passed on.
                listener.uploadInvestigateMsgFaild("提交出现异常");
            }

            public void handleResponse(ResponseBody res) {

                try {
                    String result = new String(res.bytes());
                    XLog.e(result);
                    JSONObject root = new JSONObject(result);
                    int status = root.getInt("error");
                    String tempMsg = root.getString("reason");
                    if (listener != null) {
                        if (status == 0) {
                            listener.uploadInvestigateMsgSuccess();
                        } else {
                            // A nonzero error uses the server's reason, or a fixed fallback when
                            // reason is empty.
                            String msg = TextUtils.isEmpty(tempMsg) ? "提交失败" : tempMsg;
                            listener.uploadInvestigateMsgFaild(msg);
                        }
                    }
                } catch (Exception e) {
                    // Missing error or reason fields, or malformed JSON, land here and go through
                    // onError, so the listener sees the fixed submit message.
                    onError("数据解析异常");
                    e.printStackTrace();
                }
            }
        });
    }

    public void uploadImages(List<ImageItem> images) {
        XLog.e("开始上传图片");
        // A fresh list is made for each batch, and the success check compares its size with this
        // batch's image count. An empty image list starts no thread and never calls the listener.
        uploadedUrls = new ArrayList<>();
        this.images = images;
        for (final ImageItem item : images) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // prepare gives this thread the Looper that a toast made here needs. It is quit
                    // once uploadImage returns, so the thread ends.
                    Looper.prepare();
                    uploadImage(item.path);
                    Looper.myLooper().quit();
                }
            }.start();

        }
    }


    public void uploadImage(String picturePath) {
        XLog.e("上传图片 " + picturePath);

        File file = new File(picturePath);
        // The file is compressed first and the compressed copy is decoded, so the size limit below
        // applies to the re-encoded PNG, not the original file.
        Bitmap bitmap = BitmapFactory.decodeFile(ImageCompressor.with(mContext).compressToFile(file).getPath());
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, output);
        imageBytes = output.toByteArray();
        XLog.e("length " + imageBytes.length);
        // The limit is on raw PNG bytes before Base64. For example, 4,999,999 bytes passes, while
        // 5,000,000 is rejected with the size message. Base64 makes the sent text about a third
        // larger.
        if (imageBytes.length < 5000000) {
            String base64Image = Base64Utils.encodeBase64(imageBytes);
            Map<String, String> params = new HashMap<>();
            params.put("uid", "2000");
            params.put("image", base64Image);
            RequestBody requestParams = ApiClient.toJsonBody(params);
            // A new client for the image service is built for each image, instead of the shared
            // ApiClient instance the request classes use.
            ApiClient apiClient = ApiClient.newInstance(mContext, "https://img.service.example/api/v1/");
            apiClient.initApiService();
            apiClient.postBody("image", requestParams, new Subscriber() {

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    listener.uploadImagesFaild("图片上传失败");
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onNext(Object list) {
                    handleResponse((ResponseBody) list);
                }

                public void handleResponse(ResponseBody res) {

                    try {
                        String result = new String(res.bytes());
                        ImageUploadResponseBean responseBean = new Gson().fromJson(result, ImageUploadResponseBean.class);
                        if (responseBean.getError() == 0) {
                            // URLs are added in the order responses arrive, which need not match
                            // the order of the images.
                            uploadedUrls.add(responseBean.getResult().getUrl());
                            // A failed image never adds a URL, so the count stays below the total
                            // and uploadImagesSuccess is not called for that batch.
                            if (uploadedUrls.size() == images.size()) {
                                // Joins the URLs with commas and no trailing comma: three URLs a,
                                // b and c give a,b,c.
                                String s = "";
                                for (int i = 0; i < uploadedUrls.size(); i++) {
                                    if (i == uploadedUrls.size() - 1) {
                                        s += uploadedUrls.get(i);
                                    } else {
                                        s += uploadedUrls.get(i) + ",";  //拼接url
                                    }
                                }
                                listener.uploadImagesSuccess(s);
                            }
                            XLog.e("上传第" + uploadedUrls.size() + "张图片成功 url : " + responseBean.getResult().getUrl());
                        } else {
                            // A server-side failure shows a Toast and tells the listener.
                            Toast.makeText(mContext, responseBean.getReason(), Toast.LENGTH_SHORT).show();
                            listener.uploadImagesFaild("图片上传失败");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A body that cannot be read is reported as a failed upload through
                        // onError.
                        onError(e);
                    }
                }

            });
        } else {
            listener.uploadImagesFaild("图片太大了");
        }
    }

}
