package mg.mapgoo.com.chedaibao.pub;

import android.app.Application;

import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.utils.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class JPushSpeechTest extends HostedTest {

    private static int spoken() {
        return SpeechSynthesizer.getSynthesizer() == null ? 0 : SpeechSynthesizer.getSynthesizer().getSpokenTexts().size();
    }

    @Test
    public void pushedAlarmIsSpokenOnlyWhenSpeechIsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.commitBoolean("is_logout", false);
        JPushInterface.init(app);
        int before = spoken();
        JPushInterface.deliverMessage(app, "报警提醒", "粤B12345 超速报警", null);
        Host.pass(500);
        assertEquals(before, spoken());

        PreferenceUtils.commitBoolean("tts_message", true);
        JPushInterface.deliverMessage(app, "报警提醒", "粤B12345 超速报警", null);
        assertTrue(Host.runUntil(() -> spoken() == before + 1, 5000));
        assertEquals("车辆监控, 为您播报, 粤B12345 超速报警",
                SpeechSynthesizer.getSynthesizer().getSpokenTexts().get(before));
    }
}
