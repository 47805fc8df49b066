/*
 * Handles JPush broadcasts and ignores registration and custom-message broadcasts. When a
 * notification arrives while the app is marked logged out, all notifications are cleared.
 * Otherwise its title, text and extras are read, and the text is spoken through iFlytek speech
 * synthesis if the tts_message preference is on. Opening a notification parses its JSON extras and
 * starts BrowserActivity with the object, alarm type and alarm ids.
 */
package mg.mapgoo.com.chedaibao.pub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.car.brand.R;
import com.google.gson.Gson;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import mg.mapgoo.com.chedaibao.CDBApplication;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.dev.domain.JPushExtra;
import mg.mapgoo.com.chedaibao.utils.PreferenceUtils;
import mg.mapgoo.com.chedaibao.utils.TimeUtil;

/**
 * JPush推送接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    /**
     * 接收到的内容
     */
    private String notificationTitle;
    private String message;
    private int notificationId;
    private String extraData;
    /**
     * Created at most once per receiver instance by initTts and reused after that.
     */
    private SpeechSynthesizer ttsPlayer;

    /**
     * Builds the synthesizer only on first use, so broadcasts that never speak skip the iFlytek
     * setup; the app id comes from the xunfei_appid string resource.
     */
    private void initTts() {
        // 初始化合成对象
        if (ttsPlayer == null) {
            SpeechUtility.createUtility(CDBApplication.pThis, "appid=" + CDBApplication.pThis.getString(R.string.xunfei_appid));
            PreferenceUtils.init(CDBApplication.pThis);
            ttsPlayer = SpeechSynthesizer.createSynthesizer(CDBApplication.pThis, null);
            // 设置发音人
            ttsPlayer.setParameter("voice_name", "xiaoyan");
            // 设置语速
            ttsPlayer.setParameter("speed", "50");
            // 设置音量
            ttsPlayer.setParameter("volume", "100");
            // 设置缓冲时间
            ttsPlayer.setParameter("tts_buffer_time", "3000");
            // 设置音频流类型
            ttsPlayer.setParameter("stream_type", "AudioManager.STREAM_MUSIC");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Each action is compared separately; any action other than these four passes through with
        // no effect.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // 不处理
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // 不处理
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // Because the default is true, notifications are cleared until is_logout is stored as
            // false. AppInterceptor stores true when the token expires.
            if (PreferenceUtils.getBoolean("is_logout", true)) {
                // 已登出时清除通知
                JPushInterface.clearAllNotifications(context);
            } else {
                //接收通知信息
                if (bundle != null) {
                    //取出通知信息--标题
                    notificationTitle = bundle
                            .getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
                    //通知信息
                    message = bundle
                            .getString(JPushInterface.EXTRA_ALERT);
                    //额外信息
                    extraData = bundle
                            .getString(JPushInterface.EXTRA_EXTRA);

                    // 不是登出状态 文字转语音
                    if (PreferenceUtils.getBoolean("tts_message", false)) {
                        // The spoken text is the app name, a fixed phrase, and then the
                        // notification text, filling the three %s slots in that order.
                        String ttsMessage = String.format("%s%s%s",
                                context.getResources().getString(com.mapgoo.chedaibaodscd.baidu.R.string.app_name), ", 为您播报, ", message);
                        // Setup runs only here, so the synthesizer is created only when speech is
                        // actually requested.
                        initTts();
                        ttsPlayer.startSpeaking(ttsMessage, ttsListener);
                    }

                    //通知ID
                    notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                }
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            //接收打开通知时的通知信息
            if (bundle != null) {
                //取出通知信息--标题
                String notificationTitle = bundle
                        .getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
                //通知信息
                String message = bundle
                        .getString(JPushInterface.EXTRA_ALERT);
                //额外信息
                String extrasJson = bundle
                        .getString(JPushInterface.EXTRA_EXTRA);
                try {
                    // When TimeUtil.isEmpty reports the extras as empty, no activity is started.
                    if (TimeUtil.isEmpty(extrasJson)) {
                        return;
                    }

                    // Any parse or start failure lands in the catch below and is only printed, so
                    // a malformed payload opens nothing.
                    JPushExtra extras = new Gson().fromJson(extrasJson, JPushExtra.class);
                    if (extras != null) {
                        // 车辆id
                        String objectId = extras.getObjectid() + "";
                        // 报警类型
                        String alarmType = extras.getMsg_type() + "";
                        // 报警ID
                        String alarmID = extras.getAlarmid() + "";

                        // The ids travel as separate string extras. The url extra is a template
                        // whose five %s slots are not filled in this method.
                        Intent intent1 = new Intent(context, BrowserActivity.class);
                        intent1.putExtra("objectID", objectId);
                        intent1.putExtra("alarmType", alarmType);
                        intent1.putExtra("alarmId", alarmID);
                        intent1.putExtra("url", "http://api.service.example/v4/H5/MessageBox/MessageDetails.aspx?" +
                                "alarmId=%s&alarmType=%s&objectId=%s&lat=%s&lng=%s");
                        // NEW_TASK is needed to start an activity from a receiver's context.
                        // CLEAR_TOP closes the activities above an existing BrowserActivity in the
                        // task and delivers the intent to it.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 语音播报接口
     */
    private SynthesizerListener ttsListener = new SynthesizerListener() {
        // Every callback of this listener is empty, so progress, pauses, completion and any
        // SpeechError passed to onCompleted are ignored.
        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        @Override
        public void onCompleted(SpeechError speechError) {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

        }
    };
}
