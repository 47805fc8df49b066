/*
 * Turns login and push-alias requests into LoginCallback calls. performLogin sends the user name,
 * an MD5 hash of the password and the device value through LoginRequest, then reads the error,
 * reason and result fields of the JSON reply. Error 0 with a parsable user completes the User with
 * login data and reports success; anything else reports failure with the server's reason or a
 * generic message. reportJPushAlias sends the alias type and reports success only when the reply's
 * error is 0.
 */
package mg.mapgoo.com.chedaibao.dev.login;

import com.network.http.callback.HttpCallback;

import android.content.Context;

import okhttp3.ResponseBody;

import com.google.gson.Gson;

import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.pub.LogUtil;
import mg.mapgoo.com.chedaibao.utils.PasswordUtil;

import org.json.JSONObject;

public class LoginPresenter {
    private Context context;
    private LoginCallback callback;
    private LoginRequest request;

    public LoginPresenter(Context context, LoginCallback callback) {
        this.context = context;
        this.callback = callback;
        request = new LoginRequest();
    }

    public void performLogin(final String userName, final String password, String devisetype) {
        // Only the hash is sent; the plain password is kept for the User built from the reply.
        request.login(userName, PasswordUtil.md5(password), devisetype, new HttpCallback(context) {
            @Override
            public void onNext(Object response) {
                handleResponse((ResponseBody) response);
            }

            @Override
            public void onError(String reason) {
                //登录失败
                if (callback != null) {
                    callback.onLoginFailed(reason);
                }
            }

            public void handleResponse(ResponseBody response) {
                try {
                    String string = new String(response.bytes());
                    JSONObject json = new JSONObject(string);
                    // getInt and getString throw when a key is missing, so a reply lacking any of
                    // the three fields lands in the catch and reports the generic failure.
                    int error = json.getInt("error");
                    String reason = json.getString("reason");
                    String result = json.getString("result");

                    if (error == 0 && callback != null) {
                        // result holds the user as JSON text, which Gson maps onto User.
                        User user = new Gson().fromJson(result, User.class);
                        if (user != null) {
                            // The parsed user is given the hash, the plain password and the name
                            // as typed.
                            user.setMd5psw(PasswordUtil.md5(password));
                            user.setPassWord(password);
                            user.setLoginName(userName);
                            callback.onLoginSuccess(user);
                        } else {
                            callback.onLoginFailed("登录异常");
                        }
                    } else {
                        callback.onLoginFailed(reason);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onLoginFailed("登录异常");
                    }
                }
            }

        });
    }

    public void reportJPushAlias(final int alisaType) {
        request.fetchJPushAlias(alisaType, new HttpCallback(context) {
            @Override
            public void onNext(Object response) {
                handleResponse((ResponseBody) response);
            }

            @Override
            public void onError(String fast) {
                // Any transport error is reported as a failure to report the alias.
                callback.onoJPushServerError();
            }

            public void handleResponse(ResponseBody response) {
                try {
                    String string = new String(response.bytes());
                    LogUtil.error("JPush", string);
                    JSONObject json = new JSONObject(string);
                    int error = json.getInt("error");
                    if (error == 0) {
                        callback.onJPushServerSuccess(alisaType);
                    } else {
                        callback.onoJPushServerError();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

        });
    }


}
