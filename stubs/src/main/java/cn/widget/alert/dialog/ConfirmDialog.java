// Stand-in for the alert-dialog library's two-button dialog (the library can't be had here): a TipDialog with a cancel button on the left and a confirm button on the right.
package cn.widget.alert.dialog;

import android.content.Context;
import android.view.View;

public class ConfirmDialog extends TipDialog {

    public interface OnPositiveClickListener {
        void onClick(ConfirmDialog dialog);
    }

    public interface OnNegativeClickListener {
        void onClick(ConfirmDialog dialog);
    }

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog setPositiveButton(String text, final OnPositiveClickListener listener) {
        addButton(text, buttons.getChildCount(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ConfirmDialog.this);
                }
            }
        });
        return this;
    }

    public ConfirmDialog setNegativeButton(String text, final OnNegativeClickListener listener) {
        addButton(text, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ConfirmDialog.this);
                }
            }
        });
        return this;
    }
}
