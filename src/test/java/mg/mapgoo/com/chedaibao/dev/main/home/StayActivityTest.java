/*
 * Tests for the long-stay list. open signs a stored user in with a token the server issues, saves
 * it as the current user and launches the activity. Each test then waits up to eight seconds for
 * the loaded state: six rows with the newest stay first for one account, and the no-data toast
 * with the empty view for an account that has none.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.pub.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StayActivityTest extends HostedTest {

    private StayActivity open(String loginName) {
        // The stored row is deep-copied before the token is added, so the store's own user row
        // stays unchanged.
        JsonObject row = server.store().first("users", "loginName", loginName).deepCopy();
        row.addProperty("authtoken", server.store().signIn(row));
        UserManager.getInstance().saveUser(new Gson().fromJson(row, User.class));
        return Host.launch(StayActivity.class, new Intent());
    }

    @Test
    public void listsTheAccountsLongStaysNewestFirst() throws Exception {
        final StayActivity activity = open("admin");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The adapter is null until the first response is bound, so it is checked before its count
        // is read.
        assertTrue(Host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6, 8000));
        // Two rows' texts in order; the later time comes before the earlier one, which is the
        // newest-first order.
        assertEquals(Arrays.asList("粤B0D680", "2026-12-13 15:00:00", "广东省深圳市龙岗区坂田五和停车场",
                "粤B9R654", "2026-12-13 12:00:00"), Host.visibleTexts(activity).subList(2, 7));
    }

    @Test
    public void anAccountWithoutStaysShowsTheEmptyViewAndTheReason() throws Exception {
        final StayActivity activity = open("viewer");
        assertTrue(Host.runUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
    }
}
