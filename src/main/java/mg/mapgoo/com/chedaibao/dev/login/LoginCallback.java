/*
 * Methods through which LoginPresenter reports the login result and the outcome of reporting the
 * push alias to the server.
 */
package mg.mapgoo.com.chedaibao.dev.login;

import mg.mapgoo.com.chedaibao.dev.domain.User;

public interface LoginCallback {
    void onLoginSuccess(User user);

    void onLoginFailed(String reason);

    void onJPushServerSuccess(int alisaType);

    void onoJPushServerError();
}
