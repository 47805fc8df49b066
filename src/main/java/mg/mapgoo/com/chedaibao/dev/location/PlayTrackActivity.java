/*
 * Shows a vehicle's recorded track on a Baidu map and replays it with a moving car marker, a
 * progress bar and an info window of per-record details. A time tab, date picker or travel-record
 * event sets sTime and eTime. getRealTimeRange can first ask the server for the actual range.
 * getRecentTrack then fetches the records, and drawTrack turns them into interpolated points.
 * drawTrack and the track reply fire the stay, alarm and POI queries, whose markers the three
 * pointer buttons show or hide. Playback, seeking and marker taps share playIndex, playing and
 * pendingResume, and a ValueAnimator drives playIndex across trackPoints.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import okhttp3.ResponseBody;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.AlarmPoi;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.EydPoi;
import mg.mapgoo.com.chedaibao.dev.domain.ParkPoi;
import mg.mapgoo.com.chedaibao.dev.domain.RecentTrackResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.TravelRecordBean;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.CoordinateUtil;
import mg.mapgoo.com.chedaibao.utils.GuidanceHelper;
import mg.mapgoo.com.chedaibao.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Serves as the touch listener of the progress strip and as the map's marker-click listener; the
 * same instance is also set as the click listener of the play, speed, pointer and hide-tip views,
 * which reach onClick below.
 */
public class PlayTrackActivity extends BaseActivity implements View.OnTouchListener, BaiduMap.OnMarkerClickListener {

    /**
     * Logged-in user whose token is sent with every request here, and whose name and hashed
     * password also go into the PlayBack2 query.
     */
    private User user;
    private MapView mapView;
    /**
     * Scratch values reused while building stay, alarm and POI marker options; each MarkerOptions
     * keeps its own reference once added to its list.
     */
    private OverlayOptions markerOptions;
    private BitmapDescriptor markerIcon;
    /**
     * Moving car marker used during playback and seeking; updateCarMarker creates it lazily, and
     * it is removed and nulled after each new track loads so the next call adds a fresh one.
     */
    private Marker carMarker;
    private String currentName;
    /**
     * Rebuilt by setupPlayAnimator whenever playback starts or resumes from a new index, and
     * cancelled before any reload, seek or speed change.
     */
    private ValueAnimator playAnimator;
    /**
     * Index into trackPoints, not into trackInfos; the record shown for it is playIndex / 5.
     */
    private int playIndex;
    private LinearLayout customTimeLayout;
    private TextView timeTab3h, timeTab12h, timeTab24h, timeTabDefine;
    private TextView startTimeView, endTimeView;
    private DateTimeRangePicker startPicker;
    private DateTimeRangePicker endPicker;
    private View infoWindowView;
    private TextView timeTabRecorder;
    private TextView timeText;
    private TextView speedText;
    private TextView gpsText;
    private TextView mileText;
    /**
     * Recorded positions converted by CoordinateUtil, plus four interpolated points between each
     * consecutive pair, so n records give 5(n - 1) + 1 points.
     */
    List<LatLng> trackPoints;
    private String eTime;
    /**
     * Records as returned by PlayBack2, indexed from playback by playIndex / 5.
     */
    List<RecentTrackResponseBean.ResultBean.InfoBean> trackInfos;
    private ImageView progressButton;
    private TextView playSpeedText;
    private View progressBar;
    private View belowProgress;
    private ImageView playButton;
    private RelativeLayout progressLayout;
    /**
     * Horizontal bounds of belowProgress, the full track of the progress bar. They are measured
     * together with progressButtonWidth the first time setupPlayAnimator, onTouch or
     * resetPlaybackState finds that width still zero.
     */
    private int progressLeft;
    private int progressRight;
    /**
     * Static car icon that drawTrack places at the second track point; removed when playback
     * starts, when an animator frame arrives or when the user touches the progress bar.
     */
    private Marker routeCarMarker;
    private LatLng poiPosition;
    /**
     * Stay, alarm or POI marker currently showing its selected icon; selectedType holds its title
     * prefix letter so restoreSelectedMarkerIcon can put the default icon back.
     */
    private Marker selectedMarker;
    private String selectedType;
    private RelativeLayout pointerLayout;
    private TextView satelliteText;
    private TextView powerText;
    /**
     * Taken from the first summary entry of the PlayBack2 reply and shown unchanged for every
     * record.
     */
    private String totalMileage;
    private TextView currentMileText;
    private RelativeLayout tipLayout;
    private ImageView hideTipButton;
    private TranslateAnimation tipShowAnim;
    private TranslateAnimation tipHideAnim;
    private LinearLayout parkLayout;
    private LinearLayout eydLayout;
    private LinearLayout alarmLayout;
    private TextView parkCountText;
    private TextView eydCountText;
    private TextView alarmCountText;
    private ParkPoi parkPoi;
    private EydPoi eydPoi;
    private AlarmPoi alarmPoi;
    private TextView tipDescText;
    /**
     * Options for a marker layer are null while its query is pending or after a reset, an empty
     * list when the server returned none, and a filled list otherwise. The overlays list holds
     * what addOverlays returned, so the layer can be removed again.
     */
    private List<Overlay> parkOverlays;
    private List<OverlayOptions> parkOptions = new ArrayList<>();
    private List<Overlay> alarmOverlays;
    private List<OverlayOptions> alarmOptions = new ArrayList<>();
    private List<Overlay> eydOverlays;
    private List<OverlayOptions> eydOptions = new ArrayList<>();
    private TextView nameText;
    private TextView countText;
    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    /**
     * Vehicle id from the intent; 0 means none was passed, and initData then finishes the
     * activity.
     */
    private int objectId;
    private String sTime;
    private final String TAG = "PlayTrackActivity";
    private boolean isFirstLoad = true;
    /**
     * Zero means the progress geometry has not been measured yet; views have no size before
     * layout, so measurement is retried while it stays zero.
     */
    private int progressButtonWidth = 0;
    /**
     * Makes setupPlayAnimator zoom to the first point at level 16 once; it is not set back on
     * reload, so later loads keep the zoom that the tabs and pickers set.
     */
    private boolean needsInitialZoom = true;
    /**
     * Playback time per record in milliseconds: 1000, 500 or 250 for the 1X, 2X and 3X labels.
     */
    private int speed = 1000;
    /**
     * Last index the animator drew. An integer ValueAnimator can deliver the same value on several
     * frames, and this skips the repeated marker and layout work.
     */
    private int lastPlayIndex = -1;

    /**
     * true 播放,false 暂停,[再次点击播放按钮,继续播放]
     */
    private boolean playing = false;
    /**
     * Set when playback reaches the last point or the user drags past the right end. The next play
     * press then moves the car and map back to the start before animating.
     */
    private boolean pendingResume = false;
    /*当前时间范围类型*/
    private int timeRangeType = 3;
    private int touchX;

    /*自定义时间区域是否显示*/
    private boolean customTimeVisible = false;
    /**
     * fileTimeFormat, with an underscore between date and time, is the form sent to PlayBack2.
     * dateTimeFormat is what GetTimeRange returns and what the stay and alarm queries and their
     * replies use. shortTimeFormat prefixes the marker titles.
     */
    private SimpleDateFormat fileTimeFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat shortTimeFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
    /**
     * Captured once when the activity is created, so the local range a preset tab sets ends at
     * that moment, not at the tap; getRealTimeRange replaces it with the server's range on
     * success.
     */
    private Date now = new Date();
    /**
     * Toggled by tapping the car marker. While it is false, playback and seeking still update the
     * window's texts but do not show the window.
     */
    private boolean infoWindowVisible = true;
    /**
     * Bounding box of the converted track, reset by drawTrack before each load; the sentinel
     * starting values tell drawTrack whether any point was seen.
     */
    private double maxLatitude = 0;
    private double maxLongitude = 0;
    private double minLatitude = Double.MAX_VALUE;
    private double minLongitude = Double.MAX_VALUE;


