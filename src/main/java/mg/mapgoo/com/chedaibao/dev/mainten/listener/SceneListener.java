/*
 * Callback contract used by ScenePresenter, receiving a success or error message.
 */
package mg.mapgoo.com.chedaibao.dev.mainten.listener;

/**
 * 下发场景
 */
public interface SceneListener {

    void onSuccessMessage(String message);
    void onErrorMessage(String message);

}
