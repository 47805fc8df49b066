/*
 * Shows a paged, pull-to-refresh list of reported points from the "api/POI" endpoint and opens
 * AddDoublePointActivity to add a point or to show a tapped one. onCreate and onRefresh request
 * page 1 and replace the adapter's rows, while onLoadMoreRequested advances pageNum and appends
 * the next page until it passes totalPage. Both paths go through loadData, whose subscriber parses
 * the JSON reply, takes pageNum and totalPage from the server, and switches between the list and
 * the empty view.
 */
package mg.mapgoo.com.chedaibao.dev.doublepoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.MapGooSwipeRefreshLayout;

import rx.Subscriber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.DoublePointInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.DoublePointResponseBean;
import mg.mapgoo.com.chedaibao.pub.ListDividerDecoration;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.Logger;
import mg.mapgoo.com.chedaibao.utils.PreferenceUtils;

/**
 * Description：上报二押列表
 */
public class DoublePointListActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private MapGooSwipeRefreshLayout refreshLayout;
    private Button addDoublePointBtn;
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private DoublePointAdapter adapter;
    /**
     * Page count reported by the last successful reply; while it is still 0, any load-more request
     * ends the list at once.
     */
    private int totalPage = 0;
    /**
     * Page last requested or confirmed by the server; load-more increments it before requesting,
     * and a failure rolls it back.
     */
    private int pageNum = 1;
    private String pageSize;// 每页显示条数，默认10条
    private List<DoublePointInfoBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and refreshLayout, assigned only in initView,
        // must already be non-null when autoRefresh runs below.
        setContentView(R.layout.activity_double_ponint_list);
        super.onCreate(savedInstanceState);
        pageNum = 1;
        // The page size comes from the stored "rowNum" preference and falls back to 10 rows.
        pageSize = String.valueOf(PreferenceUtils.getInt("rowNum", 10));
        refreshLayout.autoRefresh();//加载网络数据
        // Page 1 is fetched as a refresh (isMore false), so the reply replaces rather than appends
        // rows.
        loadData(pageNum, false);
    }

    @Override
    protected void initView() {
        initActionBarTitle("上报二押", true);
        addDoublePointBtn = (Button) findViewById(R.id.add_doublepoint_btn);
        emptyView = (RelativeLayout) findViewById(R.id.rl_datanull);
        adapter = new DoublePointAdapter(R.layout.item_doublepoint, dataList);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.doublepoint_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new ListDividerDecoration(mContext, LinearLayoutManager.HORIZONTAL, R.drawable.recycler_divider));
        recyclerView.setAdapter(adapter);

        refreshLayout = (MapGooSwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);

        addDoublePointBtn.setOnClickListener(this);
    }

    /**
     * @param pageNum  页码
     * @param isMore   是否是加载更多
     */
    private void loadData(final int pageNum, final boolean isMore) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("pageSize", pageSize);
        parameters.put("pageNum", String.valueOf(pageNum));
        // The station types are a fixed comma-separated list sent with every page request.
        parameters.put("stationType", "3,4,5,6,7,8");
        ApiClient.getInstance()
                .postWithToken("api/POI", UserManager.getInstance().getUser().getAuthtoken(), parameters, new Subscriber() {

                    @Override
                    public void onNext(Object response) {
                        // The subscriber is raw, so the reply arrives as Object and is cast to the
                        // OkHttp body before parsing.
                        parseResponse((ResponseBody) response);
                    }

                    @Override
                    public void onCompleted() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.e(t.toString());
                        refreshLayout.setRefreshing(false);
                        // Only a load-more request is undone: onLoadMoreRequested has already
                        // incremented pageNum, so a failed request for page 3 resets it to 2 and
                        // the next load-more retries page 3.
                        if (isMore) {
                            DoublePointListActivity.this.pageNum = pageNum - 1;
                            adapter.loadMoreFail();
                        }
                        Toast.makeText(mContext, "请求异常", Toast.LENGTH_SHORT).show();
                    }

                    public void parseResponse(ResponseBody response) {
                        try {
                            // The body is read into a string with the platform's default charset;
                            // reading it can throw IOException, which is only printed below.
                            String base1 = new String(response.bytes());
                            Gson gson = new Gson();
                            DoublePointResponseBean doublePointResponseBean = gson.fromJson(base1, DoublePointResponseBean.class);
                            // An error code of 0 marks success; any other code only shows the
                            // server's reason and leaves the rows and paging fields unchanged.
                            if (doublePointResponseBean.getError() == 0) {
                                // dataList now holds just this page's rows, not the whole
                                // displayed list; the adapter keeps the full list.
                                dataList = doublePointResponseBean.getResult().getInfo();
                                totalPage = doublePointResponseBean.getResult().getTotalPage();
                                // The server's page number overrides the local counter, so later
                                // load-more requests continue from what the server says it
                                // returned.
                                DoublePointListActivity.this.pageNum = doublePointResponseBean.getResult().getP();
                                if (isMore) {//加载更多
                                    adapter.addData(dataList);
                                    adapter.loadMoreComplete();
                                } else {//下拉刷新
                                    adapter.setNewData(dataList);
                                }
                                // The empty view and the list are toggled on the adapter's total
                                // row count, so a later page with no rows does not hide rows
                                // already shown.
                                emptyView.setVisibility(adapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
                                recyclerView.setVisibility(adapter.getData().size() == 0 ? View.GONE : View.VISIBLE);
                            } else {
                                Toast.makeText(mContext, doublePointResponseBean.getReason(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_doublepoint_btn://上报二押
                // The add button opens the point form with no extras.
                startActivity(AddDoublePointActivity.class);
                break;
        }
        // Every click, including the add button, is also passed on to the base class.
        super.onClick(v);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1 and replaces the shown rows.
        pageNum = 1;
        loadData(pageNum, false);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows are read from the adapter because dataList may hold only the last loaded page, and
        // position indexes the full displayed list.
        dataList = this.adapter.getData();
        Intent intent = new Intent(mContext, AddDoublePointActivity.class);
        // The tapped row's fields go to the form as extras, with keys such as "poiid", "lat",
        // "lng" and "stationType".
        intent.putExtra("status", dataList.get(position).getAuditStatus());
        intent.putExtra("poiname", dataList.get(position).getPoiname());
        intent.putExtra("location", dataList.get(position).getAddress());
        intent.putExtra("poiid", dataList.get(position).getPoi_id());
        intent.putExtra("lat", dataList.get(position).getLat());
        intent.putExtra("lng", dataList.get(position).getLng());
        intent.putExtra("stationType", dataList.get(position).getPoitypeid());
        startActivity(intent);
    }


    @Override
    public void onLoadMoreRequested() {
        // The paging step is posted to the RecyclerView's message queue, so it runs on the main
        // thread after the adapter's callback has returned.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                pageNum++;
                // With totalPage 3 and pageNum 3, the increment gives 4, which is past the end, so
                // the adapter shows its end state and no request is sent; pageNum stays 4 until a
                // refresh resets it.
                if (pageNum > totalPage) {
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                    }
                    return;
                }
                loadData(pageNum, true);
            }
        });
    }
}
