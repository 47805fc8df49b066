package mg.mapgoo.com.chedaibao.dev.main.home;

import mg.mapgoo.com.chedaibao.base.BaseModel;
import mg.mapgoo.com.chedaibao.api.ApiClient;

public class WeekInstallRequest extends BaseModel {

    /**
     * Replaces requestCall with the weekly install call for page.
     */
    public void requestWeekInstall(String page, rx.Subscriber<okhttp3.ResponseBody> callback) {
        requestCall = ApiClient.getInstance().getInstallDeviceWeek(page, callback);
    }
}
