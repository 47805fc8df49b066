/*
 * Exercises the rail list screen for car 3001 end to end. Setup signs in as admin, launches the
 * screen with the car's id and a position, and waits until exactly two rows are laid out. Each
 * test then acts only through the UI: the bind switches, the first button of a row's swipe menu,
 * and the add screen's map info window and radius picker. It checks the outcome in the server's
 * "rails" table through rail(). The checks poll with Host.runUntil because binds, deletes and
 * saves reach the server asynchronously.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.JsonObject;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.suke.widget.SwitchButton;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RailListActivityTest extends HostedTest {
    private RailListActivity rails;
    private SwipeMenuRecyclerView list;

    @Before
    public void openTheCarsRails() throws Exception {
        // Signing in comes before the launch so that the screen's first load already runs as
        // admin.
        TrackTestSupport.signIn(server, "admin");
        // objectId picks whose rails are shown and bound; the checks below read each rail's
        // "bound" map under the key "3001", the same id.
        rails = Host.launch(RailListActivity.class, new Intent(RuntimeEnvironment.getApplication(), RailListActivity.class)
                .putExtra("objectId", 3001).putExtra("mLat", 22.5409).putExtra("mLon", 113.9414));
        list = (SwipeMenuRecyclerView) rails.findViewById(R.id.rail_list);
        // The loop polls for up to 8000 ms, advancing 50 ms per try. It waits for exactly two
        // rows, which matches the two rows the "rails" table holds at the start (the short-name
        // test asserts that size).
        assertTrue(Host.runUntil(() -> {
            Host.pass(50);
            return list.getChildCount() == 2;
        }, 8000));
        // The screen loads its rails on create and again on resume; the list settles once both are in.
        assertTrue(Host.replied());
    }

    /**
     * row is a child position among the laid-out views, not an adapter position; with only two or
     * three rails every row is on screen, so the two agree.
     */
    private SwitchButton bindSwitch(int row) {
        return (SwitchButton) list.getChildAt(row).findViewById(R.id.bind);
    }

    /**
     * Returns the first stored row whose areaname matches, and null once that rail has been
     * deleted, which is what the delete checks wait for.
     */
    private JsonObject rail(String name) {
        return server.store().first("rails", "areaname", name);
    }

    @Test
    public void theCarsRailsSwitchOnAndOffAndASwipeDeletesOne() throws Exception {
        List<String> texts = Host.visibleTexts(rails);
        assertTrue(texts.toString(), texts.contains("深大上班地点") && texts.contains("(进出围栏报警)") && texts.contains("宝安住所"));
        // Starting state: the first row is bound to the car and the second is not.
        assertTrue(bindSwitch(0).isChecked());
        assertFalse(bindSwitch(1).isChecked());

        bindSwitch(1).setChecked(true);
        // Checking the switch sends a bind, so the test polls until the server's "bound" map gains
        // key "3001". The next line pins the stored value for this bind to "2".
        assertTrue(Host.runUntil(() -> rail("宝安住所").getAsJsonObject("bound").has("3001"), 8000));
        assertEquals("2", rail("宝安住所").getAsJsonObject("bound").get("3001").getAsString());
        // Unchecking the first row must remove the car's key entirely rather than store some other
        // value.
        bindSwitch(0).setChecked(false);
        assertTrue(Host.runUntil(() -> !rail("深大上班地点").getAsJsonObject("bound").has("3001"), 8000));

        // Opens row 1's right swipe menu; the 600 ms of frames let the open animation finish so
        // the menu's first button is laid out and can take a click.
        list.smoothOpenRightMenu(1);
        Host.frames(rails, 600);
        ViewGroup menu = (ViewGroup) list.getChildAt(1).findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right);
        menu.getChildAt(0).performClick();
        assertTrue(Host.runUntil(() -> rail("宝安住所") == null, 8000));
        // After the server drops the rail, the short pass lets the list reload, leaving one
        // adapter item out of two.
        Host.pass(100);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void deletingTheBoundRailShowsTheUnboundOneUnderItAsUnbound() throws Exception {
        list.smoothOpenRightMenu(0);
        Host.frames(rails, 600);
        ViewGroup menu = (ViewGroup) list.getChildAt(0).findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right);
        menu.getChildAt(0).performClick();
        assertTrue(Host.runUntil(() -> rail("深大上班地点") == null, 8000));
        Host.pass(100);
        assertTrue(Host.visibleTexts(rails).contains("宝安住所"));
        assertFalse(bindSwitch(0).isChecked());
    }

    @Test
    public void aNewRailIsDrawnAtTheCarWithTheChosenRadiusAndSavedBoundToIt() throws Exception {
        rails.findViewById(R.id.add_rail_btn).performClick();
        Activity add = nextScreen();
        assertTrue(add instanceof AddRailActivity);
        EditText location = (EditText) add.findViewById(R.id.et_location);
        // The add screen fills its address field asynchronously from the car's position, so the
        // test waits for non-empty text before comparing it.
        assertTrue(Host.runUntil(() -> location.getText().length() > 0, 8000));
        assertEquals("广东省深圳市南山区南海大道3688号", location.getText().toString());

        com.baidu.mapapi.map.BaiduMap map = ((MapView) add.findViewById(R.id.baidumap)).getMap();
        // The info window and its view are taken out of the map object by the support helper;
        // clicking that view is what opens the radius picker dialog.
        InfoWindow window = TrackTestSupport.field(map, "infoWindow");
        TrackTestSupport.<View>field(window, "view").performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // findPicker searches the dialog's view tree because the picker is not reachable through
        // the AlertDialog API.
        NumberPicker radius = findPicker(picker.getWindow().getDecorView());
        // Picker value 3 yields a 1000 m radius: the circle drawn on the map and the info window's
        // label both read 1000 after the positive button is pressed.
        radius.setValue(3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.pass(10);
        // If several Circle overlays are present, the last one in overlay order is kept.
        Circle circle = null;
        for (Overlay o : TrackTestSupport.overlays(map)) {
            if (o instanceof Circle) {
                circle = (Circle) o;
            }
        }
        assertEquals(1000, (int) TrackTestSupport.<Integer>field(circle, "radius"));
        assertEquals("半径 : 1000米", ((TextView) TrackTestSupport.<View>field(window, "view").findViewById(R.id.tv_radius)).getText().toString());

        ((EditText) add.findViewById(R.id.et_point_name)).setText("深大停车场");
        // Choosing rb_outrail here leads to a stored bound value of "1" for the new rail, unlike
        // the "2" the switch bind stored.
        add.findViewById(R.id.rb_outrail).performClick();
        add.findViewById(R.id.add_rail_btn).performClick();
        // The add screen finishing is the signal that its save call came back.
        assertTrue(Host.runUntil(add::isFinishing, 8000));
        JsonObject saved = rail("深大停车场");
        assertEquals(1000, saved.get("radius").getAsInt());
        assertEquals("1", saved.getAsJsonObject("bound").get("3001").getAsString());

        // onRefresh reloads from the server; the list must then hold three rows, the two seeded
        // rails plus the new one.
        rails.onRefresh();
        assertTrue(Host.runUntil(() -> {
            Host.pass(50);
            return list.getChildCount() == 3;
        }, 8000));
        assertTrue(Host.visibleTexts(rails).contains("深大停车场"));
    }

    @Test
    public void aRailNameShorterThanThreeIsRefusedWithoutARequest() throws Exception {
        rails.findViewById(R.id.add_rail_btn).performClick();
        Activity add = nextScreen();
        EditText location = (EditText) add.findViewById(R.id.et_location);
        assertTrue(Host.runUntil(() -> location.getText().length() > 0, 8000));
        ((EditText) add.findViewById(R.id.et_point_name)).setText("家");
        add.findViewById(R.id.add_rail_btn).performClick();
        assertEquals("名称长度不能小于3位", ShadowToast.getTextOfLatestToast());
        Host.pass(500);
        assertFalse(add.isFinishing());
        assertEquals(2, server.store().table("rails").size());
    }

    /**
     * Depth-first search that returns the first NumberPicker under view, or null when the tree has
     * none.
     */
    private static NumberPicker findPicker(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
