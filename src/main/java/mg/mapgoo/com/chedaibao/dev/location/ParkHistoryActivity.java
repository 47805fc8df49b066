/*
 * Shows one stop location as a marker on a Baidu map, and below it a paged list of stops near that
 * point for one object. The list comes from api/GetObjectStopThreeMonthsDetail ten rows at a time.
 * The location, object id and optional start time arrive as intent extras in onCreate. pageNum and
 * totalPages drive paging: a pull-to-refresh resets them, load-more fetches while pageNum does not
 * exceed totalPages, and each successful page advances pageNum. Whether the refresh indicator is
 * showing decides if a response replaces the list or is appended to it.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ZoomControls;

import okhttp3.ResponseBody;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.VerticalSwipeRefreshLayout;

import rx.Subscriber;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.ParkHistoryBean;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.pub.RecyclerDividerDecoration;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.CoordinateUtil;

/**
 * 停车历史Activity
 */

public class ParkHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{
    private User user;
    /**
     * pageNum is the next page to request and starts at 1. totalPages is the page count from the
     * last response, and is 0 before any response.
     */
    private int objectId, pageNum = 1, totalPages = 0;
    private VerticalSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ParkHistoryAdapter adapter;
    private MapView mapView;
    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    private BitmapDescriptor markerIcon;
    private OverlayOptions markerOptions;
    /**
     * stopLatLng is the raw point from the intent, and it is what the server receives.
     * convertedLatLng is the CoordinateUtil result, used to place the marker and centre the map.
     */
    private LatLng stopLatLng, convertedLatLng;
    /**
     * Optional start time. When present, it is added as an extra first row on each refresh.
     */
    private String stime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_park_history);

        user = UserManager.getInstance().getUser();
        stopLatLng = getIntent().getParcelableExtra("latlng");
        convertedLatLng = CoordinateUtil.convert(stopLatLng);
        objectId = getIntent().getIntExtra("objectId", 0);
        stime = getIntent().getStringExtra("startTime");

        super.onCreate(savedInstanceState);

    }


    // 重写生命周期方法管理地图
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void initView() {
        initMap();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecyclerDividerDecoration(mContext, 0, R.drawable.recycler_view_divider));

        refreshLayout = (VerticalSwipeRefreshLayout) findViewById(R.id.drawerLayout);

        // Created with no data. It is attached to the list in initData after the load-more
        // listener is set.
        adapter = new ParkHistoryAdapter(R.layout.item_history_park, null, null);

        refreshLayout.setOnRefreshListener(this);

    }

    @Override
    protected void initData() {
        initActionBarTitle("历史停留记录", true);

        // Without a location, no marker is drawn and the map keeps its default position.
        if (stopLatLng != null) {
            markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_park_ic);
            markerOptions = new MarkerOptions().position(convertedLatLng).icon(markerIcon);
            mBaiduMap.addOverlay(markerOptions);
            CoordinateUtil.moveMapTo(convertedLatLng,mBaiduMap);
        }

        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation();
        recyclerView.setAdapter(adapter);

        // The indicator is turned on before the first load, so handleResponse treats that load as
        // a refresh and replaces the empty list.
        refreshLayout.setRefreshing(true);

        loadHistory();
    }

    public void initMap() {
        mapView = (MapView) findViewById(R.id.baidumap);
        mBaiduMap = mapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        //设置指南针
        mUiSettings.setCompassEnabled(false);
        //设置地图缩放比例
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        mBaiduMap.setMapStatus(msu);

        //隐藏缩放按钮
        mapView.showZoomControls(false);

        // 隐藏地图第二个子控件（图标或缩放控件）
        View child = mapView.getChildAt(1);
        // The type check limits hiding to an ImageView or ZoomControls at that index. Any other
        // view there is left visible.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }

    }

    @Override
    public void onRefresh() {
        // Resetting both makes the next response replace the list with page 1. The refresh
        // indicator is already on from the pull gesture.
        pageNum = 1;
        totalPages = 0;
        loadHistory();
    }

    @Override
    public void onLoadMoreRequested() {
        // Posted so that the page check and any adapter change run after the current RecyclerView
        // callback returns. With totalPages 3, pages 2 and 3 are fetched. pageNum then becomes 4,
        // and the next request ends loading.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (pageNum > totalPages) {
                    if (adapter != null) {
                        adapter.loadMoreEnd();
                    }
                } else {
                    loadHistory();
                }
            }
        });

    }

    private void loadHistory() {
        // Coordinates are rounded half-up to six decimals, so 22.5431237 is sent as 22.543124.
        double lat = new BigDecimal(stopLatLng.latitude).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        double lng = new BigDecimal(stopLatLng.longitude).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();

        final HashMap<String, String> map = new HashMap<>();
        map.put("objectID", String.valueOf(objectId));
        map.put("lat", String.valueOf(lat));
        map.put("lng", String.valueOf(lng));
        map.put("pageSize", String.valueOf(10));
        map.put("pageNum", String.valueOf(pageNum));

        ApiClient.getInstance().postWithToken("api/GetObjectStopThreeMonthsDetail", user.getAuthtoken(), map, new Subscriber() {
            @Override
            public void onNext(Object data) {
                ResponseBody responseBody = (ResponseBody) data;

                handleResponse(responseBody);
            }

            @Override
            public void onCompleted() {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(Throwable throwable) {
                // Failure stops the refresh indicator and fails a pending load-more. pageNum and the
                // list stay as they are.
                if (pageNum > 1) adapter.loadMoreFail();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            private void handleResponse(ResponseBody responseBody) {
                try {
                    String json = new String(responseBody.bytes());
                    Gson gson = new Gson();
                    ParkHistoryBean historyBean = gson.fromJson(json, ParkHistoryBean.class);
                    if (historyBean.getError() == 0) {
                        // Ends the load-more spinner only for later pages, since page 1 comes from
                        // a refresh.
                        if (pageNum > 1) adapter.loadMoreComplete();
                        if (refreshLayout.isRefreshing()) {
                            if(stime != null) {
                                // The start-time row goes in at index 0 of the new page before
                                // that page replaces the list.
                                historyBean.getResult().getInfo().add(0, new ParkHistoryBean.ResultBean.InfoBean(stime));
                                adapter.setStopTime(stime);
                            }
                            refreshLayout.setRefreshing(false);
                            adapter.setNewData(historyBean.getResult().getInfo());
                        } else {
                            // Appended pages also show the number of rows received as a toast.
                            Toast.makeText(mContext,historyBean.getResult().getInfo().size()+"",Toast.LENGTH_SHORT).show();
                            adapter.addData(historyBean.getResult().getInfo());
                        }
                        // The page count is taken from every successful response, and pageNum
                        // advances only here. A failed page is therefore requested again on the
                        // next load-more.
                        totalPages = historyBean.getResult().getPageInfo().getPCount();
                        pageNum++;
                    } else {
                        Toast.makeText(mContext, historyBean.getReason(), Toast.LENGTH_SHORT).show();
                        // A server error shows the returned reason and leaves pageNum and the list
                        // unchanged.
                        if (pageNum > 1) adapter.loadMoreFail();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    onError(e);
                }
            }
        });

    }

}
