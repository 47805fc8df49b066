/*
 * Shows the current user's stored monitored targets from MonitorDao, narrowed by a search key,
 * with a count banner that slides in and hides itself after eight seconds. When the page becomes
 * visible, setUserVisibleHint loads the full list into allMonitors or reruns the last search.
 * onSearch filters allMonitors into displayedList, and showMonitors builds a new adapter for
 * whatever list it is given. Unfavouriting a row or pressing clear removes entries from the
 * adapter, allMonitors and the store, and posts an EventBus message; the fragment is registered on
 * EventBus from onCreate to onDestroy.
 */
package mg.mapgoo.com.chedaibao.dev.targets;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseFragment;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.MonitorBean;
import mg.mapgoo.com.chedaibao.pub.RecyclerDividerDecoration;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.pub.favorite.MonitorDao;
import mg.mapgoo.com.chedaibao.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MonitoredFragment extends BaseFragment implements
        TextWatcher,
        View.OnClickListener,
        TextView.OnEditorActionListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener,
        MonitorAdapter.OnFavorChangeListener {

    private static String TAG = "AllMonitorFragment";
    private RecyclerView recyclerView;
    private EditTextView searchView;
    private LinearLayout adsorbLayout;
    private TextView searchIndexText;
    private ImageView dismissButton;
    private MonitorAdapter adapter;
    private View emptyView;
    private ImageView quickTopButton;

    /**
     * Empty means no filter. Any other value is the last key passed to onSearch and is reapplied
     * when the page becomes visible again.
     */
    private String searchKey = "";
    private Button clearButton;
    /**
     * allMonitors is the full list loaded from the store. displayedList is the subset currently
     * given to the adapter and equals allMonitors when the key is empty.
     */
    private List<MonitorBean.InfoBean> allMonitors;
    private List<MonitorBean.InfoBean> displayedList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monitored;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        searchView = (EditTextView) rootView.findViewById(R.id.searchView);
        adsorbLayout = (LinearLayout) rootView.findViewById(R.id.llAdsorb);
        searchIndexText = (TextView) rootView.findViewById(R.id.tvSearchIndex);
        dismissButton = (ImageView) rootView.findViewById(R.id.ivDismiss);
        quickTopButton = (ImageView) rootView.findViewById(R.id.imQuickTop);

        dismissButton.setOnClickListener(this);
        searchView.setOnEditorActionListener(this);
        searchView.addTextChangedListener(this);
        quickTopButton.setOnClickListener(this);

        emptyView = rootView.findViewById(R.id.emptyView);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecyclerDividerDecoration(mContext, 0, R.drawable.recycler_view_divider));
        // Any scroll movement hides an open soft keyboard, so results can be browsed after typing
        // a search.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (ViewUtils.isKeyboardShowing(mContext)) {
                    ViewUtils.hideKeyboard(getActivity());
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        clearButton = (Button) rootView.findViewById(R.id.bt_clear);
        clearButton.setOnClickListener(this);

        // The visibility hint may have arrived before the views existed, so load now.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // clearButton is the last view initView looks up, so a null value means the views do not
        // exist yet and the load is left to initView.
        if (isVisibleToUser && clearButton != null) {
            if (TextUtils.isEmpty(searchKey)) {
                allMonitors = MonitorDao.getInstance().queryByUser(UserManager.getInstance().getUser().getUsername());
                showMonitors(allMonitors);
                // The clear button is offered whenever the stored list has at least one entry.
                clearButton.setVisibility((allMonitors.size() != 0) ? View.VISIBLE : View.GONE);
            } else {
                // A pending key filters the allMonitors already in memory; this branch does not
                // read the store again.
                onSearch(searchKey);
            }
        }

    }

    public void showMonitors(List<MonitorBean.InfoBean> infoList) {
        displayedList = infoList;
        if (displayedList.size() != 0) {
            // The jump-to-top button appears only for long lists: 21 entries show it, and 20 or
            // fewer hide it.
            quickTopButton.setVisibility(displayedList.size() > 20 ? View.VISIBLE : View.GONE);
            // Each call creates a new adapter rather than updating the old one, so the listeners
            // and the load animation are set again here.
            adapter = new MonitorAdapter(R.layout.item_multimonitor, displayedList);
            adapter.setSearchAdapter(this);
            adapter.setOnItemChildClickListener(this);
            adapter.setOnItemClickListener(this);
            adapter.openLoadAnimation();
            recyclerView.setAdapter(adapter);
            // The banner reads 你有N个监控目标, with the count in blue and the surrounding text in grey.
            Spanned indexText = Html.fromHtml("<font color=#6B6B6B>你有</font><font color=#1b82d2>"
                    + displayedList.size() + "</font><font color=#6B6B6B>个监控目标</font>");
            searchIndexText.setText(indexText);
            adsorbLayout.setVisibility(View.VISIBLE);
            adsorbLayout.setAnimation(createShowAnimation());

            // hide the count banner again after a while
            handler.sendEmptyMessageDelayed(1101, 8000);

            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        } else {
            // For an empty list only the empty view and the list visibility change; the banner and
            // the jump-to-top button keep their previous state.
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read from the adapter field, which is the one showMonitors most recently
        // attached.
        MonitorBean.InfoBean infoBean = (MonitorBean.InfoBean) this.adapter.getItem(position);
        if (infoBean != null) {
            // Opening a target passes its object ID as the objectid extra, finishes the host
            // activity and posts event type 2200.
            Intent intent = new Intent(mContext, MonitorMutlTargetActivity.class);
            intent.putExtra("objectid", infoBean.getObjectID());
            startActivity(intent);
            getActivity().finish();
            EventBus.getDefault().post(new EventMessage(2200));
        }
    }


    @Override
    public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MonitorBean.InfoBean infoBean = (MonitorBean.InfoBean) adapter.getItem(position);
        if (infoBean != null) {
            switch (view.getId()) {

            }
        }

        return false;
    }

    public void onSearch(String key) {
        this.searchKey = key;
        displayedList = new ArrayList<>();
        for (MonitorBean.InfoBean infoBean : allMonitors) {
            // Matching is a case-sensitive substring test on the object name, so an empty key
            // matches every entry.
            if (infoBean.getObjectName().contains(searchKey)) {
                displayedList.add(infoBean);
            }
        }
        // Clear is shown only when the filter kept every entry and there is at least one. With 5
        // stored targets, a key matching all 5 shows it and a key matching 3 hides it.
        if (displayedList.size() == allMonitors.size() && displayedList.size() != 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
        showMonitors(displayedList);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only an emptied or whitespace-only field triggers a search here, which restores the full
        // list. Non-empty text is searched only on the keyboard's search action.
        String key = s.toString().trim();
        if (key.length() == 0) {
            onSearch("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Handles the delayed 1101 message from showMonitors by hiding the count banner with the
     * slide-down animation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1101:
                    adsorbLayout.setVisibility(View.GONE);
                    adsorbLayout.setAnimation(createHideAnimation());
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isHandled = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                // The raw field text is used here, without the trim applied in onTextChanged.
                onSearch(v.getText().toString());
                isHandled = true;
                break;
            default:
                break;
        }

        return isHandled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivDismiss:
                adsorbLayout.setVisibility(View.GONE);
                adsorbLayout.setAnimation(createHideAnimation());
                // Removing the pending 1101 message stops the handler from running the hide
                // animation a second time.
                handler.removeMessages(1101);
                break;

            case R.id.imQuickTop:
                recyclerView.smoothScrollToPosition(0);
                break;

            case R.id.bt_clear:
                // Clearing posts event type 2400, empties the adapter and the in-memory list, and
                // then wipes every entry from the store.
                EventBus.getDefault().post(new EventMessage(2400));
                adapter.setNewData(new ArrayList<MonitorBean.InfoBean>());
                allMonitors.clear();
                emptyView.setVisibility(View.VISIBLE);
                adsorbLayout.setVisibility(View.GONE);
                clearButton.setVisibility(View.GONE);
                adsorbLayout.setAnimation(createHideAnimation());

                MonitorDao.getInstance().clearAll();
                break;
        }

        super.onClick(v);
    }

    public TranslateAnimation createHideAnimation() {
        // Moves the view from its own position down by one full height of itself over 800 ms, so
        // the banner slides out downward.
        TranslateAnimation hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        hideAnimation.setDuration(800);
        return hideAnimation;

    }

    public TranslateAnimation createShowAnimation() {
        // This reverses the hide animation: the view starts one own height below its place and
        // slides up into position over 800 ms.
        TranslateAnimation showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(800);
        return showAnimation;

    }


    @Override
    public void onFavorChanged(SwitchButton view, boolean isChecked, MonitorBean.InfoBean infoBean) {
        // Only switching the favourite off has an effect here; switching it on is ignored.
        if (!isChecked) {
            EventBus.getDefault().post(new EventMessage(2300, infoBean));
            // The bean is removed from the adapter's data and from allMonitors, so a later search
            // cannot bring it back, and then from the store. Event type 2300 carries the removed
            // bean.
            displayedList = adapter.getData();
            displayedList.remove(infoBean);
            allMonitors.remove(infoBean);
            adapter.setNewData(displayedList);
            MonitorDao.getInstance().remove(infoBean);
            // When the last row goes, the empty view shows and the banner and clear button are
            // hidden.
            if (adapter.getData().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                adsorbLayout.setVisibility(View.GONE);
                clearButton.setVisibility(View.GONE);
                adsorbLayout.setAnimation(createHideAnimation());
            }
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        eventMessage.getEventType();
    }


}
