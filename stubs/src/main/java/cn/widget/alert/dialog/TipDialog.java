// Stand-in for the alert-dialog library's TipDialog (the library can't be had here): a plain dialog with a title, a message or custom content, and buttons in a theme colour.
package cn.widget.alert.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TipDialog extends Dialog {

    public interface OnButtonClickListener {
        void onClick(TipDialog dialog);
    }

    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout body;
    protected final LinearLayout buttons;
    private int themeColor = Color.BLACK;

    public TipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 16);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        body = new FrameLayout(context);
        body.setPadding(0, 24, 0, 24);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        body.addView(messageView);
        root.addView(body);
        buttons = new LinearLayout(context);
        root.addView(buttons);
        super.setContentView(root);
    }

    public void setThemeColor(String color) {
        themeColor = Color.parseColor(color);
        titleView.setTextColor(themeColor);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            ((TextView) buttons.getChildAt(i)).setTextColor(themeColor);
        }
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /** Puts the view in the dialog's body in place of the message. */
    @Override
    public void setContentView(View view) {
        body.removeAllViews();
        body.addView(view);
    }

    public TipDialog setButton(String text, final OnButtonClickListener listener) {
        addButton(text, buttons.getChildCount(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(TipDialog.this);
                }
            }
        });
        return this;
    }

    protected void addButton(String text, int index, View.OnClickListener onClick) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(themeColor);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 24, 0, 24);
        button.setOnClickListener(onClick);
        buttons.addView(button, index, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
}
