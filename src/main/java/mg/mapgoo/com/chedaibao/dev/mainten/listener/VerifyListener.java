/*
 * Callback contract used by VerifyPresenter; success carries no data, and failure carries a
 * message.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.listener;

/**
 * 校验
 */
public interface VerifyListener {

    void onVerifyInfoSuccess();
    void onVerifyError(String message);

}
