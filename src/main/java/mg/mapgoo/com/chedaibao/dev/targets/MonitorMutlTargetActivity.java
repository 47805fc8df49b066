/*
 * Shows every monitored target as a marker on a Baidu map and the selected target's details in a
 * sliding drawer, and refreshes positions on a timer. onCreate builds the TrackPresenter and reads
 * the refresh interval. Each onResume restarts the one-second countdown and, when needReload is
 * set, checks the saved targets and calls trackPresenter.focusObject. The target list comes back
 * through showAllMark, which rebuilds the markers, each titled with its index in objectList.
 * Marker clicks and the left and right arrows move the selection through currentMarker,
 * selectedIndex and selectedObject, then call showInfoDialog.
 */
package mg.mapgoo.com.chedaibao.dev.targets;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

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
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.MessageDialog;
import com.mapgoo.widget.MultiDirectionSlidingDrawer;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;
import mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivity;
import mg.mapgoo.com.chedaibao.dev.targets.map.TrackPresenter;
import mg.mapgoo.com.chedaibao.dev.targets.view.MapMarkView;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.pub.favorite.MonitorDao;
import mg.mapgoo.com.chedaibao.utils.CoordinateUtil;
import mg.mapgoo.com.chedaibao.utils.PreferenceUtils;
import mg.mapgoo.com.chedaibao.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MonitorMutlTargetActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener, MapMarkView {

    private MapView mapView;
    private TextView carNameTv;
    private TextView carStateTv;
    private TextView carSpeedTv;
    private TextView carStayTimeTv;
    private TextView carLocationStyleTv;
    private MultiDirectionSlidingDrawer drawer;
    /**
     * Targets from the last showAllMark call; a marker's title is the index of its target here.
     */
    private List<WeekInstallBean.ObjectData> objectList;
    private ImageView switchRightIv, switchLeftIv;
    /**
     * Markers now on the map, in the same order as markerOptionsList; the arrow buttons step
     * through this list.
     */
    private List<Overlay> overlays;
    private LatLng currentLatLng;
    private OverlayOptions markerOptions;
    private BitmapDescriptor markerIcon;
    private OverlayManager overlayManager;
    private TextView refreshTimeTv;
    private TextView carGpsTimeTv;
    private TextView carRecvTimeTv;
    private TextView gpsNumTv;
    private ImageView gsmIv;
    private ImageView powerIv;
    private TrackPresenter trackPresenter;
    private WeekInstallBean.ObjectData selectedObject;
    private TextView dayMileageTv;
    private TextView mileageTv;
    private ImageView locationServerBtn, quanjingBtn;
    private Marker nextMarker;
    /**
     * Index into objectList of the selected target; the timer reloads it and the panorama button
     * opens it.
     */
    private int selectedIndex;
    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    /**
     * Starts true so the first onResume loads the targets; set again before opening
     * NewMonitorActivity so returning reloads the list.
     */
    private boolean needReload = true;
    /**
     * True only while a timer-driven reload is in flight; showAllMark then re-adds markers without
     * reopening the drawer, rebuilding the overlay manager or zooming.
     */
    private boolean autoRefreshing = false;
    /**
     * The highlighted marker, drawn with the selected icon at z-index 100 while the others sit at
     * 0.
     */
    private Marker currentMarker = null;
    private List<OverlayOptions> markerOptionsList = new ArrayList();
    /**
     * The options of the marker built for the selected target, kept so its position in
     * markerOptionsList can find the matching overlay.
     */
    private OverlayOptions selectedMarkerOptions = null;

    /**
     * Looks up the map and the drawer's views and routes the arrow, panorama and location-service
     * buttons to onClick.
     */
    @Override
    protected void initView() {
        initMap();
        carNameTv = (TextView) findViewById(R.id.tv_car_name);
        carStateTv = (TextView) findViewById(R.id.tv_car_state);
        carSpeedTv = (TextView) findViewById(R.id.tv_car_speed);
        carStayTimeTv = (TextView) findViewById(R.id.tv_car_stay_time);
        carLocationStyleTv = (TextView) findViewById(R.id.tv_car_location_stytle);
        dayMileageTv = (TextView) findViewById(R.id.tv_car_today);
        mileageTv = (TextView) findViewById(R.id.tv_car_phone);
        carGpsTimeTv = (TextView) findViewById(R.id.tv_car_gpstime);
        carRecvTimeTv = (TextView) findViewById(R.id.tv_car_recetime);

        gpsNumTv = (TextView) findViewById(R.id.gpsNumTv);
        gsmIv = (ImageView) findViewById(R.id.iv_gsm);
        powerIv = (ImageView) findViewById(R.id.iv_power);
        locationServerBtn = (ImageView) findViewById(R.id.location_server_btn);
        quanjingBtn = (ImageView) findViewById(R.id.quanjing_btn);
        drawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
        locationServerBtn.setOnClickListener(this);
        quanjingBtn.setOnClickListener(this);
        refreshTimeTv = (TextView) findViewById(R.id.tv_shuaixintime);

        switchLeftIv = (ImageView) findViewById(R.id.iv_switch_left);
        switchRightIv = (ImageView) findViewById(R.id.iv_switch_right);
        switchRightIv.setOnClickListener(this);
        switchLeftIv.setOnClickListener(this);
    }

    /**
     * The right menu is registered with a drawable id, which is why onMenuClick switches on
     * R.drawable.nav_map_list_icon.
     */
    @Override
    protected void initData() {
        initActionBarTitle("多目标监控", true);
        actionBar.setRightMenu(R.drawable.nav_map_list_icon, R.drawable.nav_map_list_icon);
    }

    @Override
    public void onMenuClick(int menuId) {
        super.onMenuClick(menuId);
        switch (menuId) {
            case R.drawable.nav_map_list_icon:
                startActivity(NewMonitorActivity.class);
                // Marks the list stale so onResume reloads it after the user returns from editing
                // targets.
                needReload = true;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        BitmapDescriptor nextDescriptor;
        switch (v.getId()) {
            case R.id.iv_switch_left:
                // indexOf gives -1 when currentMarker is null or is not among the current
                // overlays; -1 fails the > 0 test, so the step wraps to the last marker.
                int markerPos = overlays.indexOf(currentMarker);
                if (markerPos > 0) {
                    // With three markers and the current one at 1, this picks 0; from 0 the else
                    // branch wraps to 2.
                    nextMarker = (Marker) overlays.get(markerPos - 1);
                } else {
                    nextMarker = (Marker) overlays.get(overlays.size() - 1);
                }
                //恢复之前的marker
                BitmapDescriptor currentDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_location_normal);
                if (currentMarker != null) {
                    currentMarker.setIcon(currentDescriptor);
                    currentMarker.setZIndex(0);
                }
                //设置新的marker
                nextDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_locaiton_selected);
                nextMarker.setIcon(nextDescriptor);
                nextMarker.setZIndex(100);
                //重新赋值
                currentMarker = nextMarker;
                // The title holds the objectList index as text, so with markers titled "0" and "2"
                // the second marker still maps back to target 2.
                selectedIndex = Integer.parseInt(currentMarker.getTitle());
                selectedObject = objectList.get(selectedIndex);
                showInfoDialog(selectedObject);
                // Coordinates come from the GPS fields when the GPS flag starts with "30",
                // otherwise from getBsLat/getBsLon; the same rule is used in refreshInfoWindow and
                // showAllMark.
                if (selectedObject.getGpsFlag().startsWith("30")) {
                    currentLatLng = CoordinateUtil.parseLatLng(selectedObject.getGpsLat(), selectedObject.getGpsLon());
                } else {
                    currentLatLng = CoordinateUtil.parseLatLng(selectedObject.getBsLat(), selectedObject.getBsLon());
                }
                // parseLatLng can give null, and then the map is not moved.
                if (currentLatLng != null) {
                    CoordinateUtil.moveMapTo(currentLatLng, mBaiduMap);
                }
                if (!drawer.expanded) {
                    drawer.animateOpen();
                }
                break;
            case R.id.iv_switch_right:
                markerPos = overlays.indexOf(currentMarker);
                // From -1 this test passes and picks index 0; from the last index, for example 2
                // of 3, it wraps to 0.
                if (markerPos != overlays.size() - 1) {
                    nextMarker = (Marker) overlays.get(markerPos + 1);
                } else {
                    nextMarker = (Marker) overlays.get(0);
                }
                //恢复之前的marker
                currentDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_location_normal);
                if (currentMarker != null) {
                    currentMarker.setIcon(currentDescriptor);
                    currentMarker.setZIndex(0);
                }
                //设置新的marker
                nextDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_locaiton_selected);
                nextMarker.setIcon(nextDescriptor);
                nextMarker.setZIndex(100);
                //重新赋值
                currentMarker = nextMarker;
                selectedIndex = Integer.parseInt(currentMarker.getTitle());
                selectedObject = objectList.get(selectedIndex);
                showInfoDialog(selectedObject);
                if (selectedObject.getGpsFlag().startsWith("30")) {
                    currentLatLng = CoordinateUtil.parseLatLng(selectedObject.getGpsLat(), selectedObject.getGpsLon());
                } else {
                    currentLatLng = CoordinateUtil.parseLatLng(selectedObject.getBsLat(), selectedObject.getBsLon());
                }
                if (currentLatLng != null) {
                    CoordinateUtil.moveMapTo(currentLatLng, mBaiduMap);
                }
                if (!drawer.expanded) {
                    drawer.animateOpen();
                }
                break;
            case R.id.quanjing_btn:
                // Uses selectedIndex rather than selectedObject; both are set together by the
                // arrows, marker clicks and showAllMark.
                startPanoNavigation(objectList.get(selectedIndex));
                break;
            case R.id.location_server_btn:
                Intent locationServiceIntent = new Intent(this, LocationServiceActivity.class);
                // Passes the selected target's id under "objectid" to the location-service screen.
                locationServiceIntent.putExtra("objectid", selectedObject.getObjectId());
                startActivity(locationServiceIntent);
                break;
        }
    }

    /**
     * Sets the starting zoom to 15, hides the built-in zoom buttons and sends marker taps to this
     * activity's onMarkerClick.
     */
    public void initMap() {
        mapView = (MapView) findViewById(R.id.baidumap);

        mBaiduMap = mapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        mBaiduMap.setMapStatus(msu);

        mapView.showZoomControls(false);

        mBaiduMap.setOnMarkerClickListener(this);

        //处理缩放控件
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens the drawer with animation only when it is collapsed, so repeated calls do not replay
     * the animation.
     */
    public void setDrawerOpen() {
        if (!drawer.expanded) {
            drawer.animateOpen();
        }
    }

    /**
     * Counts the targets saved for the logged-in user; with none it shows a dialog offering to add
     * some and returns false at once, without waiting for the user's choice.
     */
    private boolean hasMonitorTargets() {
        if (MonitorDao.getInstance().queryByUser(UserManager.getInstance().getUser().getUsername()).size() == 0) {
            new MessageDialog(this).setMessage("还没有监控目标，是否去添加")
                    .setPositiveButton("添加", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(NewMonitorActivity.class);
                            // Sets needReload so that onResume, after NewMonitorActivity closes,
                            // loads the targets that were just added.
                            needReload = true;
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is resumed and the countdown started on every resume.
        mapView.onResume();
        // Interval + 1 because the first tick decrements before displaying; with interval 15 the
        // label first reads 15 one second from now.
        countdown = refreshInterval + 1;
        // Posted on every resume; onPause removes it, so only one chain of ticks runs while the
        // screen is visible.
        handler.postDelayed(countdownTask, 1000);

        if (needReload) {
            // A user-driven load: showAllMark will open the drawer, rebuild the overlay manager
            // and zoom to fit all markers.
            autoRefreshing = false;
            needReload = false;
            if (hasMonitorTargets()) {
                // Focuses the target whose id came in the "objectid" extra, or 0 when the extra is
                // absent.
                trackPresenter.focusObject(getIntent().getIntExtra("objectid", 0));
            } else {
                // With no targets, an empty list keeps the timer from requesting anything and the
                // map and drawer are cleared.
                objectList = new ArrayList<>();
                mBaiduMap.clear();
                drawer.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops the countdown while the activity is not visible, so no reloads are requested in
        // the background.
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, matching the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Seconds between automatic reloads; overwritten in onCreate from the "refreshTime"
     * preference, with 15 as the default.
     */
    private int refreshInterval = 15;
    /**
     * Seconds left shown in refreshTimeTv; countdownTask decrements it and onResume resets it.
     */
    int countdown = 15;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate.
        setContentView(R.layout.activity_monitor_mutl_target);
        super.onCreate(savedInstanceState);
        // The presenter gets this activity as its MapMarkView together with the base class's
        // context and progress dialog.
        trackPresenter = new TrackPresenter(this, mContext, mProgressDialog);
        refreshInterval = PreferenceUtils.getInt("refreshTime", 15);
        // Starts at the stored interval; onResume replaces this with interval + 1 before the first
        // tick.
        countdown = refreshInterval;
        EventBus.getDefault().register(this);
    }

    /**
     * One-second tick. When 1 second is left, it requests new positions, but only if a target is
     * listed. At 0 it resets to interval + 1, so the next tick shows the full interval
     * again. With interval 15 the label runs 15..0 and the reload fires at 1.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (refreshTimeTv != null && countdown >= 0) {
                refreshTimeTv.setText(countdown + "s后刷新位置");
            }
            // A null objectList means no load has finished yet, so the reload step is skipped and
            // the count simply continues.
            if (countdown == 1 && objectList != null) {
                autoRefreshing = true;
                // An empty list sends no request, so selectedIndex is never read against an empty
                // list.
                if (objectList.size() > 0)
                    trackPresenter.focusObject(objectList.get(selectedIndex).getObjectId());
                handler.postDelayed(this, 1000);
            } else if (countdown <= 0) {
                countdown = refreshInterval + 1;
                // Removes any pending copy before posting again, so only one tick is queued after
                // the reset.
                handler.removeCallbacks(this);
                handler.postDelayed(this, 1000);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 显示车辆信息
     */
    @Override
    public void showInfoDialog(WeekInstallBean.ObjectData info) {
        // A null target leaves every field as it was.
        if (info != null) {
            // A NumberFormatException caught here, for example from a non-numeric mileage, skips
            // all the fields after it, and those views keep their earlier text.
            try {
                selectedObject = info;
                carNameTv.setText(info.getObjectName());
                // Runs after selectedObject is assigned, because refreshInfoWindow reads its
                // coordinates and name.
                refreshInfoWindow();
                // A non-blank alarm description takes the place of the stop state; the car state
                // is added in brackets in both cases.
                if (!TextUtils.isEmpty(info.getAlarmDesc().trim())) {
                    carStateTv.setText(String.format("%s%s%s", "状态", info.getAlarmDesc(), "[" + info.getCarstate() + "]"));
                } else {
                    carStateTv.setText(String.format("%s%s%s", "状态:", info.getIsstopState(), "[" + info.getCarstate() + "]"));
                }
                carSpeedTv.setText(String.format(getString(R.string.pop_speed), info.getSpeed()));

                // Mileage is parsed as a double and formatted by formatDecimal, then "Km" is
                // appended; when it is empty the view keeps its previous text.
                if (!TimeUtil.isEmpty(info.getMileage())) {
                    String mileage = CoordinateUtil.formatDecimal(Double.valueOf(Double.parseDouble(info.getMileage())));
                    mileageTv.setText(String.format(getString(R.string.pop_phone), mileage + "Km"));
                }
                if (!TimeUtil.isEmpty(info.getDayMileage())) {
                    String dayMilage = CoordinateUtil.formatDecimal(Double.valueOf(Double.parseDouble(info.getDayMileage())));
                    dayMileageTv.setText(String.format(getString(R.string.pop_today), dayMilage + "Km"));
                }
                // An MDT type status of 1 hides the run or stop duration; any other value shows
                // it.
                if (info.getMDTTypeStatus() == 1) {
                    carStayTimeTv.setVisibility(View.GONE);
                } else {
                    carStayTimeTv.setVisibility(View.VISIBLE);
                    carStayTimeTv.setText(String.format(getString(R.string.pop_time), info.getRunOrStopDeffTime()));
                }

                gpsNumTv.setText(info.getMDTStatus().getGpsSignal());
                // The GPS satellite count is shown only for location type 0.
                if (info.getLocType() == 0) {
                    gpsNumTv.setVisibility(View.VISIBLE);
                } else {
                    gpsNumTv.setVisibility(View.GONE);
                }

                // Location type 0 shows [GPS] and 1 shows [基站]; any other value shows [WIFI].
                if (info.getLocType() == 0) {
                    carLocationStyleTv.setText(Html.fromHtml("<font color=#7A7A7A>" + getString(R.string.dw) + ":</font><font color=#7A7A7A>[GPS]</font>"));
                } else if (info.getLocType() == 1) {
                    carLocationStyleTv.setText(Html.fromHtml("<font color=#7A7A7A>" + getString(R.string.dw) + ":</font><font color=#7A7A7A>[基站]</font>"));
                } else {
                    carLocationStyleTv.setText(Html.fromHtml("<font color=#7A7A7A>" + getString(R.string.dw) + ":</font><font color=#7A7A7A>[WIFI]</font>"));
                }


                // An empty GPS time or receive time hides its row instead of showing blank text.
                if (TextUtils.isEmpty(info.getGpsTime())) {
                    carGpsTimeTv.setVisibility(View.GONE);
                } else {
                    String text = String.format("%s%s%s%s", TimeUtil.formatTime(info.getGpsTime()), " [", getString(R.string.dw), "]");
                    carGpsTimeTv.setVisibility(View.VISIBLE);
                    carGpsTimeTv.setText(text);
                }

                if (TextUtils.isEmpty(info.getRcvTime())) {
                    carRecvTimeTv.setVisibility(View.GONE);
                } else {
                    String text = String.format("%s%s%s%s", TimeUtil.formatTime(info.getRcvTime()), " [", getString(R.string.receive_time), "]");
                    carRecvTimeTv.setVisibility(View.VISIBLE);
                    carRecvTimeTv.setText(text);
                }


                //显示gsm信号强度等级
                int gsmLevel = 0;
                // A GSM signal that is not an integer falls back to level 0, and the rest of the
                // fields still update.
                try {
                    gsmLevel = Integer.parseInt(info.getMDTStatus().getGsmSignal());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The level picks the matching drawable level for the signal icon; the battery
                // icon below works the same way from the voltage.
                gsmIv.setImageLevel(gsmLevel);

                //显示电池电量等级
                int powerLevel = 0;
                try {
                    powerLevel = Integer.parseInt(info.getMDTStatus().getVoltage());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                powerIv.setVisibility(View.VISIBLE);
                powerIv.setImageLevel(powerLevel);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a bubble with the selected target's name above its position, chosen by the same
     * GPS-flag rule; when the coordinates do not parse, no bubble is shown.
     */
    private void refreshInfoWindow() {
        if (selectedObject.getGpsFlag().startsWith("30")) {
            currentLatLng = CoordinateUtil.parseLatLng(selectedObject.getGpsLat(), selectedObject.getGpsLon());
        } else {
            currentLatLng = CoordinateUtil.parseLatLng(selectedObject.getBsLat(), selectedObject.getBsLon());
        }
        if (currentLatLng != null) {

            TextView textView = new TextView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(layoutParams);
            textView.setText(selectedObject.getObjectName());
            textView.setBackgroundResource(R.drawable.popup_bg);
            textView.setTextColor(0xff1B82D2);
            // The y offset of -120 pixels lifts the bubble above the marker icon.
            InfoWindow mInfoWindow = new InfoWindow(textView, currentLatLng, -120);
            mBaiduMap.showInfoWindow(mInfoWindow);
        }
    }


    @Override
    public void showAllMark(List<WeekInstallBean.ObjectData> objectInfoList, final int selectedObjectId) {
        // With zero or one target there is nothing to step through, so both arrows are hidden.
        if (objectInfoList.size() <= 1) {
            switchRightIv.setVisibility(View.GONE);
            switchLeftIv.setVisibility(View.GONE);
        } else {
            switchRightIv.setVisibility(View.VISIBLE);
            switchLeftIv.setVisibility(View.VISIBLE);
        }
        objectList = objectInfoList;

        //清除图层
        mBaiduMap.clear();

        // A fresh list is needed because buildOptions returns this field, and the old list
        // belonged to the markers that were just cleared.
        markerOptionsList = new ArrayList<>();
        selectedMarkerOptions = null;
        if (objectInfoList.size() == 0) {
            drawer.setVisibility(View.GONE);
        } else {
            drawer.setVisibility(View.VISIBLE);
            // A timer reload leaves the drawer in whatever state the user left it.
            if (!autoRefreshing) {
                setDrawerOpen();
            }
            for (int i = 0; i < objectInfoList.size(); i++) {
                WeekInstallBean.ObjectData objectInfo = objectInfoList.get(i);

                // Only targets whose coordinates parse get a marker, so markerOptionsList can be
                // shorter than objectList; the title keeps the original index, so with targets
                // 0..2 and target 1 unparsed the markers are titled "0" and "2".
                if (objectInfo.getGpsFlag().startsWith("30")) {
                    currentLatLng = CoordinateUtil.parseLatLng(objectInfo.getGpsLat(), objectInfo.getGpsLon());
                } else {
                    currentLatLng = CoordinateUtil.parseLatLng(objectInfo.getBsLat(), objectInfo.getBsLon());
                }

                if (currentLatLng != null) {

                    // The target whose list index equals selectedObjectId is drawn selected; when
                    // none matches, selectedMarkerOptions stays null and currentMarker is left
                    // unchanged.
                    if (i == selectedObjectId) {
                        selectedIndex = i;
                        //添加覆盖物
                        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_locaiton_selected);

                        LatLng selectedLatLng = currentLatLng;
                        selectedObject = objectInfoList.get(i);

                        selectedMarkerOptions = new MarkerOptions().position(currentLatLng).icon(markerIcon).title(new Integer(i).toString());
                        markerOptionsList.add(selectedMarkerOptions);
                    } else {
                        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.car_location_normal);
                        markerOptions = new MarkerOptions().position(currentLatLng).icon(markerIcon).title(new Integer(i).toString());
                        markerOptionsList.add(markerOptions);
                    }
                }
            }

            if (!autoRefreshing) {
                // User-driven loads build a new overlay manager that draws the markers and zooms
                // to fit them all; its click handler reads the activity's fields, so it stays
                // correct after timer reloads.
                overlayManager = new OverlayManager(mBaiduMap) {
                    @Override
                    public boolean onPolylineClick(Polyline polyline) {
                        return false;
                    }

                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // A tap on the marker already selected does nothing; otherwise the old
                        // marker goes back to the normal icon at z-index 0 and the tapped one
                        // becomes current at 100.
                        if (marker != currentMarker) {
                            BitmapDescriptor currentDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.car_location_normal);
                            currentMarker.setIcon(currentDescriptor);

                            marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.car_locaiton_selected));
                            currentMarker.setZIndex(0);
                            currentMarker = marker;
                            currentMarker.setZIndex(100);

                            selectedIndex = Integer.parseInt(currentMarker.getTitle());
                            selectedObject = objectList.get(selectedIndex);
                            showInfoDialog(selectedObject);
                            if (!drawer.expanded) {
                                drawer.animateOpen();
                            }
                        }

                        // Returns true for every tap, including one on the selected marker.
                        return true;
                    }

                    @Override
                    public List<OverlayOptions> buildOptions() {
                        // Returns the field itself, so the manager draws exactly the options built
                        // above.
                        return markerOptionsList;
                    }
                };
                overlays = overlayManager.getOverlays();
                overlayManager.draw();
                overlayManager.zoomToFit();
            } else {
                // A timer reload adds the markers straight to the map, keeping the camera where
                // the user left it.
                overlays = mBaiduMap.addOverlays(markerOptionsList);
            }

            if (selectedMarkerOptions != null && selectedObject != null) {
                // Takes the marker built from the selected options in the added overlays and raises
                // it above the others.
                currentMarker = (Marker) overlays.get(markerOptionsList.indexOf(selectedMarkerOptions));
                currentMarker.setZIndex(100);
                showInfoDialog(selectedObject);
            }
        }
    }

    /***
     * 进入全景的界面
     */
    private void startPanoNavigation(WeekInstallBean.ObjectData info) {
        // Nothing happens for a null target or when its GPS lon or lat is empty.
        if (info != null) {
            if (!TimeUtil.isEmpty(info.getGpsLon()) && !TimeUtil.isEmpty(info.getGpsLat())) {
                Intent intent = new Intent(this, PanoNavigationActivity.class);
                intent.putExtra("vehiclenum", info.getObjectName());
                // Always uses the GPS fields, whatever the GPS flag says; parseDouble throws on
                // text that is not a number.
                intent.putExtra("mLat", Double.parseDouble(info.getGpsLat()));
                intent.putExtra("mLng", Double.parseDouble(info.getGpsLon()));
                startActivity(intent);
            }
        }
    }

    /**
     * Forwards map marker taps to the overlay manager built in showAllMark, which must exist by
     * the time a tap arrives.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        overlayManager.onMarkerClick(marker);
        return false;
    }


    /**
     * 事件监听，收到对应事件时关闭当前界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage e) {
        // Event type 2200 closes this screen; any other type is ignored.
        switch (e.getEventType()) {
            case 2200:
                finish();
                break;
        }
    }
}
