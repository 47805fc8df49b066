/*
 * Drives the double-point list screen end to end against the server: the setup signs in as
 * "admin", opens the list and waits for its four rows. Each test then walks from the list into the
 * add or edit screen and checks both the visible texts and the rows the server stored. The first
 * test reports a new point found by keyword search, and the second opens an approved point
 * read-only and edits a pending one. The list activity and its RecyclerView are kept in fields, so
 * tests refresh and click the same list the setup loaded.
 */
package mg.mapgoo.com.chedaibao.dev.doublepoint;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonObject;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.dev.location.TrackTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DoublePointListActivityTest extends HostedTest {
    private DoublePointListActivity points;
    private RecyclerView list;

    @Before
    public void openTheList() throws Exception {
        TrackTestSupport.signIn(server, "admin");
        points = Host.launch(DoublePointListActivity.class, new Intent());
        list = (RecyclerView) points.findViewById(R.id.doublepoint_list);
        assertTrue(Host.runUntil(() -> {
            Host.pass(50);
            return list.getChildCount() == 4;
        }, 8000));
    }

    @Test
    public void aPointFoundBySearchIsReportedAndListedAwaitingReview() throws Exception {
        List<String> texts = Host.visibleTexts(points);
        // Each name is followed by its review label, so the entry after "福田停车仓库" must read
        // "(未通过)". The whole text list is the failure message, to show what was on screen.
        assertTrue(texts.toString(), texts.get(texts.indexOf("福田停车仓库") + 1).equals("(未通过)"));
        points.findViewById(R.id.add_doublepoint_btn).performClick();
        Activity add = nextScreen();
        EditText location = (EditText) add.findViewById(R.id.et_location);
        // The address field fills in later, so wait for any text before comparing it.
        assertTrue(Host.runUntil(() -> location.getText().length() > 0, 8000));
        assertEquals("广东省深圳市福田区福中三路市民中心", location.getText().toString());

        add.findViewById(R.id.adddouble_point_right_img).performClick();
        Activity search = nextScreen();
        EditText keyword = (EditText) search.findViewById(R.id.searchView);
        keyword.setText("公园");
        // Starts the search as the keyboard's search key would, with no button click.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView suggestions = (RecyclerView) search.findViewById(R.id.rcy_searchlist);
        assertTrue(Host.runUntil(() -> {
            Host.pass(50);
            return suggestions.getChildCount() == 2;
        }, 8000));
        assertTrue(Host.visibleTexts(search).contains("深圳湾公园 深圳市 南山区"));
        // Picks the second of the two suggestions, and choosing it must finish the search screen.
        suggestions.getChildAt(1).performClick();
        assertTrue(search.isFinishing());
        // Robolectric does not pass results between activities by itself. The search screen's
        // result code and intent are delivered to the add screen by hand before its fields are
        // checked.
        shadowOf(add).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("深圳湾公园", location.getText().toString());
        List<Marker> marks = TrackTestSupport.markers(((MapView) add.findViewById(R.id.baidumap)).getMap(), "");
        // The map's first marker must have moved to the chosen park's latitude.
        assertEquals(22.5189, marks.get(0).getPosition().latitude, 1e-9);

        ((EditText) add.findViewById(R.id.et_point_name)).setText("湾区二押点");
        add.findViewById(R.id.rb_doublepoint).performClick();
        add.findViewById(R.id.add_doublepoint_btn).performClick();
        assertTrue(Host.runUntil(add::isFinishing, 8000));
        assertEquals("上报成功，等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject saved = server.store().first("pois", "poiname", "湾区二押点");
        // With the double-point radio button chosen, the stored type id must be 5.
        assertEquals(5, saved.get("poitypeid").getAsInt());
        assertEquals(113.9571, saved.get("lng").getAsDouble(), 1e-9);

        // Reloading must show the new point with "(待审核)" and give the adapter a fifth item.
        points.onRefresh();
        assertTrue(Host.runUntil(() -> {
            Host.pass(50);
            List<String> now = Host.visibleTexts(points);
            return now.size() > 1 && now.contains("湾区二押点") && now.contains("(待审核)") && list.getAdapter().getItemCount() == 5;
        }, 8000));
    }

    @Test
    public void anApprovedPointOpensReadOnlyAndAnEditedOneKeepsItsPlace() throws Exception {
        // Row 3 is the approved point: its screen hides the submit button and shows the refusal as
        // the search hint.
        list.getChildAt(3).performClick();
        Activity approved = nextScreen();
        assertEquals("宝安二手车交易市场", ((EditText) approved.findViewById(R.id.et_point_name)).getText().toString());
        assertEquals(View.GONE, approved.findViewById(R.id.add_doublepoint_btn).getVisibility());
        assertTrue(((android.widget.RadioButton) approved.findViewById(R.id.rb_second_hand_market)).isChecked());
        assertEquals("审核已通过，无法修改", ((EditText) approved.findViewById(R.id.searchView)).getHint().toString());

        // Row 1 is a pending point, which opens editable.
        list.getChildAt(1).performClick();
        Activity pending = nextScreen();
        EditText name = (EditText) pending.findViewById(R.id.et_point_name);
        assertEquals("南头二押点", name.getText().toString());
        assertTrue(((android.widget.RadioButton) pending.findViewById(R.id.rb_doublepoint)).isChecked());
        name.setText("南头二押点仓");
        pending.findViewById(R.id.add_doublepoint_btn).performClick();
        assertTrue(Host.runUntil(pending::isFinishing, 8000));
        JsonObject row = server.store().first("pois", "poi_id", "3");
        assertEquals("南头二押点仓", row.get("poiname").getAsString());
        assertEquals(5, row.get("poitypeid").getAsInt());
        assertEquals(22.5362, row.get("lat").getAsDouble(), 1e-5);
        // The table still holds five rows, so saving the edit changed poi_id 3 in place instead of
        // adding a point.
        assertEquals(5, server.store().table("pois").size());
    }
}
