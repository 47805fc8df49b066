package mg.mapgoo.com.chedaibao.dev.mainten;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import mg.mapgoo.com.chedaibao.Host;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** What the install tests share: a signed-in installer, taps on what the screen shows, toasts, and the
 * answers of the screens the app asks for results (photo picker, cropper) with pictures made here. */
public final class InstallHost {

    private InstallHost() {
    }

    /** The admin account signed in on the stand-in server, as a login leaves it. */
    public static User signIn(StandInServer server) {
        // The same sign-in as HomeDashboardTest.signIn, with the login fixed to "admin".
        JsonObject row = server.store().first("users", "loginName", "admin");
        User user = new Gson().fromJson(row, User.class);
        user.setAuthtoken(server.store().signIn(row));
        UserManager.getInstance().saveUser(user);
        return user;
    }

    /** Taps the shown view with this text or hint (or its clickable parent, such as a list row). */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** As tap(Activity, String), within a dialog's or a window's views. */
    public static void tap(View root, String text) {
        // find() also matches an empty field by its hint.
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" not shown");
        }
        // Climbs to the nearest clickable ancestor; a row inside an AdapterView is clicked through
        // the list's item click instead, which reaches the list's item listener. With no clickable
        // ancestor, the root is clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** A finger's tap in the middle of the view, for lists that read touches rather than clicks. */
    public static void touch(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates, dispatched to the decor view so the touch passes through the whole
        // hierarchy.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    public static boolean shows(View root, String text) {
        // A null root, such as a missing info window, counts as not shown.
        return root != null && find(root, text) != null;
    }

    /** Runs the looper until the screen shows the text. */
    public static boolean waitFor(final Activity activity, final String text) throws Exception {
        return Host.runUntil(() -> shows(activity, text), 8000);
    }

    /** Runs the looper until a toast with the text has been shown. */
    public static boolean waitForToast(final String text) throws Exception {
        return Host.runUntil(() -> ShadowToast.showedToast(text), 8000);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
                || ((TextView) view).getText().length() == 0 && text.equals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Answers the activity's last request for a result (a picker, the cropper, the scanner) as that
     * screen would; returns the request.
     */
    public static Intent answer(Activity activity, int resultCode, Intent data) {
        // This consumes the activity's last result request.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The same start also sits in the application's queue of started intents; it is removed
        // there so it is not later taken as a new screen. filterEquals ignores extras.
        if (started != null && started.filterEquals(request.intent)) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Delivers the result to the activity as its onActivityResult.
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        return request.intent;
    }

    /** Answers the cropper the way it would: the picked area (here the whole picture) written where it was asked. */
    public static void crop(Activity activity) throws Exception {
        // Peeks rather than consumes, since answer() below consumes the same request.
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        Uri from = request.getParcelableExtra("com.yalantis.ucrop.InputUri");
        Uri to = request.getParcelableExtra("com.yalantis.ucrop.OutputUri");
        // REPLACE_EXISTING overwrites a file already at the output path instead of failing.
        Files.copy(new File(from.getPath()).toPath(), new File(to.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        answer(activity, Activity.RESULT_OK, new Intent().putExtra("com.yalantis.ucrop.OutputUri", to));
    }

    /** A JPEG photo in the app's files: a QR code of the text on white, or a plain grey picture. */
    public static File photo(String name, String qrText) throws Exception {
        // A 360 x 360 picture; the QR text is encoded as UTF-8 so Chinese licence text survives.
        int size = 360;
        int[] pixels = new int[size * size];
        BitMatrix code = qrText == null ? null : new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, size, size,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Row-major pixels: (x=10, y=2) is index 2 * 360 + 10 = 730.
                pixels[y * size + x] = code == null ? Color.LTGRAY : code.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; the black-on-white code is still decoded after the lossy
            // compression.
            Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
