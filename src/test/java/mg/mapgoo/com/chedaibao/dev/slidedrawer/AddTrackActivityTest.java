/*
 * Drives the tow-car screen against the server. A car cached under "track_car_info" makes the
 * screen open on the saved-car fragment. Deleting it through the confirmation dialog empties that
 * cache entry and brings in the car-list fragment, and adding the first listed car caches a car
 * again. The two helpers find things the way a user sees them: a visible fragment of a given
 * class, and a view by its exact text. This lets the test work on dialogs without knowing their
 * view ids.
 */
package mg.mapgoo.com.chedaibao.dev.slidedrawer;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.dev.location.TrackTestSupport;
import mg.mapgoo.com.chedaibao.utils.CacheHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AddTrackActivityTest extends HostedTest {

    /**
     * Only a visible fragment counts, so an attached but hidden fragment gives false; this is how
     * the test tells which of the two fragments is on screen.
     */
    private static boolean shown(AddTrackActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches the view tree depth first and returns the first TextView whose whole text equals
     * the given string, or null when nothing matches. Buttons match too, because Button extends
     * TextView. When a matching child group is found, it is searched a second time to return the
     * hit.
     */
    private static View button(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            if (child instanceof ViewGroup && button((ViewGroup) child, text) != null) {
                return button((ViewGroup) child, text);
            }
        }
        return null;
    }

    @Test
    public void theSavedTowCarIsShownDeletingItReturnsToTheCarListWhereAnotherIsAdded() throws Exception {
        TrackTestSupport.signIn(server, "admin");
        // The screen reads this cached JSON at launch, and its ObjectName and IMEI are the texts
        // asserted below.
        CacheHolder.getCache().put("track_car_info", "{\"ObjectID\":3004,\"ObjectName\":\"陈先生的凯美瑞\",\"IMEI\":\"865166020001003\"}");
        AddTrackActivity tow = Host.launch(AddTrackActivity.class, new Intent());
        // Gives the launch's posted work time to run before the fragments are checked.
        Host.pass(100);
        assertTrue(shown(tow, TrackSavedFragment.class));
        assertTrue(Host.visibleTexts(tow).contains("拖车 陈先生的凯美瑞"));
        assertTrue(Host.visibleTexts(tow).contains("IMEI:865166020001003"));

        tow.findViewById(R.id.btReplace).performClick();
        // The confirmation has its own window, so it is searched from that window's decor view
        // rather than from the activity.
        ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(button(dialog, "是否删除拖车") != null);
        button(dialog, "删除").performClick();
        Host.pass(100);
        // Deleting leaves an empty string under the key rather than removing the entry.
        assertEquals("", CacheHolder.getCache().getAsString("track_car_info"));
        assertTrue(shown(tow, AddTrackFragment.class));
        assertFalse(shown(tow, TrackSavedFragment.class));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) tow.findViewById(R.id.recyclerView);
        // The car list loads asynchronously, so this polls in steps of 50 until a first row exists
        // or the 8000 limit runs out.
        assertTrue(Host.runUntil(() -> {
            Host.pass(50);
            return list.getChildCount() > 0;
        }, 8000));
        list.getChildAt(0).findViewById(R.id.tvAdd).performClick();
        button((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), "添加").performClick();
        Host.pass(100);
        assertTrue(shown(tow, TrackSavedFragment.class));
        // Adding the first row caches that car, ObjectID 3001, in place of the deleted one.
        assertTrue(CacheHolder.getCache().getAsString("track_car_info").contains("\"ObjectID\":3001"));
    }
}
