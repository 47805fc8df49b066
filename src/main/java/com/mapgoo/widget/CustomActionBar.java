/*
 * A title bar built entirely in code: back text, a title that shares the middle with a search
 * EditText, and a right-hand group of icon or text menus. Which parts are visible depends only on
 * three flags, which updateActionBar applies, so each setter changes a flag and reapplies them
 * all. Back and menu clicks all reach the one onClick and are forwarded as the clicked view's id;
 * search submits go to a separate listener. menuItem tracks the item most recently added or
 * changed, and setMenuIcons relies on it.
 */
package com.mapgoo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mapgoo.chedaibaodscd.baidu.R;

/**
 * 标题栏：左侧返回、中间标题或搜索框、右侧菜单组。
 * 返回键和每个菜单点击都回调 OnMenuClickListener.onMenuClick(id)，返回键的 id 是
 * R.id.iv_customactionbar_back，菜单的 id 是添加时给定的 id（图标菜单 setMenuIcons 用图标资源 id）。
 * <p>
 * BaseActivity / BaseFragment 用 new CustomActionBar(context) 创建，放在页面布局上方（高度 WRAP_CONTENT，
 * 最小 48dp），并 setOnMenuClickListener(this)；基类的 onMenuClick 收到 R.id.iv_customactionbar_back 时关闭页面。
 */
public class CustomActionBar extends LinearLayout implements View.OnClickListener {

    public interface OnMenuClickListener {
        void onMenuClick(int id);
    }

    public interface OnSearchViewSubmitListener {
        void onSubmit(String key);
    }

    /**
     * Adds nothing, so an implementation can be passed wherever OnSearchViewSubmitListener is
     * expected.
     */
    public interface OnSearchSubmitListener extends OnSearchViewSubmitListener {
    }

    public EditText searchView;
    private TextView backView, titleView;
    private LinearLayout rightGroup;
    private View menuItem;
    /**
     * Defaults are back shown, title instead of search, and right group shown; the constructor
     * applies them as its last step.
     */
    private boolean homeEnabled = true, searchShown, rightGroupShown = true;
    private OnMenuClickListener menuClickListener;
    private OnSearchViewSubmitListener submitListener;

    public CustomActionBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        setMinimumHeight(dp(48));
        int pad = dp(12);

