/*
 * Uploads an image file and posts scanned-device data, reporting both through one
 * ImageUploadListener. Each reply is parsed for an int "error" and a string "reason". The upload
 * maps the whole body to ImageUploadResponseBean on success, while the scancode post reports only
 * the reason text. Neither request's exceptions reach a listener method.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.presenter;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.ResponseBody;

import com.network.http.callback.HttpCallback;
import com.google.gson.Gson;

import mg.mapgoo.com.chedaibao.dev.domain.ImageUploadResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.VehicleScancodeRequest;
import mg.mapgoo.com.chedaibao.dev.mainten.api.VehicleScanApi;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.ImageUploadListener;

import org.json.JSONObject;

/**
 * 图片上传与设备扫码信息提交
 */
public class VehicleScanPresenter {
    private Context context;
    private ImageUploadListener scanListener;
    private VehicleScanApi scanApi;

    public VehicleScanPresenter(Context context, ImageUploadListener listener) {
        this.context = context;
        this.scanListener = listener;
        scanApi = new VehicleScanApi();
    }

    /**
     * fileUrl becomes the api's uri argument; no request handle for the upload is stored in the
     * api.
     */
    public void uploadImage(String fileUrl) {

        scanApi.uploadImage(fileUrl, new HttpCallback(context) {
            @Override
            public void onNext(Object o) {
                final ResponseBody response = (ResponseBody) o;
                onResponse(response);
            }

            @Override
            public void onError(String info) {
                // Failures before any reply reach the listener with the message supplied by
                // HttpCallback.
                scanListener.onImageFileUploadFailued(info);
            }

            public void onResponse(ResponseBody response) {
                try {

                    String jsonString = new String(response.bytes());
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    // On error 0 the bean is built from the whole body, so reason must be present
                    // but is not used on success.
                    if (error == 0) {
                        Gson gson = new Gson();
                        ImageUploadResponseBean bean=gson.fromJson(jsonString,ImageUploadResponseBean.class);
                        scanListener.onImageFileUploadSuccess(bean);
                    } else {
                        // An empty reason means no failure callback.
                        if (!TextUtils.isEmpty(reason))
                            scanListener.onImageFileUploadFailued(reason);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors are passed to this.onError instead of a listener method.
                    this.onError(e);
                }
            }
        });
    }


    /**
     * 提交设备扫码信息至后台保存
     */
    public void postVehicleScancode(VehicleScancodeRequest request){
        // The api stores this request's handle in its requestCall.
        scanApi.postVehicleScancode(request, new HttpCallback(context) {
            @Override
            public void onNext(Object o) {
                final ResponseBody response = (ResponseBody) o;
                onResponse(response);
            }

            @Override
            public void onError(String info) {
                scanListener.onVehicleScancodePostError(info);
            }

            public void onResponse(ResponseBody response) {
                try {

                    String jsonString = new String(response.bytes());
                    JSONObject jsonObject = new JSONObject(jsonString);
                    int error = jsonObject.getInt("error");
                    String reason = jsonObject.getString("reason");
                    // Success is reported only through the reason text, so error 0 with an empty
                    // reason, as in {"error":0,"reason":""}, notifies nobody.
                    if (error == 0) {
                        if (!TextUtils.isEmpty(reason))
                            scanListener.onVehicleScancodePostSuccess(reason);
                    } else {
                        // Failure replies follow the same rule: an empty reason produces no
                        // callback.
                        if (!TextUtils.isEmpty(reason))
                            scanListener.onVehicleScancodePostError(reason);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // As in uploadImage, exceptions go to this.onError, not to scanListener.
                    this.onError(e);
                }
            }
        });
    }


}
