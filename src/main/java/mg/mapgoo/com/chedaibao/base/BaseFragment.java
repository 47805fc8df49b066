package mg.mapgoo.com.chedaibao.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.CustomActionBar;
import com.mapgoo.widget.LoadingDialog;

/**
 * A page that inflates getLayoutId() into rootView, then runs initView, and loads
 * its data lazily: lazyLoad runs once the page is both created and visible to the user.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener,
        CustomActionBar.OnMenuClickListener {
    protected Context mContext;
    protected View rootView;
    /** The title bar; initActionBarTitle puts it above the page's layout. */
    protected CustomActionBar actionBar;
    protected LoadingDialog mProgressDialog;
    /** Whether the user sees the page; isVisible is the same state under its older name. */
    protected boolean visibleToUser;
    protected boolean isVisible;
    /** Whether the page's views exist; isPrepared is the same state under its older name. */
    protected boolean viewCreated;
    protected boolean isPrepared;

    /** Set here too, for pages that build their view in an onCreateView of their own. */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        mProgressDialog = new LoadingDialog(mContext);
        actionBar = new CustomActionBar(mContext);
        actionBar.setOnMenuClickListener(this);
        // attachToRoot is false because the fragment manager adds the returned view itself; a
        // layout id of 0 cannot be inflated, so such pages override onCreateView.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        // Set only after initView, so a load never runs against views initView has not set up yet.
        viewCreated = isPrepared = true;
        // The hint may have turned true before the view existed; that earlier tryLoadData found
        // viewCreated false, so the load happens here instead.
        visibleToUser = isVisible = getUserVisibleHint();
        tryLoadData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared so a visible hint after the view is gone does not load into missing views.
        viewCreated = isPrepared = false;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisible = isVisibleToUser;
        // Only becoming visible triggers a load; each time it does with a view present, lazyLoad
        // runs again unless tryLoadData is overridden.
        if (isVisibleToUser) {
            tryLoadData();
        }
    }

    /** The page's layout; pages that build their view in onCreateView leave it 0. */
    protected int getLayoutId() {
        return 0;
    }

    protected void initView() {
    }

    /** Loads when the page is visible and created; pages override it to load less often. */
    protected void tryLoadData() {
        if (visibleToUser && viewCreated) {
            lazyLoad();
        }
    }

    protected void lazyLoad() {
    }

    protected void loadData() {
    }

    /** Puts a title bar above the page's layout. */
    protected void initActionBarTitle(String title, boolean showBack) {
        // Wraps only once. rootView is replaced by the column, so this must run in initView,
        // before onCreateView returns rootView.
        if (actionBar.getParent() == null) {
            LinearLayout column = new LinearLayout(mContext);
            column.setOrientation(LinearLayout.VERTICAL);
            column.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Weight 1 with height 0 lets the page fill what the bar leaves.
            column.addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            rootView = column;
        }
        actionBar.setTitle(title);
        actionBar.setHomeButtonEnabled(showBack);
    }

    protected void initActionBarTitleRes(int titleRes, boolean showBack) {
        initActionBarTitle(getString(titleRes), showBack);
    }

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

    @Override
    public void onClick(View view) {
    }

    /** The title bar's back button acts as the phone's back key. */
    @Override
    public void onMenuClick(int id) {
        if (id == R.id.iv_customactionbar_back) {
            getActivity().onBackPressed();
        }
    }
}
