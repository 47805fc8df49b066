/*
 * Tests for moving a car to another account. assignFound signs in, long-presses the car in the
 * monitor list, picks the allocation item in its dialog, then types an account name into the
 * screen's first EditText and waits for results. Choosing a result and confirming either succeeds,
 * which closes the screen and changes the car's HoldID on the server, or is refused when the car
 * already belongs to that account.
 */
package mg.mapgoo.com.chedaibao.dev.main.monitor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import mg.mapgoo.com.chedaibao.dev.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The tall screen lets the monitor list lay out every car, so row can find them without scrolling.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class DeviceAssignActivityTest extends MonitorTabs {

    /** From the car list's long-press dialog to the allocation screen, with the account searched. */
    private DeviceAssignActivity assignFound(String car, String account) throws Exception {
        signIn("admin");
        MainActivity main = openMonitorTab();
        row(page(main, MonitorDefaultFragment.class), car).performLongClick();
        tap(dialog(), "设备分配");
        final DeviceAssignActivity assign = (DeviceAssignActivity) nextScreen();
        // The search field is found by type, searching the whole window for its first EditText.
        EditText search = searchField(assign.getWindow().getDecorView());
        search.setText(account);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Any text in the result list means the search response has been bound.
        settle(() -> texts(assign.findViewById(com.mapgoo.chedaibaodscd.baidu.R.id.recyclerView)).size() > 0);
        return assign;
    }

    private static EditText searchField(View view) {
        // Depth-first in child order: a view that is itself an EditText is returned, and null
        // means none is below it.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The ViewGroup check in the loop condition lets a plain view end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = searchField(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private int holdOf(String objectId) {
        // Reads the car's account straight from the server's objects table, so the check does not
        // depend on what the screen shows.
        return server.store().first("objects", "ObjectID", objectId).get("HoldID").getAsInt();
    }

    @Test
    public void aCarMovesToTheAccountChosenFromTheSearch() throws Exception {
        final Activity assign = assignFound("王先生的卡罗拉", "福田");
        assertTrue(texts(assign.getWindow().getDecorView()).contains("分配目标: 王先生的卡罗拉"));
        // A result is labelled as parent and child account names joined by a dash; tapping it
        // opens a confirm dialog.
        tap(assign.findViewById(com.mapgoo.chedaibaodscd.baidu.R.id.recyclerView), "深圳分公司-福田门店");
        tap(dialog(), "确定");
        settle(assign::isFinishing);
        assertTrue(ShadowToast.showedToast("分配成功"));
        // The car's HoldID changes to the chosen account, 2004.
        assertEquals(2004, holdOf("3001"));
    }

    @Test
    public void allocationToTheCarsOwnAccountIsRefused() throws Exception {
        final Activity assign = assignFound("李女士的思域", "南山");
        tap(assign.findViewById(com.mapgoo.chedaibaodscd.baidu.R.id.recyclerView), "深圳分公司-南山门店");
        tap(dialog(), "确定");
        assertTrue(settle(() -> ShadowToast.showedToast("设备已在该账户下")));
        // The refused move keeps the screen open and leaves the car at account 2003.
        assertFalse(assign.isFinishing());
        assertEquals(2003, holdOf("3002"));
    }
}
