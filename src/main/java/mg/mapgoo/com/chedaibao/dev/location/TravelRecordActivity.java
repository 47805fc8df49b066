/*
 * Shows one device's trips for a single day: summary figures at the top and a list of trips below.
 * The device id and day come from the intent; loadTravelRecords posts them to
 * api/TravelListByDayEx and fills both the figures and the list from the result. The date
 * selector, pull-to-refresh and initData all lead back to loadTravelRecords, with sTime set to the
 * chosen day. Tapping a trip prefixes the shown date to its start and stop times, posts the trip
 * on the EventBus and closes the screen.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.MapGooSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.TravelRecordBean;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.pub.ListDividerDecoration;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.Logger;
import mg.mapgoo.com.chedaibao.utils.SizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 行程记录
 */

public class TravelRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, DateTimeSelector.DateActionListener {

    private RecyclerView recordList;
    private RelativeLayout emptyLayout;
    private TravelRecordAdapter travelAdapter;
    /**
     * The trip list from the latest successful load; the item-click listener reads from it by
     * position.
     */
    private List<TravelRecordBean.TravelDeltailsBean> travelDetails;
    private MapGooSwipeRefreshLayout refreshLayout;
    private TextView oilWearText;
    private TextView mileageText;
    private TextView avgOilWearText;
    private TextView avgSpeedText;
    /**
     * Device id as a string, sent as ObjectId; an empty value ends the activity in onCreate.
     */
    private String objectId;
    private LinearLayout topContent;
    private DateTimeSelector dateSelector;
    /**
     * Day to query, sent as stime; the date selector callbacks overwrite it before each reload.
     */
    private String sTime;
    private TextView dateText;
    private ImageView previousDateButton;
    private ImageView nextDateButton;
    /**
     * Read once when the activity object is constructed, so all requests use the user that is
     * current at that time.
     */
    private User user = UserManager.getInstance().getUser();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_travel_record);
        objectId = getIntent().getStringExtra("objectId");
        sTime = getIntent().getStringExtra("sTime");
        // Without both extras there is nothing to query, so the screen shows an error toast and
        // finishes.
        if (TextUtils.isEmpty(objectId) || TextUtils.isEmpty(sTime)) {
            Toast.makeText(mContext, "数据出现异常", Toast.LENGTH_SHORT).show();
            finish();
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        travelDetails = new ArrayList<>();
        topContent = (LinearLayout) findViewById(R.id.llTopContent);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_datanull);
        recordList = (RecyclerView) findViewById(R.id.travelrecord);
        oilWearText = (TextView) findViewById(R.id.tvOilWear);
        mileageText = (TextView) findViewById(R.id.tvMileage);
        avgOilWearText = (TextView) findViewById(R.id.tvAOilWear);
        avgSpeedText = (TextView) findViewById(R.id.tvASpeed);
        refreshLayout = (MapGooSwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        recordList.setLayoutManager(new LinearLayoutManager(this));
        // Rows are separated by a 5dp divider in a fixed color.
        recordList.addItemDecoration(
                new ListDividerDecoration(this, 0,
                        SizeUtils.dp2px(this, 5.0F), 0Xfff1f1f1));

        dateText = (TextView) findViewById(R.id.tvDate);
        previousDateButton = (ImageView) findViewById(R.id.tvDatePrevious);
        nextDateButton = (ImageView) findViewById(R.id.tvDateNext);
        // The selector drives the date text and the previous/next buttons and reports changes
        // through onNext, onPre and dateClick.
        dateSelector = new DateTimeSelector(this, dateText,
                nextDateButton, previousDateButton, this);
    }


    /**
     * Appends units to the server values, for example oils 12.5 shows as "12.5L" and avgOils 8 as
     * "8L/100km"; a null bean leaves the previous texts in place.
     */
    private void showStatis(TravelRecordBean.TravelStatisBean statis) {
        if (statis != null) {
            oilWearText.setText(statis.getOils() + "L");
            avgSpeedText.setText(statis.getAvgSpeed() + "km/h");
            mileageText.setText(statis.getMileages() + "km");
            avgOilWearText.setText(statis.getAvgOils() + "L/100km");
        }
    }

    @Override
    protected void initData() {
        initActionBarTitle("行程记录", true);
        loadTravelRecords();
    }

    /**
     * Hides both the list and the summary block, so no stale figures remain from an earlier day.
     */
    private void showEmptyState() {
        recordList.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        topContent.setVisibility(View.GONE);
    }

    private void loadTravelRecords() {

        // The refresh indicator is started here so that date changes also show it; onCompleted and
        // onError stop it.
        refreshLayout.autoRefresh();
        HashMap<String, String> params = new HashMap();
        params.put("UserName", user.getUsername());
        params.put("Pwd", user.getMd5psw());
        params.put("ObjectId", objectId);
        params.put("stime", sTime);
        // This API takes UserName, Pwd and ObjectId with capitals, unlike the AreaManage calls.
        ApiClient.getInstance().postWithToken("api/TravelListByDayEx", user.getAuthtoken()
                , params, new rx.Subscriber() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onNext(Object obj) {
                        handleResponse((ResponseBody) obj);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Network failures clear the screen to the empty state and tell the user
                        // the request failed.
                        showEmptyState();
                        Logger.e(error.toString());
                        Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                        refreshLayout.finishRefresh();
                        error.printStackTrace();
                    }

                    /**
                     * 响应报文解析
                     *
                     * @param response ResponseBody响应体
                     */
                    public void handleResponse(ResponseBody response) {
                        try {
                            String responseStr = new String(response.bytes());
                            JSONObject eventRecordResponse = new JSONObject(responseStr);
                            // result is read as a string and parsed again by Gson; an empty string
                            // counts as no data.
                            String result = eventRecordResponse.getString("result");
                            if (eventRecordResponse.getInt("error") == 0 && !TextUtils.isEmpty(result)) {
                                TravelRecordBean travelRecordBean = new Gson().fromJson(result, TravelRecordBean.class);
                                showStatis(travelRecordBean.getTravelStatis());
                                travelDetails = travelRecordBean.getTravelDeltails();

                                // Example: 0 trips shows the empty layout and hides the list,
                                // while the summary block is still shown below with its figures.
                                emptyLayout.setVisibility(travelDetails.size() == 0 ? View.VISIBLE : View.GONE);
                                recordList.setVisibility(travelDetails.size() == 0 ? View.GONE : View.VISIBLE);
                                // With no trips the old adapter is kept but its list stays hidden;
                                // with trips a new adapter and click listener are built each time.
                                if (travelDetails != null && travelDetails.size() != 0) {
                                    travelAdapter = new TravelRecordAdapter(R.layout.item_travelrecord, travelDetails);
                                    travelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            TravelRecordBean.TravelDeltailsBean track = travelDetails.get(position);
                                            // The list shows times without a date, so the selected
                                            // date text is prefixed, for example "2" trips on the
                                            // shown day become "<date> <time>" pairs; the bean is
                                            // changed in place and the screen closes right after.
                                            track.setStartTime(dateText.getText().toString() + " " + track.getStartTime());
                                            track.setStopTime(dateText.getText().toString() + " " + track.getStopTime());
                                            // The event code 801 with the trip as payload is what
                                            // the receiver of this EventBus message gets; finish
                                            // then returns the user to that screen.
                                            EventMessage eventMessage = new EventMessage(801, track);
                                            EventBus.getDefault().post(eventMessage);
                                            finish();
                                        }
                                    });
                                    recordList.setAdapter(travelAdapter);
                                }
                                // The summary block is made visible again because an earlier empty
                                // state may have hidden it.
                                topContent.setVisibility(View.VISIBLE);

                            } else {
                                showEmptyState();
                                // A server reason is toasted only when present; the empty state is
                                // shown either way.
                                if (!TextUtils.isEmpty(eventRecordResponse.getString("reason"))) {
                                    Toast.makeText(mContext, eventRecordResponse.getString("reason"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            // Any parse failure also ends in the empty state, with no toast.
                            showEmptyState();
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        // No view of this screen needs its own click handling beyond the base class.
        super.onClick(v);
    }

    @Override
    public void onNext(String time) {
        // An empty time from the selector is ignored, so sTime keeps its last valid day and
        // nothing is reloaded.
        if (!TextUtils.isEmpty(time)) {
            sTime = time;
            loadTravelRecords();
        }
    }

    @Override
    public void onPre(String time) {
        if (!TextUtils.isEmpty(time)) {
            sTime = time;
            loadTravelRecords();
        }
    }

    @Override
    public void dateClick(String time) {
        if (!TextUtils.isEmpty(time)) {
            sTime = time;
            loadTravelRecords();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the same day held in sTime.
        loadTravelRecords();
    }
}
