// Stand-in for JPush's JPushInterface (the push service can't be had here): keeps the alias and tags it is given, and deliverMessage hands a push to the app's receiver as the service would.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String TAG = "JPushInterface";
    private static final String CHANNEL = "jpush";

    private static boolean debug;
    private static boolean stopped = true;
    private static String alias = "";
    private static Set<String> tags = new HashSet<>();
    private static int nextNotificationId = 1;
    private static final List<Integer> shownNotifications = new ArrayList<>();

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /**
     * Only clears the stopped flag and may log; JPush's init also starts its push service and
     * registers the device.
     */
    public static void init(Context context) {
        stopped = false;
        if (debug) {
            Log.d(TAG, "init " + context.getPackageName());
        }
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /**
     * Always reports response code 0, posted to the main looper, without contacting any server;
     * JPush reports the service's result, which can be a nonzero error code.
     */
    public static void setAliasAndTags(Context context, final String newAlias, final Set<String> newTags, final TagAliasCallback callback) {
        alias = newAlias == null ? "" : newAlias;
        tags = newTags == null ? new HashSet<String>() : new HashSet<>(newTags);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, Collections.unmodifiableSet(tags));
                }
            });
        }
    }

    public static String getAlias() {
        return alias;
    }

    public static Set<String> getTags() {
        return Collections.unmodifiableSet(tags);
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Integer id : shownNotifications) {
            manager.cancel(TAG, id);
        }
        shownNotifications.clear();
    }

    /**
     * Delivers a notification push: broadcasts NOTIFICATION_RECEIVED to the app and shows a
     * notification whose tap broadcasts NOTIFICATION_OPENED with the same extras. Returns the
     * notification id, or -1 when push is stopped.
     */
    public static int deliverMessage(Context context, String title, String message, String extrasJson) {
        if (stopped) {
            return -1;
        }
        int id = nextNotificationId++;
        context.sendBroadcast(pushIntent(context, ACTION_NOTIFICATION_RECEIVED, id, title, message, extrasJson));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent opened = pushIntent(context, ACTION_NOTIFICATION_OPENED, id, title, message, extrasJson);
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, opened,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(TAG, id, builder.build());
        shownNotifications.add(id);
        return id;
    }

    private static Intent pushIntent(Context context, String action, int id, String title, String message, String extrasJson) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_NOTIFICATION_ID, id);
        intent.putExtra(EXTRA_NOTIFICATION_TITLE, title);
        intent.putExtra(EXTRA_ALERT, message);
        intent.putExtra(EXTRA_EXTRA, extrasJson);
        return intent;
    }
}
