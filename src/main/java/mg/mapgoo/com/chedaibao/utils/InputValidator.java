/*
 * Checks EditText content; on failure it shows a toast built from tipName and moves focus to the
 * field.
 */
package mg.mapgoo.com.chedaibao.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

public class InputValidator {
    public static boolean checkNotEmpty(Context context, EditText editText, String tipName) {
        boolean validate = false;
        String content = editText.getText().toString();
        // Empty text and whitespace-only text get different messages. trim is used only for the
        // check, so accepted text keeps its spaces.
        if (TextUtils.isEmpty(content)) {
            showToast(context, tipName + "不能为空");
            editText.requestFocus();
        } else {
            String stringWithoutBlank = content.trim();
            if (TextUtils.isEmpty(stringWithoutBlank)) {
                showToast(context, tipName + "不能全为空格");
                editText.requestFocus();
            } else {
                validate = true;
            }
        }
        return validate;
    }

    public static boolean checkLength(Context context, EditText editText, int min, int max,String tipName) {
        boolean validate = false;
        String content = editText.getText().toString();
        // Length counts every character, spaces included, and both bounds are inclusive. With min
        // 6 and max 16, "abc" fails with a message naming 6, while 6 to 16 characters pass.
        if (content.length() < min) {
            showToast(context, tipName + String.format("长度不能小于%d位",min));
            editText.requestFocus();
        } else {
            if (content.length() > max) {
                showToast(context, tipName  + String.format("长度不能大于%d位",max));
                editText.requestFocus();
            } else {
                validate = true;
            }
        }
        return validate;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
