/*
 * Drives the app's push receiver through JPushInterface.deliverMessage while signed in as the test
 * server's admin user. Each test first sets the is_logout preference. Speech is turned on only
 * through the message-settings switch and counted on the SpeechSynthesizer. An alarm push must be
 * spoken, and tapping its notification must open the alarm page in BrowserActivity. A push after
 * logout must leave no notification and no speech, a push with speech off must be shown but stay
 * silent, and tapping a push with empty extras must open nothing.
 */
package mg.mapgoo.com.chedaibao.pub;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechSynthesizer;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.dev.slidedrawer.MessagePushSetActivity;
import mg.mapgoo.com.chedaibao.utils.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JPushReceiverTest extends HostedTest {
    /**
     * Extras of an alarm push; the objectid, msg_type and alarmid values come back as objectId,
     * alarmType and alarmId in the detail URL checked below.
     */
    private static final String ALARM = "{\"objectid\":\"3004\",\"msg_type\":\"1056\",\"alarmid\":\"9007\"}";
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void signIn() {
        // deepCopy leaves the store's own row unchanged while the token is added to the copy that
        // becomes the saved user.
        JsonObject row = server.store().first("users", "loginName", "admin").deepCopy();
        row.addProperty("authtoken", server.store().signIn(row));
        UserManager.getInstance().saveUser(new Gson().fromJson(row, User.class));
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Turns the spoken alarms on in the message settings, as a person does. */
    private void turnOnSpeech() {
        MessagePushSetActivity settings = Host.launch(MessagePushSetActivity.class, new Intent());
        SwitchButton speech = (SwitchButton) settings.findViewById(R.id.tts_message);
        speech.performClick();
        assertTrue(speech.isChecked());
    }

    /**
     * Counts the texts handed to the speech synthesizer; it gives 0 while no synthesizer exists
     * yet, so it can be read before anything has spoken.
     */
    private static int spoken() {
        return SpeechSynthesizer.getSynthesizer() == null ? 0 : SpeechSynthesizer.getSynthesizer().getSpokenTexts().size();
    }

    @Test
    public void aPushedAlarmIsSpokenAndItsNotificationOpensTheAlarm() throws Exception {
        PreferenceUtils.commitBoolean("is_logout", false);
        turnOnSpeech();
        final int before = spoken();
        int id = JPushInterface.deliverMessage(app, "车辆监控", "粤B7Q321 出行政区域报警", ALARM);
        // Waits up to 5000 ms for exactly one more spoken text than before the push.
        assertTrue(Host.runUntil(() -> spoken() == before + 1, 5000));
        List<String> texts = SpeechSynthesizer.getSynthesizer().getSpokenTexts();
        // The spoken line is the title, a fixed announcing phrase and the message, joined by
        // commas.
        assertEquals("车辆监控, 为您播报, 粤B7Q321 出行政区域报警", texts.get(texts.size() - 1));

        // The notification is looked up by the tag JPushInterface posts under and the id
        // deliverMessage returned.
        Notification shown = notifications.getNotification("JPushInterface", id);
        assertEquals("粤B7Q321 出行政区域报警", shown.extras.getString(Notification.EXTRA_TEXT));
        // Firing the tap's PendingIntent broadcasts NOTIFICATION_OPENED with the same extras,
        // which must lead to the alarm page.
        shown.contentIntent.send();
        BrowserActivity page = (BrowserActivity) nextScreen();
        assertEquals("9007", page.getIntent().getStringExtra("alarmId"));
        assertEquals("http://api.service.example/v4/H5/MessageBox/MessageDetails.aspx?alarmId=9007&alarmType=1056&objectId=3004&lat=&lng=",
                shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void aPushAfterLogoutIsClearedAndNotSpoken() throws Exception {
        PreferenceUtils.commitBoolean("is_logout", true);
        turnOnSpeech();
        int before = spoken();
        JPushInterface.deliverMessage(app, "车辆监控", "粤B7Q321 出行政区域报警", ALARM);
        Host.pass(500);
        // Zero means no notification from this push is still shown.
        assertEquals(0, notifications.size());
        assertEquals(before, spoken());
    }

    @Test
    public void aPushWithSpeechOffIsShownButNotSpoken() throws Exception {
        PreferenceUtils.commitBoolean("is_logout", false);
        // Speech is never switched on in this test, so the notification stays but the spoken count
        // must not grow.
        int before = spoken();
        JPushInterface.deliverMessage(app, "车辆监控", "粤B7Q321 出行政区域报警", ALARM);
        Host.pass(500);
        assertEquals(1, notifications.size());
        assertEquals(before, spoken());
    }

    @Test
    public void aNotificationWithoutExtrasOpensNothing() throws Exception {
        PreferenceUtils.commitBoolean("is_logout", false);
        int id = JPushInterface.deliverMessage(app, "车辆监控", "系统消息", "");
        Host.pass(500);
        notifications.getNotification("JPushInterface", id).contentIntent.send();
        Host.pass(500);
        // No started activity means that tapping a notification with empty extras led nowhere.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Searches the view tree depth-first in child order and returns the first WebView found, or
     * null when there is none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
