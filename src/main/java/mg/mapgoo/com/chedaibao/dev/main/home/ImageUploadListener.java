/*
 * ImageUploader's results: comma-joined image URLs or an image failure, and the report submission
 * outcome.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

public interface ImageUploadListener {

    public void uploadImagesSuccess(String urls);

    public void uploadImagesFaild(String error_msg);

    public void uploadInvestigateMsgSuccess();

    public void uploadInvestigateMsgFaild(String error_msg);

}
