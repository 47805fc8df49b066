/*
 * Callback contract reporting image upload results and vehicle scan-code post results, each as a
 * success and failure method pair.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.listener;

import mg.mapgoo.com.chedaibao.dev.domain.ImageUploadResponseBean;

public interface ImageUploadListener {

    void onImageFileUploadSuccess(ImageUploadResponseBean data);

    void onImageFileUploadFailued(String errormsg);

    void onVehicleScancodePostSuccess(String errormsg);

    void onVehicleScancodePostError(String errormsg);

}
