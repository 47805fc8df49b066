/*
 * Two installation checks through ApiClient: track data fetched by IMEI, and abnormal-installation
 * results fetched by an option ID. Both assign requestCall, so the later call's handle replaces
 * the earlier one.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.api;

import okhttp3.ResponseBody;

import rx.Subscriber;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;

/**
 * 安装检测的Api类
 */
public class InstallCheckApi extends BaseModel {

    public void checkInstallData(String imei, Subscriber<ResponseBody> callback) {
        requestCall = ApiClient.getInstance().getObjectTracks(imei, callback);
    }

    public void queryInstallState(String optionID, Subscriber<ResponseBody> callback) {
        requestCall = ApiClient.getInstance().getInstallationAbnormal(optionID, callback);
    }


}
