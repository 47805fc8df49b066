/*
 * Robolectric tests drive the about screen's update check against the inherited test server: they
 * click the version view, then poll with Host.runUntil until the expected dialog or toast appears.
 * One test follows an offered update through download to the completion dialog and checks the
 * saved package; the other removes the newer version row from the server's store and expects the
 * up-to-date toast.
 */
package mg.mapgoo.com.chedaibao.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.mapgoo.chedaibaodscd.baidu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.HostedTest;
import mg.mapgoo.com.chedaibao.dev.slidedrawer.AboutActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppUpdaterTest extends HostedTest {

    /**
     * Gives an empty string rather than null before any alert exists, so polling predicates can
     * call startsWith safely.
     */
    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    /**
     * Looks at every shown dialog, not just the latest, and returns the first alert whose message
     * starts with the given text, or null.
     */
    private static AlertDialog shown(String messageStart) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).startsWith(messageStart)) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void newerVersionIsOfferedAndItsPackageDownloaded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AboutActivity about = Host.launch(AboutActivity.class, new Intent());
        about.findViewById(R.id.appversion).performClick();
        // The offer must name version 1.1, the row the other test deletes from the versions table.
        assertTrue(Host.runUntil(() -> latestMessage().startsWith("最新版本号：1.1"), 5000));
        assertTrue(latestMessage().contains("2018-06-15"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The result dialog comes from the download thread, so the progress dialog the main thread
        // shows may come after it: look among every dialog shown. That thread is still building it
        // until its buttons are there.
        final AlertDialog[] done = new AlertDialog[1];
        // The one-element array lets the lambda keep the match for use after the wait.
        assertTrue(Host.runUntil(() -> (done[0] = shown("下载完成")) != null
                && done[0].getButton(DialogInterface.BUTTON_NEGATIVE) != null, 20000));
        // Stripping the message's fixed prefix and suffix leaves the saved file's path.
        String path = String.valueOf(shadowOf(done[0]).getMessage()).replace("下载完成，已保存为", "").replace("，是否安装?", "");
        File apk = new File(path);
        assertEquals(new File(Environment.getExternalStorageDirectory(), about.getString(R.string.app_name) + "/download"), apk.getParentFile());
        // 204800 bytes is 200 × 1024.
        assertEquals(204800, apk.length());
        done[0].getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(Host.runUntil(() -> !done[0].isShowing(), 5000));
    }

    @Test
    public void currentVersionIsReportedUpToDate() throws Exception {
        // Without the 1.1 row no newer version remains.
        server.store().table("versions").removeIf(row -> "1.1".equals(row.get("version").getAsString()));
        AboutActivity about = Host.launch(AboutActivity.class, new Intent());
        about.findViewById(R.id.appversion).performClick();
        assertTrue(Host.runUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The latest alert is still the progress dialog, which must be closed once the toast
        // appears.
        assertEquals("正在检查更新", latestMessage());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
