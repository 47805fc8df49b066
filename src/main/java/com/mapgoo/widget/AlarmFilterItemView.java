/*
 * A list row built in code: density-scaled padding on every side, vertically centred 15sp text in
 * the common text colour; setContent only sets the text.
 */
package com.mapgoo.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;

/**
 * 报警筛选列表的一行，显示报警名称和数量
 */
public class AlarmFilterItemView extends TextView {

    public AlarmFilterItemView(Context context) {
        super(context);
        // 12dp converted to pixels and truncated, e.g. 24 at density 2.0.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(15);
        setTextColor(getResources().getColor(R.color.common_text_color));
    }

    public void setContent(String content) {
        setText(content);
    }
}
