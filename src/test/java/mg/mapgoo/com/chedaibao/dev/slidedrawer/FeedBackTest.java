/*
 * Exercises the feedback screen. A photo chosen through the image picker is uploaded, and the
 * stored feedback links to it. Text that is too short or too long is refused on the phone with a
 * toast. Valid text without photos is stored with an empty image list. Each test signs in as admin
 * first, detects success by the screen finishing, and then reads the server's "feedbacks" and
 * "images" tables.
 */
package mg.mapgoo.com.chedaibao.dev.slidedrawer;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import me.iwf.photopicker.utils.PhotoLoaderTest.Gallery;
import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedBackTest extends HostedTest {
    /**
     * Long enough to pass the length check, which refuses both the 3-character and the
     * 201-character inputs in the second test.
     */
    private static final String TEXT = "地图刷新太慢，希望可以更快一些显示车辆位置";

    private FeedBackActivity open() {
        // Uses ModifyPasswordTest's helper, so requests carry the admin token and the stored
        // feedback's userid is 1001.
        ModifyPasswordTest.signIn(server, "admin", "123456");
        return Host.launch(FeedBackActivity.class, new Intent());
    }

    private static void submit(FeedBackActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.edittext)).setText(text);
        // The submit control is looked up by the literal view id 1, not by a resource id.
        screen.findViewById(1).performClick();
    }

    @Test
    public void feedbackWithAPhotoReachesTheServer() throws Exception {
        // The single PNG added here is the first item the picker shows.
        Gallery.install();
        Gallery.add("road.png", "Camera", "image/png", false);
        FeedBackActivity screen = open();
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.recyclerView);
        Host.pass(100);
        // Tapping the first cell of the photo grid starts the image picker, as the next intent
        // shows.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pick = nextIntent();
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());

        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        // The picker's views are reached by child position: the grid is the root's second child,
        // and the control tapped afterwards is the second child of the root's first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView photos = (GridView) root.getChildAt(1);
        photos.performItemClick(null, 0, 0);
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        ShadowActivity shadowPicker = shadowOf(picker);
        // The picker was built separately, so its result code and intent are handed back to the
        // feedback screen by hand through Robolectric's receiveResult.
        shadowOf(screen).receiveResult(pick, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        // One chosen photo gives the grid exactly one item.
        assertEquals(1, grid.getAdapter().getItemCount());

        submit(screen, TEXT);
        assertTrue(Host.runUntil(screen::isFinishing, 8000));
        assertEquals("反馈意见提交成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> images = server.store().table("images");
        assertEquals(1, images.size());
        JsonObject feedback = server.store().table("feedbacks").get(0);
        assertEquals(TEXT, feedback.get("content").getAsString());
        assertEquals(1001, feedback.get("userid").getAsInt());
        // The feedback refers to its upload by a URL that ends with the stored image row's id.
        assertTrue(feedback.getAsJsonArray("images").get(0).getAsString()
                .endsWith("/image?id=" + images.get(0).get("id").getAsInt()));
    }

    @Test
    public void lengthIsCheckedAndAFeedbackWithoutPhotosGoesStraightIn() throws Exception {
        FeedBackActivity screen = open();
        submit(screen, "");
        assertEquals("亲，意见不能少于12字哦", ShadowToast.getTextOfLatestToast());
        submit(screen, "太慢了");
        assertEquals("亲，意见不能少于12字哦", ShadowToast.getTextOfLatestToast());
        StringBuilder tooLong = new StringBuilder();
        // Builds 201 characters, one more than the 200 allowed.
        while (tooLong.length() < 201) {
            tooLong.append('慢');
        }
        submit(screen, tooLong.toString());
        // The counter shows how far over the limit the text is: 201 minus 200 gives 1.
        assertEquals("已经超过1字", ((TextView) screen.findViewById(R.id.textcount)).getText().toString());
        assertEquals("亲，最多只能输入200字哦", ShadowToast.getTextOfLatestToast());
        // Waits so that any request, had one been sent, would have reached the feedbacks table.
        Host.pass(1000);
        assertFalse(screen.isFinishing());
        assertTrue(server.store().table("feedbacks").isEmpty());

        submit(screen, TEXT);
        assertTrue(Host.runUntil(screen::isFinishing, 8000));
        // A feedback without photos is still stored, with an empty images array and no upload.
        assertEquals(0, server.store().table("feedbacks").get(0).getAsJsonArray("images").size());
        assertTrue(server.store().table("images").isEmpty());
    }
}
