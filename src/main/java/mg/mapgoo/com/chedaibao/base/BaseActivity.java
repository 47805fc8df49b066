package mg.mapgoo.com.chedaibao.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.CustomActionBar;
import com.mapgoo.widget.LoadingDialog;

import mg.mapgoo.com.chedaibao.CDBApplication;

/**
 * Every screen's base. Subclasses set their layout before super.onCreate, which then runs
 * initTitleBar, initView and initData in that order.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        CustomActionBar.OnMenuClickListener {
    protected Context mContext;
    /** The title bar; bindActionBar puts it above the layout. */
    protected CustomActionBar actionBar;
    public LoadingDialog mProgressDialog;
    protected InputMethodManager inputMethodManager;

    /**
     * Subclasses must call setContentView before this, because initView and bindActionBar work on
     * the layout already in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mProgressDialog = new LoadingDialog(this);
        actionBar = new CustomActionBar(this);
        actionBar.setOnMenuClickListener(this);
        // Each screen is listed in the application's activity list here, and onDestroy takes it
        // out again.
        CDBApplication.getpThis().putActivity(this);
        initTitleBar();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the screen goes, so its window does not outlive the
        // activity.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        CDBApplication.getpThis().getmActivityTask().remove(this);
        super.onDestroy();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    /** Runs before initView; screens with their own title bar set it up here. */
    protected void initTitleBar() {
    }

    /** Puts the title bar above the layout, once. */
    protected void bindActionBar() {
        // A title bar that already has a parent was placed earlier; adding it again would fail or
        // move it.
        if (actionBar.getParent() != null) {
            return;
        }
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Every existing child of the content view moves under the bar with weight 1, so the
        // layout fills the height the bar leaves. If no layout was set yet, the column holds the
        // bar alone.
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            column.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        content.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the title, with a back button that closes the screen when showBack is set. */
    protected void initActionBarTitle(String title, boolean showBack) {
        // Needs the layout already set, or the bar is placed above an empty column.
        bindActionBar();
        actionBar.setTitle(title);
        actionBar.setHomeButtonEnabled(showBack);
    }

    protected void initActionBarTitleRes(int titleRes, boolean showBack) {
        initActionBarTitle(getString(titleRes), showBack);
    }

    public void startActivity(Class<?> target) {
        startActivity(new Intent(this, target));
    }

    /**
     * The message is updated even when the dialog is already showing, so a second call only
     * changes the text.
     */
    protected void showProgress(String message) {
        mProgressDialog.setMessage(message);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    protected void dismissProgress() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /** Hides the soft keyboard whichever field has focus. */
    protected void dissMissSoftInputWindow() {
        // getCurrentFocus is null when no view has focus, and then there is nothing to hide.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View view) {
    }

    /** The title bar's back button closes the screen. */
    @Override
    public void onMenuClick(int id) {
        if (id == R.id.iv_customactionbar_back) {
            finish();
        }
    }
}
