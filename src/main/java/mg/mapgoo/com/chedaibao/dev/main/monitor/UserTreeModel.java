package mg.mapgoo.com.chedaibao.dev.main.monitor;

import b.ac;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;

/**
 * Loads one level of the user tree for holdId.
 */
public class UserTreeModel extends BaseModel {

    public void loadUserTree(String holdId, d.j<ac> callback) {
        call = ApiClient.getInstance().getUserTree(holdId,callback);
    }
}
