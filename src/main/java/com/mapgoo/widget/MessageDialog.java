/*
 * A builder that stores a title, a message, a custom view and up to two buttons. Each call to
 * create builds a new title-less Dialog laid out as a white vertical column: title, message,
 * content view, then a right-aligned button row. A part whose value is null is left out, and a
 * button appears only when its text is set. A button click only calls its listener with the dialog
 * and BUTTON_NEGATIVE or BUTTON_POSITIVE; build is the same as create.
 */
package com.mapgoo.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;

/**
 * 确认对话框的构建器：标题、提示文字或自定义内容，确定/取消按钮。
 * 按钮点击只回调监听，对话框由监听自己 dismiss（输入校验失败时可保持打开）
 */
public class MessageDialog {

    private Context context;
    private String title, message;
    private View contentView;
    private String positiveText, negativeText;
    private DialogInterface.OnClickListener positiveListener, negativeListener;

    public MessageDialog(Context context) {
        this.context = context;
    }

    public MessageDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public MessageDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public MessageDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public Dialog create() {
        final Dialog dialog = new Dialog(context);
        // Must come before setContentView; the window title is dropped because the title is drawn
        // as a TextView in the layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The bottom gets half padding because the button row follows; at density 2 that is 32 on
        // three sides and 16 at the bottom.
        root.setPadding(pad, pad, pad, pad / 2);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTextColor(context.getResources().getColor(R.color.common_text_color));
            titleView.setPadding(0, 0, 0, pad / 2);
            root.addView(titleView);
        }
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextSize(16);
            messageView.setTextColor(context.getResources().getColor(R.color.font_black_6));
            messageView.setPadding(0, 0, 0, pad / 2);
            root.addView(messageView);
        }
        if (contentView != null) {
            // A view can have only one parent, so a contentView already attached elsewhere, such
            // as to an earlier create result, makes addView throw.
            root.addView(contentView);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        // The negative button is added first, so with END gravity it sits to the left of the
        // positive one.
        addButton(buttons, dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
        addButton(buttons, dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
        root.addView(buttons);
        dialog.setContentView(root);
        return dialog;
    }

    public Dialog build() {
        return create();
    }

    private void addButton(LinearLayout buttons, final Dialog dialog, String text,
                           final DialogInterface.OnClickListener listener, final int which) {
        // Null text means no button even when a listener is given; text with a null listener gives
        // a button whose click does nothing.
        if (text == null) {
            return;
        }
        Button button = new Button(context);
        button.setText(text);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The dialog is passed in so the listener can dismiss it itself.
                    listener.onClick(dialog, which);
                }
            }
        });
        buttons.addView(button);
    }
}
