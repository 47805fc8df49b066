/*
 * An EditText that adds only the two-argument constructor, so it inflates from XML and behaves
 * exactly as EditText.
 */
package com.mapgoo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 表单输入框，调用方按 EditText 使用（取值、赋值、光标、输入监听）
 */
public class EditTextView extends EditText {

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
