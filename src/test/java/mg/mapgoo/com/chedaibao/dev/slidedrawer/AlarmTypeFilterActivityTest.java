/*
 * Checks that switching one alarm type off removes it from AlarmFilterManager's comma-separated
 * list and that the choice survives a fresh launch of the filter screen. The screen is reached the
 * way a user reaches it, from the home-alarm row of the general settings.
 */
package mg.mapgoo.com.chedaibao.dev.slidedrawer;

import android.content.Intent;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.pub.AlarmFilterManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AlarmTypeFilterActivityTest extends HostedTest {

    @Test
    public void aTypeSwitchedOffIsKeptAndLeftOutOfTheHomeAlarms() throws Exception {
        // The list before any change; comparing it with the later list shows that the power-cut
        // switch controls type 1002.
        assertEquals("1012,1006,1056,1002,1111,1000", AlarmFilterManager.getInstance().getAlarmTypesString());
        NormalSetActivity settings = Host.launch(NormalSetActivity.class, new Intent());
        settings.findViewById(R.id.rl_home_alarm_setting).performClick();
        Intent next = nextIntent();
        assertEquals(AlarmTypeFilterActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent, so the screen gets whatever the settings row put in it.
        ActivityController<AlarmTypeFilterActivity> screen = Robolectric.buildActivity(AlarmTypeFilterActivity.class, next).setup();
        SwitchButton powerCut = (SwitchButton) screen.get().findViewById(R.id.sbDD);
        assertTrue(powerCut.isChecked());
        assertTrue(Host.visibleTexts(screen.get()).contains("断电"));
        powerCut.performClick();
        screen.get().findViewById(R.id.iv_customactionbar_back).performClick();
        assertTrue(screen.get().isFinishing());
        // Runs the rest of the lifecycle so the screen is fully torn down before the stored list
        // is read.
        screen.pause().stop().destroy();

        assertEquals("1012,1006,1056,1111,1000", AlarmFilterManager.getInstance().getAlarmTypesString());
        AlarmTypeFilterActivity again = Host.launch(AlarmTypeFilterActivity.class, new Intent());
        // A new instance reads the stored choice: the power-cut switch is off and the other switch
        // is still on.
        assertFalse(((SwitchButton) again.findViewById(R.id.sbDD)).isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.sbCT)).isChecked());
    }
}
