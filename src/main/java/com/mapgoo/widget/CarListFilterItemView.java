/*
 * A horizontal row of icon, name and count bound to the CarListFilterBean held in its tag. Because
 * it implements Checkable, a ListView in choice mode can call setChecked. That stores the flag and
 * redraws through initView, which picks the selected or normal icon and colour. The tag must be
 * set before initView or setChecked runs.
 */
package com.mapgoo.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;

import mg.mapgoo.com.chedaibao.dev.domain.CarListFilterBean;

/**
 * 车辆筛选列表的一行：图标、名称、数量。数据取自 tag 上的 CarListFilterBean（先 setTag 再 initView），
 * 列表选中（setItemChecked）时换成选中图标和主题色
 */
public class CarListFilterItemView extends LinearLayout implements Checkable {

    private ImageView iconView;
    private TextView nameView, countView;
    private boolean checked;

    public CarListFilterItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        iconView = new ImageView(context);
        addView(iconView);
        nameView = new TextView(context);
        nameView.setTextSize(15);
        nameView.setPadding(pad, 0, pad, 0);
        // Width 0 with weight 1 gives the name all the space the icon and count leave, which
        // pushes the count to the right edge.
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        countView = new TextView(context);
        countView.setTextSize(14);
        addView(countView);
    }

    public void initView() {
        // With no tag set, bean is null and the next line throws.
        CarListFilterBean bean = (CarListFilterBean) getTag();
        nameView.setText(bean.getName());
        countView.setText(bean.getCount());
        iconView.setImageResource(checked ? bean.getSelectedIcon() : bean.getNormalIcon());
        // The name and the count share one colour, so they change together when the row is checked
        // or unchecked.
        int color = getResources().getColor(checked ? R.color.colorPrimary : R.color.common_text_color);
        nameView.setTextColor(color);
        countView.setTextColor(color);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        initView();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
