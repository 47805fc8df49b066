package mg.mapgoo.com.chedaibao.dev.mainten.api;

import b.ac;

import d.j;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;
import mg.mapgoo.com.chedaibao.dev.domain.SceneRequest;

public class SceneApi extends BaseModel {
    /**
     * The scene request is submitted through updateRepairProcess.
     */
    public void postScene(SceneRequest request, j<ac> callback) {
        ApiClient.getInstance().updateRepairProcess(request,callback);
    }
}
