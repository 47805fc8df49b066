/*
 * Requests the user tree for a hold id through ApiClient and keeps the returned handle in the
 * inherited call field.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import okhttp3.ResponseBody;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;

public class UserTreeModel extends BaseModel {

    public void loadUserTree(String holdId, rx.Subscriber<ResponseBody> callback) {
        call = ApiClient.getInstance().getUserTree(holdId,callback);
    }
}
