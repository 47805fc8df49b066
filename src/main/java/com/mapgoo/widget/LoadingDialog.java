/*
 * A ProgressDialog fixed to an indeterminate spinner that a touch outside does not close; the two
 * extra setters only forward to setMessage.
 */
package com.mapgoo.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框：setMessage / setLoadingText / setMessageText 设置提示文字，show/dismiss/isShowing 控制显示
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setCanceledOnTouchOutside(false);
    }

    public void setLoadingText(String text) {
        setMessage(text);
    }

    public void setMessageText(String text) {
        setMessage(text);
    }
}
