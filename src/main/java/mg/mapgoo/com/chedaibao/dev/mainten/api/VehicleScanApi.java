package mg.mapgoo.com.chedaibao.dev.mainten.api;

import b.ac;

import d.j;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseModel;
import mg.mapgoo.com.chedaibao.dev.domain.VehicleScancodeRequest;

public class VehicleScanApi extends BaseModel {
    /**
     * uri names the image file handed to ApiClient.uploadImage.
     */
    public void uploadImage(String uri, j<ac> callback) {
        ApiClient.getInstance().uploadImage(uri, callback);
    }

    /**
     * The pending call is kept in requestCall from BaseModel.
     */
    public void postVehicleScancode(VehicleScancodeRequest request, j<ac> callback) {
        requestCall = ApiClient.getInstance().saveVehicleScancode(request, callback);
    }
}
