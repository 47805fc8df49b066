/*
 * Covers the post-loan visit form. openForm adds the visit tile to the signed-in user's home
 * tiles, opens the form from MainActivity, and waits for the position text. fillIn types a plate
 * and a target name, taps option views, and returns one PNG as the image picker's result. On a
 * successful submit the server keeps one image and a visit row whose PhotoList points at that
 * image. A refused or unreachable image upload leaves the form open with its progress dialog
 * closed.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.dev.domain.AppFilter;
import mg.mapgoo.com.chedaibao.dev.domain.AppFilterManager;
import mg.mapgoo.com.chedaibao.dev.domain.Filter;
import mg.mapgoo.com.chedaibao.dev.main.MainActivity;
import standin.Fault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvestigateTest extends LoanTestBase {

    /** Opens the visit form from its tile on the home, once the phone's position is filled in. */
    private InvestigateActivity openForm() throws Exception {
        signIn("admin");
        // The tile has to be in the show list before MainActivity starts, or tap() finds no "贷后访查"
        // entry; setAppFilter stores the changed list back.
        AppFilter tiles = AppFilterManager.getInstance().getAppFilter();
        tiles.getShowList().add(new Filter("贷后访查", R.drawable.app_investigate_btn));
        AppFilterManager.getInstance().setAppFilter(tiles);
        MainActivity main = Host.launch(MainActivity.class, new Intent());
        tap(main, "贷后访查");
        InvestigateActivity form = (InvestigateActivity) nextScreen();
        TextView location = (TextView) form.findViewById(R.id.tv_location);
        // The position is filled in asynchronously, and the tests only proceed once the text is
        // non-empty.
        assertTrue(Host.runUntil(() -> location.getText().length() > 0, 8000));
        return form;
    }

    /** Fills the form and takes one photo, which the picker hands back as a file. */
    private void fillIn(InvestigateActivity form) throws Exception {
        ((EditText) form.findViewById(R.id.etCarCode)).setText("8K123");
        ((EditText) form.findViewById(R.id.et_target_name)).setText("王先生");
        form.findViewById(R.id.iv1).performClick();
        form.findViewById(R.id.rl4).performClick();
        form.findViewById(R.id.rl5).performClick();
        form.findViewById(R.id.iv_take_photo).performClick();
        // The photo button starts the image picker for a result, and the test checks that it
        // targets ImageGridActivity before answering it.
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), picker.intent.getComponent().getClassName());
        File photo = new File(form.getCacheDir(), "visit.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 bitmap written as PNG at quality 100 gives the upload a real image file
            // on disk.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The reply uses the picker's own result code and extra, carrying a list of one ImageItem
        // whose path is the file just written.
        shadowOf(form).receiveResult(picker.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }

    @Test
    public void visitWithAPhotoIsUploadedAndKeptByTheServer() throws Exception {
        InvestigateActivity form = openForm();
        // The plate prefix starts as "粤" and "B", so typing "8K123" yields the stored plate
        // "粤B8K123".
        assertEquals("粤", ((TextView) form.findViewById(R.id.tvState)).getText().toString());
        assertEquals("B", ((TextView) form.findViewById(R.id.tvLetter)).getText().toString());
        fillIn(form);
        form.findViewById(R.id.bt_inv_next).performClick();
        assertTrue(toasted("提交成功"));
        assertTrue(form.isFinishing());
        JsonObject visit = server.store().table("visits").get(0);
        assertEquals("粤B8K123", visit.get("VehiclePlate").getAsString());
        assertEquals(0, visit.get("VisitStatus").getAsInt());
        assertEquals(1, visit.get("HomeStatus").getAsInt());
        assertEquals(0, visit.get("CompanyStatus").getAsInt());
        assertEquals(2001, visit.get("HoldID").getAsInt());
        // The photo is stored first, as image id 1, and the visit keeps its URL rather than the
        // image data.
        assertTrue(visit.get("PhotoList").getAsString().endsWith("/image?id=1"));
        assertEquals(1, server.store().table("images").size());
        // The visit is already confirmed by this point; the test then waits for ImageUploader to
        // stop so that no upload work runs into the next test.
        assertTrue(Host.runUntil(() -> !Host.running(ImageUploader.class.getName()), 8000));
    }

    @Test
    public void anImageTheServerRefusesEndsTheSubmissionAndSaysSo() throws Exception {
        InvestigateActivity form = openForm();
        fillIn(form);
        // The route is changed only after the form is ready, so only the image call made by the
        // submit fails, with fault code 1.
        server.route("image", call -> {
            throw new Fault(1, "图片数据有误");
        });
        form.findViewById(R.id.bt_inv_next).performClick();
        assertTrue(toasted("图片上传失败"));
        assertFalse(form.mProgressDialog.isShowing());
        assertFalse(form.isFinishing());
    }

    @Test
    public void missingPlateIsRefusedAndAFailedUploadIsReported() throws Exception {
        InvestigateActivity form = openForm();
        // With no plate typed, the submit is refused by a toast before fillIn supplies one.
        form.findViewById(R.id.bt_inv_next).performClick();
        assertTrue(toasted("请填写车牌号"));
        fillIn(form);
        server.stop();
        form.findViewById(R.id.bt_inv_next).performClick();
        assertTrue(toasted("图片上传失败"));
        assertFalse(form.mProgressDialog.isShowing());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aFixTakenByHandAfterAFailedOneLetsTheVisitBeSubmitted() throws Exception {
        signIn("admin");
        // The property makes the first fix fail; clearing it in finally keeps it from affecting
        // any later launch.
        System.setProperty("standin.location", "none");
        InvestigateActivity form;
        try {
            form = Host.launch(InvestigateActivity.class, new Intent());
            assertTrue(toasted("定位失败"));
        } finally {
            System.clearProperty("standin.location");
        }
        // Tapping the location icon requests a new fix by hand, and the filled text shows that it
        // succeeded.
        form.findViewById(R.id.iv_inv_location).performClick();
        TextView location = (TextView) form.findViewById(R.id.tv_location);
        assertTrue(Host.runUntil(() -> location.getText().length() > 0, 8000));
        fillIn(form);
        form.findViewById(R.id.bt_inv_next).performClick();
        assertTrue(toasted("提交成功"));
    }
}
