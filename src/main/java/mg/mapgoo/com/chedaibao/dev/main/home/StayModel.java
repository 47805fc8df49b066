/*
 * Starts the stay request through ApiClient's getAlarmTwoPoints for one page and keeps the
 * returned handle in the inherited requestCall.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;

public class StayModel extends BaseModel {

    public void requestStay(String page, rx.Subscriber<okhttp3.ResponseBody> callback) {
        requestCall = ApiClient.getInstance().getAlarmTwoPoints(page, callback);
    }
}
