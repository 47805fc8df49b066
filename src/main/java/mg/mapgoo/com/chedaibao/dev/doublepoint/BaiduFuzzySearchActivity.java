/*
 * Searches Baidu place suggestions for a typed keyword within a city given by the caller, lists
 * them and returns the one picked. initView creates the SuggestionSearch and attaches
 * suggestionListener; initData reads the optional "address" prefill and the "city" extra. Each
 * submit sends a request, and each result replaces the list adapter and switches between the list
 * and the empty view. A tapped row is returned under "suggestionInfo" with result code 2, then the
 * screen closes.
 */
package mg.mapgoo.com.chedaibao.dev.doublepoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.CustomActionBar;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.pub.ListDividerDecoration;

/**
 * 百度模糊搜索
 */

public class BaiduFuzzySearchActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, CustomActionBar.OnSearchSubmitListener {

    private String mCity;
    private RecyclerView suggestionList;
    private SuggestionAdapter suggestionAdapter;
    private RelativeLayout emptyView;
    private SuggestionSearch suggestionSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, which initView's lookups such as the
        // RecyclerView and the empty view need.
        setContentView(R.layout.activity_baidu_fuzzy_search);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the search object made in initView.
        suggestionSearch.destroy();
    }

    @Override
    protected void initView() {
        suggestionList = (RecyclerView) findViewById(R.id.rcy_searchlist);
        suggestionList.setLayoutManager(new LinearLayoutManager(mContext));
        suggestionList.addItemDecoration(new ListDividerDecoration(mContext, 0, R.drawable.recycler_divider));
        emptyView = (RelativeLayout) findViewById(R.id.rl_datanull);
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(suggestionListener);

    }

    @Override
    protected void initData() {
        initActionBarTitle("", true);
        actionBar.showSearchView();
        actionBar.addIconMenu(R.id.filter_right, R.drawable.ic_main_monitor_top_right);
        actionBar.hideRightGroup();
        actionBar.setOnSearchViewSubmitListener(this);
        // Prefills the search box when the caller sends "address"; the add screen sends only
        // "city".
        String address = getIntent().getStringExtra("address");
        if (address != null) {
            actionBar.searchView.setText(address);
        }
        mCity = getIntent().getStringExtra("city");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onSubmit(String string) {
        // An empty or missing city falls back to "深圳" and is kept for later searches.
        if (TextUtils.isEmpty(mCity)) {
            mCity = "深圳";
        }
        suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(string).city(mCity));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter built for the latest result, whose rows are the ones on screen,
        // so the position matches what was tapped.
        SuggestionResult.SuggestionInfo info = (SuggestionResult.SuggestionInfo) suggestionAdapter.getData().get(position);
        Intent intent = new Intent();
        intent.putExtra("suggestionInfo", info);
        // Result code 2 is what the add screen's onActivityResult requires, along with its request
        // code 1.
        setResult(2, intent);
        finish();
    }

    OnGetSuggestionResultListener suggestionListener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult result) {
            if (result != null && result.getAllSuggestions() != null) {
                // Each result gets a new adapter. An empty list shows the empty view, and a null
                // result or null list shows only a toast and leaves the previous list in place.
                suggestionAdapter = new SuggestionAdapter(R.layout.item_search, result.getAllSuggestions());
                suggestionAdapter.setOnItemClickListener(BaiduFuzzySearchActivity.this);
                suggestionList.setAdapter(suggestionAdapter);
                emptyView.setVisibility(result.getAllSuggestions().size() == 0 ? View.VISIBLE : View.GONE);
                suggestionList.setVisibility(result.getAllSuggestions().size() == 0 ? View.GONE : View.VISIBLE);
            } else {
                Toast.makeText(mContext, "未找到相关的结果", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