        backView = new TextView(context);
        // Listeners compare against this fixed id in onMenuClick to tell back apart from the
        // menus.
        backView.setId(R.id.iv_customactionbar_back);
        backView.setText("返回");
        backView.setTextColor(Color.WHITE);
        backView.setTextSize(16);
        backView.setGravity(Gravity.CENTER);
        backView.setPadding(pad, 0, pad, 0);
        backView.setOnClickListener(this);
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Title and search box both take width 0 with weight 1; only one is visible and the other
        // is GONE, so the visible one fills the space between back and the right group.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        searchView = new EditText(context);
        searchView.setId(R.id.searchView);
        searchView.setHint("搜索");
        searchView.setTextSize(14);
        searchView.setSingleLine(true);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setBackgroundColor(Color.WHITE);
        searchView.setPadding(pad, dp(6), pad, dp(6));
        // Every editor action submits the whole text, not just the search action, and returning
        // true consumes it even when no listener is set.
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (submitListener != null) {
                    submitListener.onSubmit(searchView.getText().toString());
                }
                return true;
            }
        });
        addView(searchView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        rightGroup = new LinearLayout(context);
        rightGroup.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightGroup, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Applying the flags here starts the bar with the search box hidden.
        updateActionBar();
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        menuClickListener = listener;
    }

    public void setOnSearchViewSubmitListener(OnSearchViewSubmitListener listener) {
        submitListener = listener;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        homeEnabled = enabled;
        updateActionBar();
    }

    /**
     * 用搜索框代替标题
     */
    public void showSearchView() {
        searchShown = true;
        updateActionBar();
    }

    public void showSearchBar() {
        showSearchView();
    }

    public void hideRightGroup() {
        rightGroupShown = false;
        updateActionBar();
    }

    /**
     * 按当前状态刷新返回键、标题/搜索框和右侧菜单组的显示
     */
    public void updateActionBar() {
        // INVISIBLE rather than GONE keeps the back button's width, so the title does not shift
        // when back is disabled.
        backView.setVisibility(homeEnabled ? VISIBLE : INVISIBLE);
        titleView.setVisibility(searchShown ? GONE : VISIBLE);
        searchView.setVisibility(searchShown ? VISIBLE : GONE);
        rightGroup.setVisibility(rightGroupShown ? VISIBLE : GONE);
    }

    public void refresh() {
        updateActionBar();
        requestLayout();
    }

    /**
     * The id is both the view id, which findMenu uses, and the value passed to onMenuClick.
     */
    public ImageView addIconMenu(int id, int iconRes) {
        ImageView icon = new ImageView(getContext());
        icon.setId(id);
        icon.setImageResource(iconRes);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        icon.setPadding(dp(12), 0, dp(12), 0);
        icon.setOnClickListener(this);
        rightGroup.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        menuItem = icon;
        return icon;
    }

    /**
     * 文字菜单：id 为给定 id 的容器，内含 id 为 R.id.tv_menu 的 TextView
     */
    public View addTextMenu(int id, String text) {
        // Clicks land on this container, so the listener receives the given id, never
        // R.id.tv_menu.
        LinearLayout item = new LinearLayout(getContext());
        item.setId(id);
        item.setGravity(Gravity.CENTER);
        item.setPadding(dp(12), 0, dp(12), 0);
        item.setOnClickListener(this);
        TextView textView = new TextView(getContext());
        textView.setId(R.id.tv_menu);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        item.addView(textView);
        rightGroup.addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        menuItem = item;
        return item;
    }

    public void addRightText(int id, String text) {
        addTextMenu(id, text);
    }

    public void addMenuItem(int id, String text) {
        addTextMenu(id, text);
    }

    /**
     * 修改 id 对应文字菜单的文字，没有则添加
     */
    public void setMenuText(int id, String text) {
        // The id must belong to a text menu: an icon item found under the same id has no tv_menu
        // child, and the cast below would fail.
        View item = findMenu(id);
        if (item == null) {
            addTextMenu(id, text);
        } else {
            ((TextView) item.findViewById(R.id.tv_menu)).setText(text);
            menuItem = item;
        }
    }

    public void setRightText(int id, String text) {
        setMenuText(id, text);
    }

    public void setRightMenuText(int id, String text) {
        setMenuText(id, text);
    }

    public void setRightButton(int id, String text) {
        setMenuText(id, text);
    }

    /**
     * 修改 id 对应图标菜单的图标，没有则添加
     */
    public void setRightButton(int id, int iconRes) {
        // The id must belong to an icon menu, because a found item is cast to ImageView.
        View item = findMenu(id);
        if (item == null) {
            addIconMenu(id, iconRes);
        } else {
            ((ImageView) item).setImageResource(iconRes);
            menuItem = item;
        }
    }

    /**
     * 图标菜单，普通/按下两种图标，点击回调的 id 为普通图标的资源 id
     */
    public void setMenuIcons(int normalRes, int pressedRes) {
        // StateListDrawable uses the first state that matches, so pressed goes in before the empty
        // catch-all state; in the other order the normal icon would always match.
        StateListDrawable icon = new StateListDrawable();
        icon.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(pressedRes));
        icon.addState(new int[0], getResources().getDrawable(normalRes));
        // Creates or reuses the icon item with id normalRes and points menuItem at it, so the next
        // line swaps its image; e.g. with normalRes R.drawable.a, a click reports
        // onMenuClick(R.drawable.a).
        setRightButton(normalRes, normalRes);
        ((ImageView) menuItem).setImageDrawable(icon);
    }

    public void setRightMenu(int normalRes, int pressedRes) {
        setMenuIcons(normalRes, pressedRes);
    }

    public void addMenuIcon(int normalRes, int pressedRes) {
        setMenuIcons(normalRes, pressedRes);
    }

    /**
     * 最近添加或修改的菜单项
     */
    public View getMenuItem() {
        return menuItem;
    }

    private View findMenu(int id) {
        // Only direct children of the right group are searched, and the first match wins.
        for (int i = 0; i < rightGroup.getChildCount(); i++) {
            if (rightGroup.getChildAt(i).getId() == id) {
                return rightGroup.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The result is truncated: 48 at density 1.5 gives 72, and 12 at density 1.33 gives 15 (from
     * 15.96).
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onClick(View v) {
        // Clicks made before a listener is set are dropped.
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(v.getId());
        }
    }
}