    /**
     * The layout is set before super.onCreate, and initView looks up its views in that layout.
     * Registering with EventBus lets onMessageEvent receive travel-record events.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_play_track);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * MapView has to follow the activity lifecycle, so onResume, onPause and onDestroy forward to
     * it.
     */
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

    /**
     * Cancels playback and drops a pending mRunnable before destroying the map view, so no queued
     * restart reaches the destroyed map; unregistering stops further events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (playAnimator != null) {
            playAnimator.cancel();
        }
        mapView.removeCallbacks(mRunnable);
        mapView.onDestroy();
    }

    @Override
    protected void initView() {
        // The info window's texts live in this separately inflated view, not in the activity
        // layout; InfoWindow places it on the map, and updateTrackInfo rewrites its texts in
        // place.
        infoWindowView = View.inflate(this, R.layout.replay_pop_carinfo, null);
        nameText = (TextView) infoWindowView.findViewById(R.id.tvName);
        countText = (TextView) infoWindowView.findViewById(R.id.tvCount);
        timeText = (TextView) infoWindowView.findViewById(R.id.tvTime);
        speedText = (TextView) infoWindowView.findViewById(R.id.tvSpeed);
        gpsText = (TextView) infoWindowView.findViewById(R.id.tvGps);
        mileText = (TextView) infoWindowView.findViewById(R.id.tvMile);
        currentMileText = (TextView) infoWindowView.findViewById(R.id.tvCMile);
        satelliteText = (TextView) infoWindowView.findViewById(R.id.tvSatellite);
        powerText = (TextView) infoWindowView.findViewById(R.id.tvPower);
        parkLayout = (LinearLayout) findViewById(R.id.ll_park);
        eydLayout = (LinearLayout) findViewById(R.id.ll_eyd);
        alarmLayout = (LinearLayout) findViewById(R.id.ll_alarm);
        parkCountText = (TextView) findViewById(R.id.tv_parkpointer);
        eydCountText = (TextView) findViewById(R.id.tv_eydpointer);
        alarmCountText = (TextView) findViewById(R.id.tv_alarmpointer);
        tipDescText = (TextView) findViewById(R.id.tv_desc);
        initMap();
        progressButton = (ImageView) findViewById(R.id.pbutton);
        progressBar = findViewById(R.id.progress);
        belowProgress = findViewById(R.id.below_progress);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress);
        playButton = (ImageView) findViewById(R.id.iv_play);
        playSpeedText = (TextView) findViewById(R.id.tv_playspeed);
        tipLayout = (RelativeLayout) findViewById(R.id.rl_tip);
        customTimeLayout = (LinearLayout) findViewById(R.id.l_timedefine);
        timeTabDefine = (TextView) findViewById(R.id.tv_define);
        timeTab3h = (TextView) findViewById(R.id.tv_3h);
        timeTab12h = (TextView) findViewById(R.id.tv_12h);
        timeTab24h = (TextView) findViewById(R.id.tv_24h);
        timeTabRecorder = (TextView) findViewById(R.id.tv_5Recorder);
        startTimeView = (TextView) findViewById(R.id.tv_start);
        endTimeView = (TextView) findViewById(R.id.tv_end);
        // Each picker narrows the other: a chosen end becomes the start picker's upper limit, and
        // a chosen start becomes the end picker's lower limit. Either choice cancels playback and
        // reloads the track from sTime to eTime in non-topic mode, without getRealTimeRange.
        endPicker = new DateTimeRangePicker(this, endTimeView, new DateTimeRangePicker.OnTimeRangeSelectedListener() {
            @Override
            public void onTimeSelected(Date date) {
                eTime = fileTimeFormat.format(date);
                startPicker.setEndDate(date);
                if (playAnimator != null) {
                    playAnimator.cancel();
                }
                getRecentTrack(String.valueOf(objectId), false);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));
            }
        });
        startPicker = new DateTimeRangePicker(this, startTimeView, new DateTimeRangePicker.OnTimeRangeSelectedListener() {
            @Override
            public void onTimeSelected(Date date) {
                sTime = fileTimeFormat.format(date);
                endPicker.setStartDate(date);
                if (playAnimator != null) {
                    playAnimator.cancel();
                }
                getRecentTrack(String.valueOf(objectId), false);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));
            }
        });
        // Both pickers start out bounded by the current time until the user picks dates.
        endPicker.setStartDate(new Date());
        startPicker.setEndDate(new Date());
        timeTab3h.setOnClickListener(tabClickListener);
        timeTab12h.setOnClickListener(tabClickListener);
        timeTabRecorder.setOnClickListener(tabClickListener);
        timeTab24h.setOnClickListener(tabClickListener);
        timeTabDefine.setOnClickListener(tabClickListener);
        // The pointer buttons and the hide-tip button use this activity's onClick from the start;
        // the play, speed and progress controls are attached only once a track with points loads.
        parkLayout.setOnClickListener(this);
        eydLayout.setOnClickListener(this);
        alarmLayout.setOnClickListener(this);
        // Slides the tip in from one full width to the left of its place, and back out again, over
        // 500 ms each way.
        tipShowAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        tipShowAnim.setDuration(500);
        tipHideAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        tipHideAnim.setDuration(500);
        hideTipButton = (ImageView) findViewById(R.id.iv_hidtip);
        hideTipButton.setOnClickListener(this);
        pointerLayout = (RelativeLayout) findViewById(R.id.rlPointer);
    }

    /**
     * 初始化标题栏,从intent获取objectId及车辆名称,
     * 并获取最近3小时的轨迹
     */
    @Override
    protected void initData() {
        initActionBarTitle("回放", true);
        currentName = getIntent().getStringExtra("textCurrentName");
        // Placeholders that the branch below replaces when objectId is valid; with objectId 0 the
        // activity finishes without loading.
        eTime = fileTimeFormat.format(new Date());
        sTime = fileTimeFormat.format(new Date());
        actionBar.setMenuIcons(R.drawable.nav_date_icon, R.drawable.nav_date_icon);

        user = UserManager.getInstance().getUser();
        objectId = getIntent().getIntExtra("objectId", 0);
        // 0 is the default passed to getIntExtra, so a missing extra ends here with a toast.
        if (objectId == 0) {
            Toast.makeText(mContext, "暂无轨迹", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // The 3h tab is highlighted to match the initial timeRangeType of 3; the local
            // three-hour range is replaced by the server's range if GetTimeRange succeeds.
            timeTab3h.setTextColor(0xff1b82d2);
            eTime = fileTimeFormat.format(now);
            sTime = fileTimeFormat.format(new Date(now.getTime() - 1000 * 60 * 60 * 3));
            getRealTimeRange(String.valueOf(objectId), "3h", false);
        }
    }

    //runnable 从当前进度重新播放轨迹
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The check matters because the runnable is posted with a delay after a speed change;
            // if the user paused in the meantime, it does nothing.
            if (playing) {
                setupPlayAnimator(playIndex);
                playAnimator.start();
            }
        }
    };

    /**
     * Switches the time range. A preset tab reloads only when it is not already current, while the
     * custom tab toggles the picker row on each tap without fetching anything. Any tap hides the
     * marker tip first.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            tipLayout.setVisibility(View.INVISIBLE);
            switch (view.getId()) {

                case R.id.tv_3h:
                    if (timeRangeType != 3) {
                        timeTab3h.setTextColor(0xff1b82d2);
                        // resetSelectedTab greys the tab named by the old timeRangeType, so it
                        // must run before the new value is assigned on the next line.
                        resetSelectedTab();
                        timeRangeType = 3;
                        eTime = fileTimeFormat.format(now);
                        sTime = fileTimeFormat.format(new Date(now.getTime() - 1000 * 60 * 60 * 3));
                        // Cancelling first stops the old animator from moving markers while the
                        // new request resets playback and replaces trackPoints.
                        if (playAnimator != null) {
                            playAnimator.cancel();
                        }
                        // The label names the range on the server side; on success
                        // getRealTimeRange overwrites sTime and eTime with the range it returns
                        // before fetching the track.
                        getRealTimeRange(String.valueOf(objectId), "3h", false);
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(13));
                    }
                    break;
                case R.id.tv_24h:
                    if (timeRangeType != 24) {
                        timeTab24h.setTextColor(0xff1b82d2);
                        resetSelectedTab();
                        timeRangeType = 24;
                        eTime = fileTimeFormat.format(now);
                        sTime = fileTimeFormat.format(new Date(now.getTime() - 1000 * 60 * 60 * 24));
                        if (playAnimator != null) {
                            playAnimator.cancel();
                        }
                        getRealTimeRange(String.valueOf(objectId), "1day", false);
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(12));
                    }
                    break;
                case R.id.tv_12h:
                    if (timeRangeType != 12) {
                        timeTab12h.setTextColor(0xff1b82d2);
                        resetSelectedTab();
                        timeRangeType = 12;
                        eTime = fileTimeFormat.format(now);
                        sTime = fileTimeFormat.format(new Date(now.getTime() - 1000 * 60 * 60 * 12));
                        if (playAnimator != null) {
                            playAnimator.cancel();
                        }
                        getRealTimeRange(String.valueOf(objectId), "halfday", false);
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(12));
                    }
                    break;
                case R.id.tv_5Recorder:
                    if (timeRangeType != 5) {
                        timeTabRecorder.setTextColor(0xff1b82d2);
                        resetSelectedTab();
                        timeRangeType = 5;
                        eTime = fileTimeFormat.format(now);
                        // The recorder tab sets a twelve-hour local range but asks for the topic
                        // range and loads in topic mode. That adds topic 5 to PlayBack2 and takes
                        // the stay and alarm query times from the reply's summary.
                        sTime = fileTimeFormat.format(new Date(now.getTime() - 1000 * 60 * 60 * 12));
                        if (playAnimator != null) {
                            playAnimator.cancel();
                        }

                        getRealTimeRange(String.valueOf(objectId), "topic", true);
                        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(12));
                    }
                    break;
                // Entering custom mode greys the previous tab. The row's visibility flips on every
                // tap, so a second tap hides the pickers while timeRangeType stays 0.
                case R.id.tv_define:
                    if (timeRangeType != 0) {
                        timeTabDefine.setTextColor(0xff1b82d2);
                        resetSelectedTab();
                        timeRangeType = 0;
                    }
                    customTimeVisible = !customTimeVisible;
                    if (customTimeVisible) {
                        customTimeLayout.setVisibility(View.VISIBLE);
                    } else {
                        customTimeLayout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Gets the map, registers this activity for marker taps and turns off the compass, zoom and
     * scale controls. A second MapView child that is an ImageView or ZoomControls is also hidden.
     * The starting zoom is 13.
     */
    public void initMap() {
        mapView = (MapView) this.findViewById(R.id.baidumap);
        mBaiduMap = mapView.getMap();
        mBaiduMap.setOnMarkerClickListener(this);
        mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(false);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        MapStatusUpdate mapStatus = MapStatusUpdateFactory.zoomTo(13);
        mBaiduMap.setMapStatus(mapStatus);

    }

    /**
     * Handles the play toggle, speed cycling, tip closing and the three marker-layer toggles; the
     * base class handler is called first for any id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_play:
                // Starting play removes the static route car and rebuilds the animator from
                // playIndex, so a paused replay continues from where it stopped.
                playing = !playing;
                if (playing) {
                    if (routeCarMarker != null) {
                        routeCarMarker.remove();
                        routeCarMarker = null;
                    }
                    playButton.setBackgroundResource(R.drawable.replay_status_play_btn);
                    setupPlayAnimator(playIndex);
                    // At index 0 the knob and filled bar are drawn back at the left end, which
                    // clears the full bar left by a finished run.
                    if (playIndex == 0) {
                        progressButton.layout(0, progressButton.getTop(), progressButtonWidth, progressButton.getBottom());
                        progressBar.layout(progressLeft, progressBar.getTop(), progressLeft, progressBar.getBottom());
                    }
                    // After a finished run, playIndex is 0, so the car and map jump back to the
                    // first point, and the animator starts 500 ms later instead of at once.
                    if (pendingResume) {
                        pendingResume = false;
                        carMarker.setPosition(trackPoints.get(playIndex));
                        CoordinateUtil.moveMapTo(trackPoints.get(playIndex), mBaiduMap);
                        playButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (playAnimator != null) {
                                    playAnimator.start();
                                }
                            }
                        }, 500);
                    } else {
                        if (playAnimator != null) {
                            playAnimator.start();
                        }
                    }
                } else {
                    // Pausing cancels the animator; playIndex keeps the last drawn index, which
                    // the next play press starts from.
                    playButton.setBackgroundResource(R.drawable.replay_status_pause_btn);
                    if (playAnimator != null) {
                        playAnimator.cancel();
                    }
                }
                break;
            case R.id.tv_playspeed:
                // Cycles 1X, 2X, 3X and back to 1X by halving the per-record time from 1000 to 500
                // and then to 250 ms.
                if (speed == 1000) {
                    speed = 500;
                    playSpeedText.setText("2X");
                } else if (speed == 500) {
                    speed = 250;
                    playSpeedText.setText("3X");
                } else if (speed == 250) {
                    speed = 1000;
                    playSpeedText.setText("1X");
                }
                // The animator's duration was fixed from the old speed, so it is cancelled, and
                // mRunnable rebuilds it 10 ms later from playIndex if playback is still on.
                // Removing earlier callbacks stops quick taps from queuing several restarts.
                if (playAnimator != null) {
                    playAnimator.cancel();
                    mapView.removeCallbacks(mRunnable);
                    mapView.postDelayed(mRunnable, 10);
                }
                break;
            // Closing the tip also restores the selected marker's default icon and clears the
            // selection.
            case R.id.iv_hidtip:
                hideTip();
                restoreSelectedMarkerIcon();
                selectedMarker = null;
                break;
            case R.id.ll_park:
                // Does nothing while the stay query is pending (options null) or when it found no
                // stays.
                if (parkOptions == null || parkOptions.size() == 0) {
                    return;
                }
                // Selected means the layer is on the map. A tap then removes its overlays, and
                // hides the tip if the selected marker was a stay; otherwise it adds the options
                // as new overlays.
                if (parkLayout.isSelected()) {
                    for (int i = 0; i < parkOverlays.size(); i++) {
                        parkOverlays.get(i).remove();
                    }
                    if ("b".equals(selectedType)) {
                        tipLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    parkOverlays = mBaiduMap.addOverlays(parkOptions);
                }
                parkLayout.setSelected(!parkLayout.isSelected());
                break;
            // Same toggle as the stay layer, for the POI markers whose titles start with d.
            case R.id.ll_eyd:
                if (eydOptions == null || eydOptions.size() == 0) {
                    return;
                }
                if (eydLayout.isSelected()) {
                    for (Overlay overlay : eydOverlays) {
                        overlay.remove();
                    }
                    if ("d".equals(selectedType)) {
                        tipLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    eydOverlays = mBaiduMap.addOverlays(eydOptions);
                }
                eydLayout.setSelected(!eydLayout.isSelected());
                break;
            // Same toggle again, for the alarm markers whose titles start with c.
            case R.id.ll_alarm:
                if (alarmOptions == null || alarmOptions.size() == 0) {
                    return;
                }
                if (alarmLayout.isSelected()) {
                    for (Overlay overlay : alarmOverlays) {
                        overlay.remove();
                    }
                    if ("c".equals(selectedType)) {
                        tipLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    alarmOverlays = mBaiduMap.addOverlays(alarmOptions);
                }
                alarmLayout.setSelected(!alarmLayout.isSelected());
                break;
        }
    }

    /**
     * Sets the tip text and slides the panel in from the left.
     */
    private void showTip(String desc) {
        tipLayout.setVisibility(View.VISIBLE);
        tipDescText.setText(desc);
        tipLayout.startAnimation(tipShowAnim);
    }

    private void hideTip() {
        tipLayout.setVisibility(View.INVISIBLE);
        tipLayout.startAnimation(tipHideAnim);
    }

    /**
     * Both menu icons use the same drawable, so a tap on either opens TravelRecordActivity for
     * this vehicle with today's date in yyyy-MM-dd form.
     */
    @Override
    public void onMenuClick(int resId) {
        super.onMenuClick(resId);
        if (resId == R.drawable.nav_date_icon) {
            Intent intent = new Intent(mContext, TravelRecordActivity.class);
            intent.putExtra("objectId", String.valueOf(objectId));
            intent.putExtra("sTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            startActivity(intent);
        }
    }

    /**
     * Runs on the main thread because it touches views and the map. Event 801 carries a travel
     * record whose start and stop times replace the range; every tab is greyed and timeRangeType
     * becomes -1, so any later tab tap reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        switch (eventMessage.getEventType()) {
            case 801:
                TravelRecordBean.TravelDeltailsBean travelDeltails = (TravelRecordBean.TravelDeltailsBean) eventMessage.getObj();
                if (travelDeltails != null) {
                    resetTimeTabColors();
                    sTime = travelDeltails.getStartTime().trim();
                    eTime = travelDeltails.getStopTime().trim();
                    if (playAnimator != null) {
                        playAnimator.cancel();
                    }
                    // Loaded directly in non-topic mode, so the record's own times are used
                    // instead of a range from getRealTimeRange.
                    getRecentTrack(String.valueOf(objectId), false);
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(12));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Greys every tab and marks no range as current.
     */
    private void resetTimeTabColors() {
        timeRangeType = -1;
        timeTab3h.setTextColor(0xff999999);
        timeTab12h.setTextColor(0xff999999);
        timeTab24h.setTextColor(0xff999999);
        timeTabRecorder.setTextColor(0xff999999);
        timeTabDefine.setTextColor(0xff999999);
    }

    /**
     * Greys only the tab of the current timeRangeType; leaving custom mode also hides the picker
     * row and clears its flag. -1 and unknown values change nothing.
     */
    private void resetSelectedTab() {
        switch (timeRangeType) {
            case 3:
                timeTab3h.setTextColor(0xff999999);
                break;
            case 12:
                timeTab12h.setTextColor(0xff999999);
                break;
            case 24:
                timeTab24h.setTextColor(0xff999999);
                break;
            case 0:
                timeTabDefine.setTextColor(0xff999999);
                customTimeLayout.setVisibility(View.GONE);
                customTimeVisible = false;
                break;
            case 5:
                timeTabRecorder.setTextColor(0xff999999);
                break;
            default:
                break;

        }
    }

    /**
     * Resets the playback UI, then asks GetTimeRange for the actual start and end of the named
     * range. On success the returned times are converted from dateTimeFormat to fileTimeFormat and
     * passed to getRecentTrack with the same topicMode. On a nonzero error the controls are
     * detached, playback stops and the map is cleared.
     */
    public void getRealTimeRange(final String objectIdStr, String timerange, final boolean topicMode) {
        resetPlaybackState();
        HashMap<String, String> params = new HashMap<>();
        params.put("objectId", objectIdStr);
        params.put("timerange", timerange);

        ApiClient.getInstance().postWithToken("api/GetTimeRange", user.getAuthtoken(), params, new rx.Subscriber() {
            @Override
            public void onNext(Object data) {
                ResponseBody responseBody = (ResponseBody) data;
                parseResponse(responseBody);
            }

            // The progress dialog is shared with the track and marker queries, so each subscriber
            // shows it only if it is hidden and dismisses it only if it is showing.
            @Override
            public void onCompleted() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                mProgressDialog.setMessage("加载中");
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                mProgressDialog.dismiss();
                Logger.e(e.toString());
            }

            public void parseResponse(ResponseBody responseBody) {
                try {
                    String response = new String(responseBody.bytes());
                    JSONObject jsonObject = new JSONObject(response);
                    // result is read before error is checked; a reply without it throws
                    // JSONException, and the catch below passes that to onError.
                    int error = jsonObject.getInt("error");
                    JSONObject resultJsonObject = jsonObject.getJSONObject("result");
                    if (error == 0) {
                        sTime = resultJsonObject.getString("stime");
                        eTime = resultJsonObject.getString("etime");
                        // Turns the space-separated server form into the underscore form that
                        // PlayBack2 takes.
                        sTime = fileTimeFormat.format(dateTimeFormat.parse(sTime));
                        eTime = fileTimeFormat.format(dateTimeFormat.parse(eTime));
                        getRecentTrack(objectIdStr, topicMode);
                    } else {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        Toast.makeText(mContext, "该时间段未找到行驶记录", Toast.LENGTH_SHORT).show();
                        // Removing the listeners disables play, speed and seeking until a track
                        // loads.
                        playSpeedText.setOnClickListener(null);
                        playButton.setOnClickListener(null);
                        progressLayout.setOnTouchListener(null);
                        if (playAnimator != null) {
                            playAnimator.cancel();
                        }
                        mBaiduMap.clear();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }
        });
    }

    /**
     * Resets the playback UI and posts the range to PlayBack2, adding topic 5 in topic mode. On
     * success the records are drawn, the controls are attached when there is at least one point,
     * and the stay and alarm queries are sent for the loaded range. A nonzero error detaches the
     * controls and clears the map.
     */
    public void getRecentTrack(final String objectIdStr, final boolean topicMode) {
        resetPlaybackState();
        // The range being loaded, in dateTimeFormat for the stay and alarm queries of its reply.
        final String loadedStart = sTime.replace('_', ' ');
        final String loadedEnd = eTime.replace('_', ' ');
        HashMap<String, String> params = new HashMap<>();
        params.put("UserName", user.getUsername());
        params.put("Pwd", user.getMd5psw());
        params.put("ObjectID", objectIdStr);
        params.put("Stime", sTime);
        params.put("Etime", eTime);
        params.put("Zero", "0");
        params.put("resulttype", "1");

        if (topicMode) {
            params.put("topic", "5");
        }

        ApiClient.getInstance().postWithToken("api/PlayBack2", user.getAuthtoken(), params, new rx.Subscriber() {
            @Override
            public void onNext(Object data) {
                ResponseBody responseBody = (ResponseBody) data;
                parseResponse(responseBody);
            }

            @Override
            public void onCompleted() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                mProgressDialog.setMessage("加载中");
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                mProgressDialog.dismiss();
                Logger.e(e.toString());
            }

            public void parseResponse(ResponseBody responseBody) {
                try {
                    String responseStr = new String(responseBody.bytes());
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int error = jsonObject.getInt("error");
                    if (error == 0) {
                        Gson gson = new Gson();
                        RecentTrackResponseBean baiDuBean = gson.fromJson(responseStr, RecentTrackResponseBean.class);
                        // Only the first summary entry is read: its total mileage here and, in
                        // topic mode, its start and end times below.
                        totalMileage = baiDuBean.getResult().getSum().get(0).getTotalMileage();
                        drawTrack(baiDuBean.getResult().getInfo());
                        // An empty track leaves the listeners null, so play, speed and seek stay
                        // disabled; with points, this activity handles them.
                        PlayTrackActivity controls = trackPoints.isEmpty() ? null : PlayTrackActivity.this;
                        playSpeedText.setOnClickListener(controls);
                        playButton.setOnClickListener(controls);
                        progressLayout.setOnTouchListener(controls);
                        // drawTrack's call to setupPlayAnimator(0) has just created carMarker at
                        // the first point. Removing it here means only routeCarMarker shows the
                        // car before play, and updateCarMarker adds a fresh one when playback or
                        // seeking begins.
                        if (carMarker != null) {
                            carMarker.remove();
                            carMarker = null;
                        }
                        // A new track shows the info window again even if the user hid it on the
                        // previous one.
                        infoWindowVisible = true;
                        if (topicMode) {
                            getParkPointer(objectIdStr, baiDuBean.getResult().getSum().get(0).getStartTime(), baiDuBean.getResult().getSum().get(0).getEndTime());
                            getAlarmPointer(objectIdStr, baiDuBean.getResult().getSum().get(0).getStartTime(), baiDuBean.getResult().getSum().get(0).getEndTime());
                        } else {
                            // PlayBack2 takes times in fileTimeFormat (a replayed travel
                            // record's come in dateTimeFormat), while the stay and alarm queries
                            // take dateTimeFormat; the fields keep what the pickers set.
                            getParkPointer(objectIdStr, loadedStart, loadedEnd);
                            getAlarmPointer(objectIdStr, loadedStart, loadedEnd);
                        }
                    } else {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        // Same failure handling as in getRealTimeRange: controls detached,
                        // playback stopped and map cleared, so an empty period leaves nothing to
                        // replay.
                        Toast.makeText(mContext, "该时间段未找到行驶记录", Toast.LENGTH_SHORT).show();
                        playSpeedText.setOnClickListener(null);
                        playButton.setOnClickListener(null);
                        progressLayout.setOnTouchListener(null);
                        if (playAnimator != null) {
                            playAnimator.cancel();
                        }
                        mBaiduMap.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }
        });
    }

    /**
     * Clears the map and rebuilds trackPoints and the bounding box from the records, then sends
     * the POI query for that box. With at least two points it prepares the animator at the start,
     * fills the info window for the first record and adds the start, end and route car markers.
     * The polyline is drawn last.
     */
    private void drawTrack(List<RecentTrackResponseBean.ResultBean.InfoBean> info) {
        mBaiduMap.clear();

        trackInfos = info;
        trackPoints = new ArrayList<>();
        maxLatitude = 0;
        maxLongitude = 0;
        minLatitude = Double.MAX_VALUE;
        minLongitude = Double.MAX_VALUE;
        for (RecentTrackResponseBean.ResultBean.InfoBean infoBean : info) {
            LatLng latLng = CoordinateUtil.convert(infoBean.getLat(), infoBean.getLon());
            // Interpolation runs before the new point is appended, so the four intermediate points
            // land between the previous record and this one.
            if (trackPoints.size() != 0) {
                LatLng startPoint = trackPoints.get(trackPoints.size() - 1);
                LatLng endPoint = latLng;
                interpolateTrack(startPoint, endPoint, 5);
            }
            trackPoints.add(latLng);
            double latitude = latLng.latitude;
            double longitude = latLng.longitude;
            maxLatitude = latitude > maxLatitude ? latitude : maxLatitude;
            maxLongitude = longitude > maxLongitude ? longitude : maxLongitude;
            minLatitude = latitude < minLatitude ? latitude : minLatitude;
            minLongitude = longitude < minLongitude ? longitude : minLongitude;
        }
        // The bounds keep their starting values when info is empty, and that skips the POI query.
        if (maxLatitude != 0 && maxLongitude != 0 && minLatitude != Double.MAX_VALUE && minLongitude != Double.MAX_VALUE) {
            getEydPointer(maxLongitude, maxLatitude, minLongitude, minLatitude);
        }

        if (trackPoints.size() > 1) {
            setupPlayAnimator(0);
            updateTrackInfo(0);
            // Posted to the UI queue, so the window is shown after updateTrackInfo has filled its
            // texts.
            speedText.post(new Runnable() {
                @Override
                public void run() {
                    InfoWindow infoWindow = new InfoWindow(infoWindowView, trackPoints.get(0), -30);
                    mBaiduMap.showInfoWindow(infoWindow);
                }
            });
            CoordinateUtil.addMarker(trackPoints.get(trackPoints.size() - 1), mBaiduMap, R.drawable.map_location_end_icon);
            CoordinateUtil.addMarker(trackPoints.get(0), mBaiduMap, R.drawable.map_location_start_icon);
            // The route car sits on the second point, which is the first interpolated one, rotated
            // by the first record's direction.
            routeCarMarker = CoordinateUtil.addCarMarker(getResources(), trackPoints.get(1), mBaiduMap, R.drawable.map_locaiton_car, trackInfos.get(0).getDirect());
        } else {
            Toast.makeText(mContext, "最近没有移动轨迹", Toast.LENGTH_SHORT).show();
        }
        // The polyline also passes through the interpolated points; they lie on the straight
        // segments between records, so the line follows the records' path.
        PolylineOptions polylineOptions = new PolylineOptions().width(10).color(0xff128adc).points(trackPoints);
        mBaiduMap.addOverlay(polylineOptions);
    }

    /**
     * 在两点之间等距插入 count - 1 个点,使播放更平滑
     */
    private void interpolateTrack(LatLng startPoint, LatLng endPoint, int count) {
        // Example with count 5 from (30.0, 114.0) to (30.5, 115.0): the deltas are 0.1 and 0.2,
        // giving (30.1, 114.2), (30.2, 114.4), (30.3, 114.6) and (30.4, 114.8). drawTrack appends
        // the end point itself.
        double deltaLatitude = (endPoint.latitude - startPoint.latitude) / count;
        double deltaLongitude = (endPoint.longitude - startPoint.longitude) / count;
        for (int i = 1; i < count; ++i) {
            LatLng nowPoi = new LatLng(startPoint.latitude + (i * deltaLatitude),
                    startPoint.longitude + (i * deltaLongitude));
            trackPoints.add(nowPoi);
        }
    }

    /**
     * 获取停留点
     */
    public void getParkPointer(String objectIdStr, String startTime, String endTime) {
        // Zeroes the count, turns the layer button off and nulls the options, so the button
        // ignores taps until the reply arrives.
        parkCountText.setText("0");
        parkLayout.setSelected(false);
        parkOptions = null;
        HashMap<String, String> params = new HashMap<>();
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("objectId", objectIdStr);
        ApiClient.getInstance().postWithToken("api/GetObjectStayEvent", user.getAuthtoken(), params, new rx.Subscriber() {
            @Override
            public void onNext(Object data) {
                ResponseBody responseBody = (ResponseBody) data;
                parseResponse(responseBody);
            }

            @Override
            public void onCompleted() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                mProgressDialog.dismiss();
                Logger.e(e.toString());
            }

            public void parseResponse(ResponseBody responseBody) {
                try {
                    String responseStr = new String(responseBody.bytes());
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int error = jsonObject.getInt("error");
                    if (error == 0) {
                        Gson gson = new Gson();
                        // Each stay becomes a marker at its bdlat and bdlon position with the
                        // default icon. Its title is b, then the start time in MM-dd HH:mm:ss and
                        // the stay period; onMarkerClick splits that back into type and tip text.
                        parkPoi = gson.fromJson(responseStr, ParkPoi.class);
                        parkCountText.setText(String.valueOf(parkPoi.getResult().size()));
                        if (parkPoi.getResult().size() > 0) {
                            parkOptions = new ArrayList<>();
                            for (ParkPoi.ResultBean resultBean : parkPoi.getResult()) {
                                // A start time in another form makes dateTimeFormat.parse throw
                                // ParseException; the catch hands it to onError, and parkOptions
                                // keeps the markers built so far.
                                String timePrex = shortTimeFormat.format(dateTimeFormat.parse(resultBean.getStartTime()));
                                poiPosition = new LatLng(resultBean.getBdlat(), resultBean.getBdlon());
                                markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.playblack_icon_park_default);
                                markerOptions = new MarkerOptions().position(poiPosition).icon(markerIcon).title("b" + String.format("%s  停留%s", timePrex, resultBean.getPeriod()));
                                parkOptions.add(markerOptions);
                            }
                            // Shows the guidance overlay on the pointer buttons under the key
                            // playTrackGuidance; the stay, alarm and POI replies all call it with
                            // the same key.
                            GuidanceHelper.showGuidance(PlayTrackActivity.this, pointerLayout, "playTrackGuidance", R.layout.vlayout_spotlight_scan);
                        } else {
                            // An empty list, unlike null, marks a finished query with no stays;
                            // the button ignores taps in both cases.
                            parkOptions = new ArrayList<>();
                        }
                    } else {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }
        });
    }

    /**
     * 获取报警点
     */
    public void getAlarmPointer(String objectIdStr, String startTime, String endTime) {
        // Same flow as getParkPointer against the alarm endpoint; titles start with c and use each
        // alarm's GPS time and description.
        alarmCountText.setText("0");
        alarmLayout.setSelected(false);
        alarmOptions = null;
        HashMap<String, String> params = new HashMap<>();
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("objectId", objectIdStr);
        ApiClient.getInstance().postWithToken("api/alarminfo", user.getAuthtoken(), params, new rx.Subscriber() {
            @Override
            public void onNext(Object data) {
                ResponseBody responseBody = (ResponseBody) data;
                parseResponse(responseBody);
            }

            @Override
            public void onCompleted() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                mProgressDialog.dismiss();
                Logger.e(e.toString());
            }

            public void parseResponse(ResponseBody responseBody) {
                try {
                    String responseStr = new String(responseBody.bytes());
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int error = jsonObject.getInt("error");
                    if (error == 0) {
                        Gson gson = new Gson();
                        alarmPoi = gson.fromJson(responseStr, AlarmPoi.class);
                        alarmCountText.setText(String.valueOf(alarmPoi.getResult().size()));
                        if (alarmPoi.getResult().size() > 0) {
                            alarmOptions = new ArrayList<>();
                            for (AlarmPoi.ResultBean resultBean : alarmPoi.getResult()) {
                                String timePrex = shortTimeFormat.format(dateTimeFormat.parse(resultBean.getGPSTime()));
                                poiPosition = new LatLng(resultBean.getBLat(), resultBean.getBLon());
                                markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.playblack_icon_alarm_default);
                                markerOptions = new MarkerOptions().position(poiPosition).icon(markerIcon).title("c" + String.format("%s  停留%s", timePrex, resultBean.getAlarmDesc()));
                                alarmOptions.add(markerOptions);
                            }

                            GuidanceHelper.showGuidance(PlayTrackActivity.this, pointerLayout, "playTrackGuidance", R.layout.vlayout_spotlight_scan);
                        } else {
                            alarmOptions = new ArrayList<>();
                        }
                    } else {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }
        });
    }

    /**
     * 获取轨迹范围内的POI点
     */
    public void getEydPointer(double maxLon, double maxLat, double minLon, double minLat) {
        // Called from drawTrack with the bounding box of the converted track; the values are
        // doubles, hence the Object map. Titles start with d, followed by the station name, with
        // no time.
        eydCountText.setText("0");
        eydLayout.setSelected(false);
        eydOptions = null;
        HashMap<String, Object> params = new HashMap<>();
        params.put("maxlon", maxLon);
        params.put("maxlat", maxLat);
        params.put("minlon", minLon);
        params.put("minlat", minLat);
        ApiClient.getInstance().postWithToken("api/POI", user.getAuthtoken(), params, new rx.Subscriber() {
            @Override
            public void onNext(Object data) {
                ResponseBody responseBody = (ResponseBody) data;
                parseResponse(responseBody);
            }

            @Override
            public void onCompleted() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                mProgressDialog.dismiss();
                Logger.e(e.toString());
            }

            public void parseResponse(ResponseBody responseBody) {
                try {
                    String responseStr = new String(responseBody.bytes());
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int error = jsonObject.getInt("error");
                    if (error == 0) {
                        Gson gson = new Gson();
                        eydPoi = gson.fromJson(responseStr, EydPoi.class);
                        eydCountText.setText(String.valueOf(eydPoi.getResult().size()));
                        if (eydPoi.getResult().size() > 0) {
                            eydOptions = new ArrayList<>();
                            for (EydPoi.ResultBean resultBean : eydPoi.getResult()) {
                                poiPosition = new LatLng(resultBean.getBLat(), resultBean.getBLon());
                                markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.playblack_icon_eyd_default);
                                markerOptions = new MarkerOptions().position(poiPosition).icon(markerIcon).title("d" + resultBean.getStationName());
                                eydOptions.add(markerOptions);
                            }
                            GuidanceHelper.showGuidance(PlayTrackActivity.this, pointerLayout, "playTrackGuidance", R.layout.vlayout_spotlight_scan);
                        } else {
                            eydOptions = new ArrayList<>();
                        }
                    } else {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }
        });
    }

    /**
     * Maps a heading in degrees to one of eight compass names. Exactly 0, 90, 180 and 270 give the
     * four cardinal names, and the open ranges between them give the diagonals. Example: 45 gives
     * north-east and 300 gives north-west; 360 or a negative value matches nothing and returns an
     * empty string.
     */
    private String directionName(int direct) {
        String directName = "";
        if (direct == 0) {
            directName = "正北";
        } else if (direct == 90) {
            directName = "正东";
        } else if (direct == 180) {
            directName = "正南";
        } else if (direct == 270) {
            directName = "正西";
        } else if (direct > 0 && direct < 90) {
            directName = "东北";
        } else if (direct > 90 && direct < 180) {
            directName = "东南";
        } else if (direct > 180 && direct < 270) {
            directName = "西南";
        } else if (direct > 270 && direct < 360) {
            directName = "西北";
        }
        return directName;
    }

    /**
     * Fills the info window's texts from the record at position, which is a record index, so
     * callers pass playIndex / 5. Returns early when there are no records or the index is
     * negative.
     */
    private void updateTrackInfo(int position) {
        if (trackInfos == null || trackInfos.size() == 0 || position < 0) {
            return;
        }
        RecentTrackResponseBean.ResultBean.InfoBean infoBean = trackInfos.get(position);
        if (infoBean != null) {
            String voltage = infoBean.getVoltage();
            // An empty or "0" voltage shows as --; any other value is shown as a percentage, so 85
            // becomes 85%.
            if (TextUtils.isEmpty(voltage) || "0".equals(voltage)) {
                voltage = "--";
            } else {
                voltage += "%";
            }
            powerText.setText("剩余电量:" + voltage);
            satelliteText.setText("卫星数:" + infoBean.getGpsSignal() + "颗");
            nameText.setText(currentName);
            countText.setText("[" + (position + 1) + "/" + trackInfos.size() + "]");
            // Records whose GPSFlag starts with 30 show their GPS time and a GPS label; others
            // show the receive time and a base-station label.
            if (infoBean.getGPSFlag().startsWith("30")) {
                timeText.setText("时间:" + infoBean.getGPSTime());
                gpsText.setText("定位:[GPS]");
            } else {
                timeText.setText("时间:" + infoBean.getRcvTime());
                gpsText.setText("定位:[基站]");
            }
            // The direction string is parsed as an integer for directionName, so 135 shows
            // south-east.
            speedText.setText("速度:" + infoBean.getSpeed() + "km/h[" + directionName(Integer.parseInt(infoBean.getDirect())) + "]");
            currentMileText.setText("当前里程:" + infoBean.getMileage() + "km");
            // Current mileage comes from the record, while the total comes from the reply's
            // summary.
            mileText.setText("里程:" + totalMileage + "km");
        }
    }

    /**
     * On first use, creates carMarker at position, centred, at z-index 7 and titled a so
     * onMarkerClick treats it as the car. Later calls only rotate it by the record's direction and
     * leave moving it to the caller. With a null position no marker is created and the current
     * field is returned.
     */
    private Marker updateCarMarker(LatLng position, RecentTrackResponseBean.ResultBean.InfoBean info) {
        if (carMarker == null) {
            try {
                Bitmap locationMarker = BitmapFactory.decodeResource(getResources(), R.drawable.map_locaiton_car);
                Bitmap newLocationMarker = Bitmap.createBitmap(locationMarker, 0, 0, locationMarker.getWidth(), locationMarker.getHeight(), null, false);
                if (position != null) {
                    BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(newLocationMarker);
                    MarkerOptions options = new MarkerOptions().position(position)
                            .icon(icon)
                            .anchor(0.5f, 0.5f)
                            .zIndex(7).draggable(true)
                            .title("a");
                    carMarker = (Marker) mBaiduMap.addOverlay(options);
                    // The heading is negated before setRotate. A direction that does not parse as
                    // a float throws NumberFormatException, which is caught in this creation
                    // branch only.
                    carMarker.setRotate(-Float.parseFloat(info.getDirect()));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            carMarker.setRotate(-Float.parseFloat(info.getDirect()));
        }
        return carMarker;
    }

    /**
     * Builds, but does not start, an animator that steps playIndex from startIndex + 1 to the last
     * point at speed ms per record, moving the car, info window and progress knob at each new
     * index. It returns without building one when there is no track, so callers that start it need
     * a loaded track.
     */
    private void setupPlayAnimator(int startIndex) {
        if (trackPoints == null || trackPoints.size() <= 0 || trackInfos == null || trackInfos.size() <= 0) {
            return;
        }
        if (progressButtonWidth == 0) {
            progressButtonWidth = progressButton.getRight() - progressButton.getLeft();
            progressLeft = belowProgress.getLeft();
            progressRight = belowProgress.getRight();
        }
        // The car is placed at startIndex before clamping and rotated by the first record's
        // heading; the first animator frame sets the heading of the record being shown.
        updateCarMarker(trackPoints.get(startIndex), trackInfos.get(0));
        // Clamping to the second-last point leaves at least one step to animate: with 11 points, a
        // startIndex of 10 becomes 9, so the animator runs from 10 to 10.
        if (startIndex >= trackPoints.size() - 1) {
            startIndex = trackPoints.size() - 2;
        }

        playAnimator = new ValueAnimator();
        playAnimator = ValueAnimator.ofInt(startIndex + 1, trackPoints.size() - 1);
        playAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The first frame removes the static route car, so it disappears as soon as the
                // moving car takes over.
                if (routeCarMarker != null) {
                    routeCarMarker.remove();
                    routeCarMarker = null;
                }
                int newIndex = (Integer) animation.getAnimatedValue();
                if (trackPoints != null && trackPoints.size() > 0 && newIndex < trackPoints.size()) {
                    playIndex = newIndex;
                    if (lastPlayIndex != playIndex) {
                        lastPlayIndex = playIndex;
                        // playIndex counts interpolated points, so the record index is playIndex
                        // / 5 in integer division. With 3 records there are 11 points: indices 0
                        // to 4 map to record 0, 5 to 9 to record 1 and 10 to record 2.
                        carMarker = updateCarMarker(trackPoints.get(playIndex), trackInfos.get(Math.round(playIndex / 5)));
                        carMarker.setPosition(trackPoints.get(playIndex));
                        updateTrackInfo(Math.round(playIndex / 5));
                        InfoWindow infoWindow = new InfoWindow(infoWindowView, trackPoints.get(playIndex), -30);
                        if (infoWindowVisible) {
                            mBaiduMap.showInfoWindow(infoWindow);
                        }
                        // The knob offset is the fraction of points passed times the track width:
                        // playIndex 5 of 11 points on a 300 px track gives 5 / 11 × 300 = 136 px.
                        int progress = (int) (((float) playIndex / trackPoints.size()) * (progressRight - progressLeft));
                        progressButton.layout(progress, progressButton.getTop(), progressButtonWidth + progress, progressButton.getBottom());
                        progressBar.layout(progressLeft, progressBar.getTop(), progress + progressLeft, progressBar.getBottom());
                        // Reaching the last point ends the run: playIndex rewinds to 0, the button
                        // shows paused, pendingResume is set for the next play press, and the knob
                        // is centred on the right end of the track.
                        if (playIndex == trackPoints.size() - 1) {
                            playIndex = 0;
                            playing = false;
                            pendingResume = true;
                            playButton.setBackgroundResource(R.drawable.replay_status_pause_btn);
                            progressButton.layout(progressRight - progressButtonWidth / 2, progressButton.getTop(), progressRight + progressButtonWidth / 2, progressButton.getBottom());
                            progressBar.layout(progressLeft, progressBar.getTop(), progressRight, progressBar.getBottom());

                        }
                    }
                }
            }
        });
        // The duration counts the steps left at speed / 5 ms per interpolated step. Starting at 0
        // with 11 points at 1X, 10 steps take 10 × 1000 / 5 = 2000 ms, which is 1000 ms per
        // record.
        int indexCount = trackPoints.size() - 1 - startIndex;
        int duration = indexCount * speed / 5;
        playAnimator.setDuration(duration);
        playAnimator.setInterpolator(new LinearInterpolator());
        playAnimator.setStartDelay(10);
        // Only the first animator built in this activity zooms to the start point, at level 16.
        if (needsInitialZoom) {
            needsInitialZoom = false;
            MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLngZoom(trackPoints.get(0), 16);
            mBaiduMap.animateMapStatus(mapStatus);
        }
    }

    /**
     * Seeks on the progress strip. Touch down cancels playback, moves to the touched x, removes
     * the route car and returns true, so the strip also gets the move and up events. Moves keep
     * seeking; lifting the finger refreshes the info window for the final index and restarts
     * playback from there if it was on.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (progressButtonWidth == 0) {
            progressButtonWidth = progressButton.getRight() - progressButton.getLeft();
            progressLeft = belowProgress.getLeft();
            progressRight = belowProgress.getRight();
        }
        // The x value is relative to progressLayout, the view this listener is attached to.
        touchX = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (playAnimator != null) {
                    playAnimator.cancel();
                }
                seekToPosition(touchX);
                if (routeCarMarker != null) {
                    routeCarMarker.remove();
                    routeCarMarker = null;
                }
                return true;
            case MotionEvent.ACTION_UP:
                seekToPosition(touchX);
                updateTrackInfo(Math.round(playIndex / 5));
                InfoWindow infoWindow = new InfoWindow(infoWindowView, trackPoints.get(playIndex), -30);
                if (infoWindowVisible) {
                    mBaiduMap.showInfoWindow(infoWindow);
                }
                if (playing) {
                    // A new animator is needed because the old one was cancelled on touch down and
                    // was built for another start index.
                    setupPlayAnimator(playIndex);
                    playAnimator.start();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                seekToPosition(touchX);
                break;
            default:
                break;

        }
        return false;
    }


    /**
     * Sets playIndex from progressBar's current filled width as a fraction of the track width,
     * scaled to the number of points: a 150 px fill on a 300 px track with 11 points gives (int)
     * 5.5 = 5, clamped to the last index. A touch inside the track moves the knob and car to that
     * index; a touch outside pins them to the first or last point.
     */
    private void seekToPosition(int progress) {
        playIndex = (int) ((float) (progressBar.getRight() - progressBar.getLeft()) / (progressRight - progressLeft) * trackPoints.size());
        if (playIndex >= trackPoints.size()) {
            playIndex = trackPoints.size() - 1;
        }
        if (progress > progressLeft && progress < progressRight) {
            progressButton.layout(progress, progressButton.getTop(), progressButtonWidth + progress, progressButton.getBottom());
            progressBar.layout(progressLeft, progressBar.getTop(), progressLeft + progress, progressBar.getBottom());
            carMarker = updateCarMarker(trackPoints.get(playIndex), trackInfos.get(Math.round(playIndex / 5)));
            carMarker.setPosition(trackPoints.get(playIndex));
            CoordinateUtil.moveMapTo(trackPoints.get(playIndex), mBaiduMap);
            updateTrackInfo(Math.round(playIndex / 5));
            InfoWindow infoWindow = new InfoWindow(infoWindowView, trackPoints.get(playIndex), -30);
            if (infoWindowVisible) {
                mBaiduMap.showInfoWindow(infoWindow);
            }
        } else {
            // Left of the track, the knob is centred on the left end and the car goes to the first
            // point; playIndex keeps the value computed above.
            if (progress < progressLeft) {
                progressButton.layout(progressLeft - progressButtonWidth / 2, progressButton.getTop(), progressLeft + progressButtonWidth / 2, progressButton.getBottom());
                progressBar.layout(progressLeft, progressBar.getTop(), progressLeft, progressBar.getBottom());
                carMarker = updateCarMarker(trackPoints.get(0), trackInfos.get(0));
                carMarker.setPosition(trackPoints.get(0));
                CoordinateUtil.moveMapTo(trackPoints.get(0), mBaiduMap);
            }
            // Right of the track, the car goes to the last point, and playback is put in the same
            // finished state as at the end of a run, with pendingResume set.
            if (progress > progressRight) {
                progressButton.layout(progressRight - progressButtonWidth / 2, progressButton.getTop(), progressRight + progressButtonWidth / 2, progressButton.getBottom());
                progressBar.layout(progressLeft, progressBar.getTop(), progressRight, progressBar.getBottom());
                carMarker = updateCarMarker(trackPoints.get(trackPoints.size() - 1), trackInfos.get(trackInfos.size() - 1));
                carMarker.setPosition(trackPoints.get(trackPoints.size() - 1));
                CoordinateUtil.moveMapTo(trackPoints.get(trackPoints.size() - 1), mBaiduMap);
                playIndex = 0;
                playing = false;
                playButton.setBackgroundResource(R.drawable.replay_status_pause_btn);
                pendingResume = true;

            }
        }
    }

    /**
     * Hides the tip and restores any selected marker. Tapping the same marker again just deselects
     * it. A new stay, alarm or POI marker gets its selected icon and shows its title text in the
     * tip, while the car marker toggles the info window. Returns true.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        tipLayout.setVisibility(View.INVISIBLE);
        // 标题首字母为标记类型: a 车辆, b 停留点, c 报警点, d POI点
        String allMarkerTitle = marker.getTitle();
        String type = allMarkerTitle.substring(0, 1);
        String markerTitle = allMarkerTitle.substring(1);

        if (selectedMarker != null) {
            restoreSelectedMarkerIcon();
        }
        // Tapping the selected marker again only gets the icon restore above, which acts as a
        // deselect.
        if (selectedMarker == marker) {
            selectedMarker = null;
        } else {
            customTimeLayout.setVisibility(View.GONE);
            switch (type) {
                case "b":
                    showTip(markerTitle);
                    BitmapDescriptor bitmapDescriptor2 = BitmapDescriptorFactory.fromResource(R.drawable.playblack_icon_park_selected);
                    marker.setIcon(bitmapDescriptor2);
                    selectedMarker = marker;
                    selectedType = "b";
                    break;
                case "c":
                    showTip(markerTitle);
                    BitmapDescriptor bitmapDescriptor3 = BitmapDescriptorFactory.fromResource(R.drawable.playblack_icon_alarm_selected);
                    marker.setIcon(bitmapDescriptor3);
                    selectedMarker = marker;
                    selectedType = "c";
                    break;
                case "d":
                    showTip(markerTitle);
                    BitmapDescriptor bitmapDescriptor4 = BitmapDescriptorFactory.fromResource(R.drawable.playblack_icon_eyd_selected);
                    marker.setIcon(bitmapDescriptor4);
                    selectedMarker = marker;
                    selectedType = "d";
                    break;
                case "a":
                    if (infoWindowVisible) {
                        mBaiduMap.hideInfoWindow();
                    } else {
                        // Reopens the window at the current playback point, which may differ from
                        // where it was hidden.
                        InfoWindow infoWindow = new InfoWindow(infoWindowView, trackPoints.get(playIndex), -30);
                        mBaiduMap.showInfoWindow(infoWindow);
                    }
                    infoWindowVisible = !infoWindowVisible;
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Puts the default icon back on selectedMarker according to selectedType; the car type a has
     * no icon swap, and neither field is cleared here.
     */
    private void restoreSelectedMarkerIcon() {
        if (selectedMarker != null) {
            BitmapDescriptor bitmapDescriptor1 = null;
            switch (selectedType) {
                case "b":
                    bitmapDescriptor1 = BitmapDescriptorFactory.fromResource(R.drawable.playblack_icon_park_default);
                    selectedMarker.setIcon(bitmapDescriptor1);
                    break;
                case "c":
                    bitmapDescriptor1 = BitmapDescriptorFactory.fromResource(R.drawable.playblack_icon_alarm_default);
                    selectedMarker.setIcon(bitmapDescriptor1);
                    break;
                case "d":
                    bitmapDescriptor1 = BitmapDescriptorFactory.fromResource(R.drawable.playblack_icon_eyd_default);
                    selectedMarker.setIcon(bitmapDescriptor1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called at the start of getRealTimeRange and getRecentTrack. It zeroes the three counts,
     * turns off the layer buttons and nulls their options, then rewinds playback to index 0 in the
     * paused state with the knob and filled bar at the left. It does not cancel the animator; the
     * tab, picker and event handlers do that before calling.
     */
    private void resetPlaybackState() {
        parkCountText.setText("0");
        eydCountText.setText("0");
        alarmCountText.setText("0");
        parkLayout.setSelected(false);
        eydLayout.setSelected(false);
        alarmLayout.setSelected(false);
        parkOptions = null;
        eydOptions = null;
        alarmOptions = null;
        // Geometry is measured here as well, since this can run before any playback or touch has
        // measured it.
        if (progressButtonWidth == 0) {
            progressButtonWidth = progressButton.getRight() - progressButton.getLeft();
            progressLeft = belowProgress.getLeft();
            progressRight = belowProgress.getRight();
        }
        playIndex = 0;
        playing = false;
        playButton.setBackgroundResource(R.drawable.replay_status_pause_btn);
        progressButton.layout(0, progressButton.getTop(), progressButtonWidth, progressButton.getBottom());
        progressBar.layout(progressLeft, progressBar.getTop(), progressLeft, progressBar.getBottom());
    }
}
