/*
 * Checks every okhttp response for status 508, which this code treats as an expired login token.
 * On 508 it clears the JPush alias and tags, clears notifications, stops push, and closes all
 * activities. It then opens LoginActivity, stores is_logout so JPushReceiver drops later
 * notifications, and posts a toast to the main thread. The response is returned unchanged whether
 * or not it was 508.
 */
package mg.mapgoo.com.chedaibao.pub;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import okhttp3.Interceptor;
import okhttp3.Response;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import mg.mapgoo.com.chedaibao.CDBApplication;
import mg.mapgoo.com.chedaibao.dev.login.LoginActivity;
import mg.mapgoo.com.chedaibao.utils.PreferenceUtils;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

public class AppInterceptor implements Interceptor {
    private Context context;
    public AppInterceptor(Context mContext) {
        context = mContext;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request is passed on unchanged; only the response code is inspected.
        Response response = chain.proceed(chain.request());
        // token过期重新登录
        if (508 == response.code()) {
            //删除别名和标签
            JPushInterface.setAliasAndTags(CDBApplication.pThis, "", new HashSet<String>(), new TagAliasCallback() {
                @Override
                public void gotResult(int rspCode, String alias, Set<String> tags) {
                    // The outcome is only logged; a failed alias and tag reset does not stop the
                    // rest of the logout.
                    if (rspCode == 0) {
                        LogUtil.error("极光推送注销设置TAG和Aliac成功");
                    } else {
                        LogUtil.error("极光推送注销设置TAG和Aliac异常responseCode=" + rspCode);
                    }
                }
            });
            //清除所有通知
            JPushInterface.clearAllNotifications(context);
            //停止极光推送服务
            JPushInterface.stopPush(context);
            //退出所有activity
            CDBApplication.getpThis().finishAllActivity();
            Intent intent = new Intent(CDBApplication.getpThis(), LoginActivity.class);
            // NEW_TASK is needed because the activity is started from a Context that may not be an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            LogUtil.error("retrofit token 过期退出到登录界面");
            //标记为已登出
            PreferenceUtils.commitBoolean("is_logout", true);
            // The toast is shown on the main thread, so this network thread goes on to return the
            // response.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(context, "您的身份已过期,请重新登录");
                }
            });
        }
        return response;
    }
}
