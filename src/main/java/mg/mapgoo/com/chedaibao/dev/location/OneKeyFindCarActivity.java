/*
 * Shows one vehicle's recent track, live status and optional tow-car link on a Baidu map, and
 * hands its position to external navigation apps. The initial object fetch (getObjectDatas type 1)
 * sets the main object and its start/stop times, then requests the recent track (getRecentTrack,
 * which draws through drawTrack) and the related objects (getRelativeMachine, which feeds
 * getObjectDatas type 2). A countdown Runnable started in onResume re-fetches the object with type
 * 4 about every 11 seconds, and each new track response clears and redraws the map. Fields such as
 * mObjectMain, trackPoints, trackLine, initialLoadDone and isInitialLoad are shared state between
 * these network callbacks and the click handlers.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import okhttp3.ResponseBody;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.mapgoo.chedaibaodscd.baidu.R;

import callback.ResponseCallback;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.MonitorBean;
import mg.mapgoo.com.chedaibao.dev.domain.RecentTrackResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.RelativeMachineResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;
import mg.mapgoo.com.chedaibao.dev.targets.PanoNavigationActivity;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.AppUtils;
import mg.mapgoo.com.chedaibao.utils.CacheHolder;
import mg.mapgoo.com.chedaibao.utils.CoordConverter;
import mg.mapgoo.com.chedaibao.utils.CoordinateUtil;
import mg.mapgoo.com.chedaibao.utils.Logger;
import mg.mapgoo.com.chedaibao.utils.PreferenceUtils;
import mg.mapgoo.com.chedaibao.utils.TimeUtil;

import org.json.JSONObject;

/**
 * Activity behind the find-car screen; click handling, the title-bar menu and the progress dialog
 * come from BaseActivity, and this class wires its own views in initView and initTitleBar.
 */
public class OneKeyFindCarActivity extends BaseActivity {

    /**
     * Holds the last intent built for the Baidu navigation deep link.
     */
    private Intent intent;
    /**
     * Track start time from the main object, sent as Stime by getRecentTrack; set on type 1 and
     * type 4 object fetches.
     */
    private String sTime;
    /**
     * Picker for switching to a related object, rebuilt on each menu tap.
     */
    private OptionsPickerView<String> objectPicker;
    /**
     * Names shown in the picker, in the same order as objectList, so the selected index maps back
     * to a name.
     */
    private ArrayList<String> objectNames;
    /**
     * Id of the object whose track is shown; starts from the "objectId" extra, where 0 means no id
     * was passed.
     */
    private int objectId;
    private User currentUser;
    private View rootView;

    //    Center
    private MapView mapView;
    /**
     * Marker at the tow car's position; only set together with trackLine.
     */
    private Marker positionMarker;
    private ImageView trafficIcon;
    private ImageView panoramaIcon;
    private ImageView googleMapIcon;
    private ImageView plainMapIcon;
    private ImageView map3dIcon;
    private ImageView naviIcon;
    private Button zoomOutButton;
    private Button zoomInButton;
    private ImageView towCarIcon;
    private ImageView mapControlIcon;
    private PopupWindow mapModePopup;
    private View mapModeView;
    private LinearLayout relativeMachineLayout;
    //    Bottom
    private TextView objectNameText;
    private TextView speedText;
    private TextView stayTimeText;
    private TextView mileageText;
    private TextView locationText;

    private WeekInstallBean.ObjectData mObjectMain;
    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    //轨迹刷新时间
    private int refreshPeriod = 10;//单位s
    /**
     * Counts down once per second in refreshRunnable; a refresh fires when it reaches 1.
     */
    private int countdown = refreshPeriod;//单位s
    /**
     * Popup offering Baidu, Gaode and track-history navigation choices.
     */
    private MapSelectPopup naviDialog;

    /**
     * True until onResume has applied a stored satellite-map preference once; onDestroy uses it to
     * decide whether to save "opengooglemap".
     */
    private boolean needGoogleMapRestore = true;
    /**
     * Line from the vehicle's last track point to the tow car; non-null means the tow-car overlay
     * is on.
     */
    private Polyline trackLine = null;
    /**
     * Phone position from the first location fix; Baidu navigation is refused while it is null.
     */
    private LatLng myLocation;
    /**
     * Navigation target, set to the last track point when the navigation popup opens.
     */
    private LatLng destination;
    /**
     * Current traffic-layer state, flipped on each tap of the traffic icon.
     */
    private boolean trafficEnabled = false;
    /**
     * Points of the last drawn track, oldest first; never left empty after a track response,
     * because a fallback point is added.
     */
    private List<LatLng> trackPoints;
    public LocationClient mLocationClient = null;
    /**
     * Receives the phone's own location fix; registered in initMap and unregistered in onDestroy.
     */
    public BDLocationListener myListener = new LocationReceiver();
    /**
     * Related objects with the main object at index 0; null until the type 2 fetch succeeds.
     */
    private List<WeekInstallBean.ObjectData> objectList;
    /**
     * Set after the first successful type 1 fetch; after that no request shows the progress
     * dialog, so periodic refreshes run silently.
     */
    private boolean initialLoadDone;
    /**
     * Stop time from the main object; when empty or earlier than sTime, getRecentTrack uses the
     * current time as the end of the track.
     */
    private String stopTime;
    /**
     * Drives the one-second countdown; onDestroy sets it to null so a late run of refreshRunnable
     * returns at once.
     */
    private Handler refreshHandler = new Handler();
    /**
     * True until the first track response is handled; the first response draws points with
     * drawPoint, later ones with addMarker.
     */
    private boolean isInitialLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inflated root is kept because the navigation popup is shown anchored to it.
        rootView = this.getLayoutInflater().inflate(R.layout.activity_one_key_find_car, null);
        setContentView(rootView);
        super.onCreate(savedInstanceState);

        // The user's name, password hash and auth token feed every request on this screen.
        currentUser = UserManager.getInstance().getUser();
        objectId = getIntent().getIntExtra("objectId", 0);
        // A missing extra gives 0, which is not treated as a real object id.
        if (objectId == 0){
                Toast.makeText(mContext, "该设备定位出错，请重新选择", Toast.LENGTH_SHORT).show();
                finish();
        }
        // Type 1 starts the load chain: object data, then track and related objects.
        getObjectDatas(String.valueOf(objectId),1);
        // Uses mBaiduMap and mLocationClient from initMap, so the map views must already be set up
        // here.
        startLocation();

        // Tick runs once per second. With countdown reset to 11 in onResume, ticks bring it to 10,
        // 9 and so on down to 1, where a type 4 fetch is sent (10 s after resume); the next tick
        // reaches 0 and resets it to 11, so later fetches come every 11 s.
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (refreshHandler == null) return;
                countdown--;
                // Only the main object is refreshed; the tow car and the related list are not
                // re-fetched here.
                if (1 == countdown) {
                    if (mObjectMain != null) {
                        getObjectDatas(String.valueOf(mObjectMain.getObjectId()),4);
                    }
                    refreshHandler.postDelayed(this, 1000);
                } else if (countdown <= 0) {
                    // Setting refreshPeriod + 1 rather than refreshPeriod keeps the reset tick
                    // itself inside the cycle.
                    countdown = refreshPeriod + 1;
                    // Removes any duplicate pending post of this Runnable before scheduling the
                    // next tick.
                    refreshHandler.removeCallbacks(this);
                    refreshHandler.postDelayed(this, 1000);
                } else {
                    refreshHandler.postDelayed(this, 1000);
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView must follow the activity lifecycle through onResume, onPause and onDestroy.
        mapView.onResume();
        // The stored satellite preference is applied only on the first resume; later resumes keep
        // whatever mode the user picked.
        if (PreferenceUtils.getBoolean("isShowGoogleMap", false) && needGoogleMapRestore) {
            needGoogleMapRestore = false;
            setMapMode(R.id.iv_googlemap);
        }
        // Each resume restarts the countdown, so the first refresh after a resume comes 10 seconds
        // later.
        countdown = refreshPeriod + 1;
        refreshHandler.postDelayed(refreshRunnable, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops the countdown while the screen is hidden, so no refresh requests are sent in the
        // background.
        refreshHandler.removeCallbacks(refreshRunnable);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A false flag means the satellite preference was restored on this screen, so the shared
        // map category is overwritten on exit.
        if (!needGoogleMapRestore) {
            PreferenceUtils.commitString("map_category", "opengooglemap");
        }
        // Stops the location client as well, in case no fix arrived to stop it earlier.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        mapView.onDestroy();
        // Dropping both references makes any tick that was still queued return without posting
        // again.
        refreshRunnable = null;
        refreshHandler = null;
    }

    private Runnable refreshRunnable;

    @Override
    protected void initView() {
        // The map and location client must exist before the views below use them.
        initMap();
        relativeMachineLayout = (LinearLayout) findViewById(R.id.rl_relative_machine);
        mileageText = (TextView) findViewById(R.id.tv_car_mileage);
        speedText = (TextView) findViewById(R.id.tv_car_speed);
        stayTimeText = (TextView) findViewById(R.id.tv_car_stay_time);
        objectNameText = (TextView) findViewById(R.id.objectName);
        locationText = (TextView) findViewById(R.id.location);

        mapControlIcon = (ImageView) findViewById(R.id.iv_mapControll);
        trafficIcon = (ImageView) findViewById(R.id.iv_lukuang);
        panoramaIcon = (ImageView) findViewById(R.id.iv_quanjing);
        towCarIcon = (ImageView) findViewById(R.id.iv_towcar);
        naviIcon = (ImageView) findViewById(R.id.iv_navi);
        zoomOutButton = (Button) findViewById(R.id.btn_suoxiao);
        zoomInButton = (Button) findViewById(R.id.btn_fangda);
        // The map-mode popup content is inflated once here and reused by every popup shown from
        // the mode icon.
        mapModeView = LayoutInflater.from(this).inflate(R.layout.pop_map_controllview, null);
        map3dIcon = (ImageView) mapModeView.findViewById(R.id.iv_3dmap);
        googleMapIcon = (ImageView) mapModeView.findViewById(R.id.iv_googlemap);
        plainMapIcon = (ImageView) mapModeView.findViewById(R.id.iv_pingmianmap);

        trafficIcon.setOnClickListener(this);
        panoramaIcon.setOnClickListener(this);
        towCarIcon.setOnClickListener(this);
        naviIcon.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        mapControlIcon.setOnClickListener(this);

        // The three mode icons use their own listener, because they live in the popup view and not
        // in the activity layout.
        map3dIcon.setOnClickListener(mapModeClickListener);
        googleMapIcon.setOnClickListener(mapModeClickListener);
        plainMapIcon.setOnClickListener(mapModeClickListener);
    }

    @Override
    protected void initTitleBar() {
        initActionBarTitle("一键找车",true);
        actionBar.addMenuIcon(R.drawable.switch_device_ic,R.drawable.switch_device_ic);
    }

    /**
     * Sets up the map at zoom 15 without compass or built-in zoom controls, and configures a
     * location client that is started later by startLocation.
     */
    public void initMap() {
        mapView = (MapView) findViewById(R.id.baidumap);
        mBaiduMap = mapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(false);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15);
        mBaiduMap.setMapStatus(mapStatusUpdate);
        /** 隐藏百度地图上的缩放按钮，使用自定义样式 */
        mapView.showZoomControls(false);
        // The map's built-in logo or zoom widget is expected as its second child; it is hidden
        // only when that child is an ImageView or ZoomControls.
        View v = mapView.getChildAt(1);
        if (v != null && (v instanceof ImageView || v instanceof ZoomControls)) {
            v.setVisibility(View.INVISIBLE);
        }

        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        // bd09ll matches the coordinates used on this Baidu map, so the fix can be used as a
        // LatLng directly.
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        // Requests a fix every 10000 ms, though LocationReceiver stops the client after the first
        // one.
        int span = 10000;
        option.setScanSpan(span);
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onMenuClick(int resId) {
        super.onMenuClick(resId);
        // Lets the user pick another object from objectList; if objectList is still null, because
        // the related-object fetch has not succeeded, only a toast is shown.
        if (resId == R.drawable.switch_device_ic){
            objectPicker = new OptionsPickerView<>(this);

            // 监听确定选择按钮
            objectPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    if (objectList != null) {
                        for (WeekInstallBean.ObjectData datas : objectList) {
                            // Matching is by name, so when two objects share a name the first one
                            // in objectList is used.
                            if (datas.getObjectName().equals(objectNames.get(options1))) {
                                // Picking the object already shown does nothing; otherwise the
                                // info panel is refilled and its track fetched.
                                if (objectId != datas.getObjectId()) {
                                    objectId = datas.getObjectId();
                                    mObjectMain = datas;
                                    fillContent(mObjectMain);
                                    getRecentTrack(String.valueOf(objectId));
                                }
                                break;
                            }
                        }
                    }
                }
            });
            // The names are rebuilt on each open so that index options1 lines up with the current
            // objectList order.
            objectNames = new ArrayList<>();
            if (objectList != null) {
                for (WeekInstallBean.ObjectData datas : objectList) {
                    objectNames.add(datas.getObjectName());
                }
                objectPicker.setPicker(objectNames);
                objectPicker.setCyclic(false);
                objectPicker.show();
            } else {
                Toast.makeText(mContext, "无关联设备", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_mapControll:
                // The popup is created lazily on first tap and then reused, spanning the full
                // screen width.
                if (mapModePopup == null) {
                    mapModePopup = new PopupWindow(mapModeView, getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                    mapModePopup.setAnimationStyle(R.style.mapPopview_anim);
                    mapModePopup.setFocusable(true);
                    // A non-null background lets the popup react to outside touches and dismiss
                    // itself.
                    mapModePopup.setBackgroundDrawable(getDrawable());
                    mapModePopup.setOutsideTouchable(true);
                }
                if (!mapModePopup.isShowing()) {
                    mapModePopup.showAsDropDown(v, 0, 0);
                }
                break;
            case R.id.iv_lukuang:
                // Toggles the traffic layer and swaps the icon to match the new state.
                trafficEnabled = !trafficEnabled;
                mBaiduMap.setTrafficEnabled(trafficEnabled);
                if (trafficEnabled) {
                    trafficIcon.setBackgroundResource(R.drawable.map_traffic_icon_selected);
                } else {
                    trafficIcon.setBackgroundResource(R.drawable.map_traffic_icon);
                }
                break;
            case R.id.iv_quanjing:
                // Panorama needs both coordinates; lat and lon go through
                // CoordinateUtil.parseLatLng before being passed as extras.
                if (mObjectMain != null && !TimeUtil.isEmpty(mObjectMain.getLon())
                        && !TimeUtil.isEmpty(mObjectMain.getLat())) {
                    Intent intent = new Intent(OneKeyFindCarActivity.this, PanoNavigationActivity.class);
                    intent.putExtra("vehiclenum", mObjectMain.getObjectName());
                    intent.putExtra("mLat", CoordinateUtil.parseLatLng(mObjectMain.getLat(), mObjectMain.getLon()).latitude);
                    intent.putExtra("mLng", CoordinateUtil.parseLatLng(mObjectMain.getLat(), mObjectMain.getLon()).longitude);
                    startActivity(intent);
                }
                break;
            case R.id.btn_fangda:
                zoomIn();
                break;
            case R.id.btn_suoxiao:
                zoomOut();
                break;
            case R.id.iv_navi:
                // Navigation needs at least one track point, because the destination is the last
                // one.
                if (trackPoints == null || trackPoints.size() == 0) {
                    return;
                }
                naviDialog = new MapSelectPopup(mContext);
                naviDialog.setAddress("导航到 位置:" + locationText.getText().toString());
                // The popup's option clicks come back to this onClick as the tv_novi_* cases.
                naviDialog.setOnClickListener(this);
                naviDialog.show(rootView);
                destination = trackPoints.get(trackPoints.size() - 1);
                break;
            case R.id.iv_towcar:
                // Acts as a toggle: with no tow line, the cached tow-car info is used to fetch its
                // position (type 3); with one, the line and marker are removed and the map moves
                // back to the first track point.
                if (trackLine == null) {
                    MonitorBean.InfoBean bean = getInfoBean();
                    if (bean != null) {
                        getObjectDatas(String.valueOf(bean.getObjectID()),3);
                    } else {
                        Toast.makeText(mContext, "你暂未绑定拖车", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    trackLine.remove();
                    positionMarker.remove();
                    trackLine = null;
                    CoordinateUtil.moveMapTo(trackPoints.get(0), mBaiduMap);
                }
                break;
            // Opens the Baidu map app with driving directions to destination, built as an intent
            // URI; a failure to parse or start it leads to a dialog offering to install the app.
            case R.id.tv_novi_baidu:
                if (myLocation == null) {
                    Toast.makeText(mContext, "定位失败，无法启动导航", Toast.LENGTH_SHORT).show();
                    return;
                }
                // destination is only set after the navigation popup has been opened from iv_navi.
                if (mObjectMain != null && destination != null) {
                    try {
                        intent = Intent.getIntent("intent://map/direction?destination=latlng:" + destination.latitude + ","
                                + destination.longitude + "|name:我的目的地&mode=driving&&src=wzzx#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确认",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        OpenClientUtil.getLatestBaiduMapApp(OneKeyFindCarActivity.this);
                                    }
                                });
                        builder.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    }
                } else {
                    Toast.makeText(mContext, "未知错误，请退出重新登陆", Toast.LENGTH_SHORT).show();
                }
                break;
            // Gaode navigation uses the main object's current coordinates, not the track end;
            // toGaode returns lat in index 0 and lon in index 1, and these are passed in the amap
            // URI.
            case R.id.tv_novi_gaode:
                if (AppUtils.isAppInstalled(mContext, "com.autonavi.minimap")) {
                    double[] positions = CoordConverter.toGaode(Double.valueOf(mObjectMain.getLat()), Double.valueOf(mObjectMain.getLon()));
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://navi?sourceApplication=wzzx"
                            + getString(R.string.app_name)
                            + "&poiname=target&lat=" + positions[0]
                            + "&lon=" + positions[1] + "&dev=0&style=2"));
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setPackage("com.autonavi.minimap");
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "手机尚未安装高德地图,无法唤起高德导航", Toast.LENGTH_SHORT).show();
                }
                break;
            // Opens the full track history of the current object; it is skipped when objectId is
            // 0.
            case R.id.tv_novi_trace:
                if (objectId != 0) {
                    Intent intent = new Intent(this, CarTrackActivity.class);
                    intent.putExtra("objectId", objectId);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Reads tow-car info cached as JSON under "track_car_info"; returns null when nothing is
     * cached, which callers report as no bound tow car.
     */
    public MonitorBean.InfoBean getInfoBean() {
        String jsonString = CacheHolder.getCache().getAsString("track_car_info");
        if (!TextUtils.isEmpty(jsonString)) {
            Gson gson = new Gson();
            MonitorBean.InfoBean bean = gson.fromJson(jsonString, MonitorBean.InfoBean.class);
            return bean;
        } else {
            return null;
        }
    }

    /**
     * Fills the bottom panel; a mileage value that fails to parse throws before the stay-time and
     * location lines are updated, so those keep their old text.
     */
    public void fillContent(WeekInstallBean.ObjectData infoBean) {
        if (infoBean != null) {
            try {
                objectNameText.setText(infoBean.getObjectName());
                speedText.setText(String.format(getString(R.string.pop_speed), infoBean.getSpeed()));
                // Mileage is shown only when present, formatted through
                // CoordinateUtil.formatDecimal and suffixed with "Km".
                if (!TimeUtil.isEmpty(infoBean.getMileage())) {
                    String mileageStr = CoordinateUtil.formatDecimal(Double.valueOf(Double.parseDouble(infoBean.getMileage())));
                    mileageText.setText(String.format(getString(R.string.pop_phone), mileageStr + "Km"));
                }
                // An MDTTypeStatus of 1 hides the stay time; any other value shows
                // getRunOrStopDeffTime.
                if (infoBean.getMDTTypeStatus() == 1) {
                    stayTimeText.setVisibility(View.GONE);
                } else {
                    stayTimeText.setVisibility(View.VISIBLE);
                    stayTimeText.setText(String.format(getString(R.string.pop_time), infoBean.getRunOrStopDeffTime()));
                }
                // A GPS flag starting with "30" selects the GPS address; any other flag falls back
                // to the LBS address.
                if (infoBean.getGpsFlag().startsWith("30")) {
                    locationText.setText("位置:" + infoBean.getGpsLocatinAddr());
                } else {
                    locationText.setText("位置:" + infoBean.getLbsLocatinAddr());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets all three mode icons to normal, then applies the chosen map type and tilt, highlights
     * its icon and saves the choice under "map_category".
     */
    private void setMapMode(int mode) {
        map3dIcon.setImageResource(R.drawable.main_map_mode_3d_normal);
        googleMapIcon.setImageResource(R.drawable.main_map_mode_satellite_normal);
        plainMapIcon.setImageResource(R.drawable.main_map_mode_plain_normal);
        switch (mode) {
            case R.id.iv_3dmap:
                // The map type is only changed when it differs, so repeating a mode just
                // re-applies the tilt.
                if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_NORMAL) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
                // 3D mode tilts the camera with overlook -40 and zooms to 18; the other two modes
                // reset overlook to 0 and keep the zoom.
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(mBaiduMap.getMapStatus())
                        .overlook(-40).zoom(18).build());
                mBaiduMap.animateMapStatus(mapStatusUpdate);

                map3dIcon.setImageResource(R.drawable.main_map_mode_3d_selected);
                PreferenceUtils.commitString("map_category", "3dmap");
                break;
            case R.id.iv_googlemap:
                if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_SATELLITE) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                }
                mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(mBaiduMap.getMapStatus()).overlook(0).build());
                mBaiduMap.animateMapStatus(mapStatusUpdate);
                googleMapIcon.setImageResource(R.drawable.main_map_mode_satellite_selected);
                PreferenceUtils.commitString("map_category", "googlemap");
                break;
            case R.id.iv_pingmianmap:
                if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_NORMAL) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
                mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(mBaiduMap.getMapStatus()).overlook(0).build());
                mBaiduMap.animateMapStatus(mapStatusUpdate);
                plainMapIcon.setImageResource(R.drawable.main_map_mode_plain_selected);
                PreferenceUtils.commitString("map_category", "pingmianmap");
                break;
        }
    }

    /**
     * Supplies a transparent oval as the popup background, so the popup draws nothing extra of its
     * own.
     */
    private Drawable getDrawable() {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return shapeDrawable;
    }

    /**
     * Each mode icon applies its mode and closes the popup; it relies on mapModePopup existing,
     * which holds because the icons are only visible inside it.
     */
    private View.OnClickListener mapModeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_googlemap:
                    setMapMode(R.id.iv_googlemap);
                    mapModePopup.dismiss();
                    break;
                case R.id.iv_pingmianmap:
                    setMapMode(R.id.iv_pingmianmap);
                    mapModePopup.dismiss();
                    break;
                case R.id.iv_3dmap:
                    setMapMode(R.id.iv_3dmap);
                    mapModePopup.dismiss();
                    break;
            }
        }
    };

    private void zoomOut() {
        // One level out from the current zoom; only the upper bound is checked in setZoom.
        float newZoom = mBaiduMap.getMapStatus().zoom - 1;
        setZoom(newZoom);
    }

    private void zoomIn() {
        float newZoom = mBaiduMap.getMapStatus().zoom + 1;
        setZoom(newZoom);
    }

    /**
     * Animates to level only while it is below the map's maximum; for example, at zoom 20 with a
     * maximum of 21, zoomIn asks for 21, which is not below 21, so a toast is shown instead.
     */
    private void setZoom(float level) {
        if (level < mBaiduMap.getMaxZoomLevel()) {
            try {
                MapStatusUpdate mapZoom = MapStatusUpdateFactory.zoomTo(level);
                mBaiduMap.animateMapStatus(mapZoom);
            } catch (NumberFormatException ne) {
                Toast.makeText(this, "请输入正确的缩放级别", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "不能再放大了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server for objects related to objectId; a successful, non-empty result string is
     * passed on as the id list of a type 2 fetch, which builds objectList.
     */
    public void getRelativeMachine(int objectId) {
        HashMap<String, String> mPostValues = new HashMap<>();
        mPostValues.put("objectid",String.valueOf(objectId));

        ApiClient.getInstance().postWithToken("/api/GetVehicleRelatedObjs", UserManager.getInstance().getUser().getAuthtoken(), mPostValues, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                parseBody((ResponseBody) result);
            }

            @Override
            public void onFinish() {
                // This request closes the progress dialog when it finishes, whatever the outcome.
                if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The dialog is shown only during the first load; refreshes after initialLoadDone
                // run without it.
                if (!initialLoadDone) {
                    mProgressDialog.setMessage("加载中");
                    if (!mProgressDialog.isShowing()) mProgressDialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                mProgressDialog.dismiss();
                Logger.e(e.toString());
            }

            public void parseBody(ResponseBody responseBody) {
                try {
                    String json = new String(responseBody.bytes());
                    Gson gson = new Gson();
                    RelativeMachineResponseBean bean = gson.fromJson(json, RelativeMachineResponseBean.class);
                    // An error code of 0 means success; any other code closes the dialog and shows
                    // a generic toast.
                    if (bean.getError() == 0) {
                        if (!TextUtils.isEmpty(bean.getResult())) {
                            getObjectDatas(bean.getResult(),2);
                        }
                    } else {
                        if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                        Toast.makeText(mContext, "加载发生错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    onError(e);
                }
            }
        });
    }

    /**
     *获取对象的实时数据
     * @param objectIds
     * @param requestType 1：获取车辆信息 2.关联对象
     *                    3：绑定拖车信息  4.：定时获取该车信息
     */
    public void getObjectDatas(String objectIds,final int requestType) {
        // One handler serves four uses, chosen by requestType, and all share the same parsing and
        // the final fillContent call.
        HashMap<String, String> mPostValues = new HashMap<>();
        mPostValues.put("objIds",objectIds);
        ApiClient.getInstance().postWithToken("api/GetObjectTracks", UserManager.getInstance().getUser().getAuthtoken(), mPostValues, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                parseBody((ResponseBody) result);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
                super.onStart();
                if (!initialLoadDone) {
                    mProgressDialog.setMessage("加载中");
                    if (!mProgressDialog.isShowing()) mProgressDialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                mProgressDialog.dismiss();
                Logger.e(e.toString());
                Toast.makeText(mContext, "请求异常", Toast.LENGTH_SHORT).show();
            }

            public void parseBody(ResponseBody responseBody) {
                try {
                    String json = new String(responseBody.bytes());
                    Gson gson = new Gson();
                    WeekInstallBean.ObjectDataResponseBean bean = gson.fromJson(json, WeekInstallBean.ObjectDataResponseBean.class);
                    if (bean.getError() == 0) {
                        // An empty or missing result ends parsing here, so the panel and map keep
                        // their previous state.
                        if(bean.getResult()==null||bean.getResult().size()==0) return;
                        // Related objects: the list becomes objectList with the current main
                        // object put at index 0, so the picker lists it first and mObjectMain is
                        // set to that same entry.
                        if (requestType == 2) {
                            objectList = bean.getResult();
                            objectList.add(0, mObjectMain);
                            mObjectMain = objectList.get(0);
                        } else if (requestType == 1) {
                            mObjectMain = bean.getResult().get(0);
                            sTime = mObjectMain.getStartTime();
                            stopTime = mObjectMain.getStopTime();
                            getRecentTrack(String.valueOf(objectId));
                            getRelativeMachine(objectId);
                            if (!initialLoadDone) {
                                initialLoadDone = true;
                            }
                        } else if (requestType == 4) {
                            mObjectMain = bean.getResult().get(0);
                            sTime = mObjectMain.getStartTime();
                            stopTime = mObjectMain.getStopTime();
                            getRecentTrack(String.valueOf(objectId));
                        } else {
                            if (trackPoints != null) {
                                List<LatLng> lineLatLngs = new ArrayList<>();
                                lineLatLngs.add(trackPoints.get(trackPoints.size() - 1));
                                lineLatLngs.add(CoordinateUtil.parseLatLng(bean.getResult().get(0).getLat(), bean.getResult().get(0).getLon()));
                                PolylineOptions trackLineOptions = new PolylineOptions().width(10).color(0xFF515EA9).points(lineLatLngs);
                                positionMarker = CoordinateUtil.addMarker(lineLatLngs.get(1), mBaiduMap, R.drawable.replay_gj_location_ic);
                                // 设置marker锚点
                                positionMarker.setAnchor(0.5f, 0.5f);
                                trackLine = (Polyline) mBaiduMap.addOverlay(trackLineOptions);
                            }
                            // The tow-car branch closes the dialog itself; the other branches
                            // leave it to the track request.
                            mProgressDialog.dismiss();
                        }
                        if (mObjectMain != null) {
                            fillContent(mObjectMain);
                        }
                    } else {
                        if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                        Toast.makeText(mContext, bean.getReason(), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    onError(e);
                }
            }
        });
    }

    /**
     * Current time in the same yyyy-MM-dd_HH:mm:ss pattern that isStartAfter parses, used as a
     * track end time.
     */
    private String currentTimeString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.US);
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * Returns true only when sTime is strictly later than stopTime; equal times give false.
     */
    private boolean isStartAfter(String sTime, String stopTime) {
        boolean isAfter = false;
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
        Calendar calendar_start = Calendar.getInstance();
        Calendar calendar_stop = Calendar.getInstance();
        try {
            Date date_start = format.parse(sTime);
            Date date_stop = format.parse(stopTime);
            calendar_start.setTime(date_start);
            calendar_stop.setTime(date_stop);
        } catch (ParseException e) {
        }
        int res = calendar_start.compareTo(calendar_stop);
        if (res > 0) {
            isAfter = true;
        }
        return isAfter;
    }

    /**
     * Requests the track between Stime and Etime and redraws the map; the map is cleared first, so
     * a tow-car line that was on is drawn again afterwards.
     */
    public void getRecentTrack(final String objectId) {
        String etime;
        HashMap<String, String> mPostValues = new HashMap<>();
        mPostValues.put("UserName", currentUser.getUsername());
        mPostValues.put("Pwd", currentUser.getMd5psw());
        mPostValues.put("ObjectID", objectId);
        // Chooses the track end: for example, a start at 10:00:00 and a stop at 09:30:00 on the
        // same day means the start is later, so Etime becomes the current time; with a stop after
        // the start, Etime is that stop time.
        if (TextUtils.isEmpty(stopTime) || isStartAfter(sTime, stopTime)) {
            etime = currentTimeString();
        } else {
            etime = stopTime;
        }

        mPostValues.put("Etime", etime);
        mPostValues.put("Stime", sTime);
        mPostValues.put("Zero", "0");
        mPostValues.put("resulttype", "1");
        ApiClient.getInstance().postWithToken("api/PlayBack2", currentUser.getAuthtoken(), mPostValues, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                parseBody((ResponseBody) result);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
                super.onStart();
                if (!initialLoadDone) {
                    mProgressDialog.setMessage("加载中");
                    mProgressDialog.show();
                }
            }
            @Override
            public void onError(Throwable e) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Logger.e(e.toString());
                Toast.makeText(mContext, "请求异常", Toast.LENGTH_SHORT).show();
            }
            public void parseBody(ResponseBody responseBody) {
                try {
                    // Clearing removes every overlay, including the tow line and marker, which is
                    // why a tow fetch is repeated below and in drawTrack when trackLine is set.
                    mBaiduMap.clear();
                    String json = new String(responseBody.bytes());
                    JSONObject object = new JSONObject(json);
                    int error = object.getInt("error");
                    if (error == 0) {
                        Gson gson = new Gson();
                        RecentTrackResponseBean trackResponseBean = gson.fromJson(json, RecentTrackResponseBean.class);
                        drawTrack(trackResponseBean.getResult().getInfo());
                    } else {
                        if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                        trackPoints = new ArrayList<>();
                        trackPoints.add(CoordinateUtil.parseLatLng(mObjectMain.getGpsLat(), mObjectMain.getLon()));
                        if (isInitialLoad) {
                            CoordinateUtil.drawPoint(trackPoints.get(trackPoints.size() - 1), mBaiduMap, R.drawable.map_location_end_icon);
                        } else {
                            CoordinateUtil.addMarker(trackPoints.get(trackPoints.size() - 1), mBaiduMap, R.drawable.map_location_end_icon);
                        }
                        // trackLine still refers to the line removed by clear(), so a non-null
                        // value means the tow overlay should be shown and is fetched again.
                        if (trackLine != null) {
                            MonitorBean.InfoBean bean = getInfoBean();
                            if (bean != null) {
                                getObjectDatas(String.valueOf(bean.getObjectID()),3);
                            } else {
                                Toast.makeText(mContext, "你暂未绑定拖车", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached for both success and failure, so only the first track response uses
                // drawPoint.
                isInitialLoad = false;
            }
        });
    }

    /**
     * Builds trackPoints from the track records and draws the start and end points plus an orange
     * line through them.
     */
    private void drawTrack(List<RecentTrackResponseBean.ResultBean.InfoBean> infoBeanList) {
        trackPoints = new ArrayList<>();
        if (infoBeanList != null) {
            for (RecentTrackResponseBean.ResultBean.InfoBean infoBean : infoBeanList) {
                trackPoints.add(CoordinateUtil.parseLatLng(infoBean.getLat(),
                        infoBean.getLon()));
            }
        }
        // With two or more points, the end is marked at the last point and the start at the first;
        // with zero or one point, the object's current position is added as the end point, so one
        // record becomes a two-point line and none becomes a single point.
        if (trackPoints.size() > 1) {
            CoordinateUtil.addMarker(trackPoints.get(trackPoints.size() - 1), mBaiduMap, R.drawable.map_location_end_icon);
            if (isInitialLoad) {
                CoordinateUtil.drawPoint(trackPoints.get(0), mBaiduMap, R.drawable.map_location_start_icon);
            } else {
                CoordinateUtil.addMarker(trackPoints.get(0), mBaiduMap, R.drawable.map_location_start_icon);
            }
        } else {
            trackPoints.add(CoordinateUtil.parseLatLng(mObjectMain.getGpsLat(), mObjectMain.getLon()));
            if (isInitialLoad) {
                CoordinateUtil.drawPoint(trackPoints.get(trackPoints.size() - 1), mBaiduMap, R.drawable.map_location_end_icon);
            } else {
                CoordinateUtil.addMarker(trackPoints.get(trackPoints.size() - 1), mBaiduMap, R.drawable.map_location_end_icon);
            }
        }
        //设置路线
        PolylineOptions polylineOptions = new PolylineOptions()
                .width(10)
                .color(0xFFFF7936)
                .points(trackPoints);
        mBaiduMap.addOverlay(polylineOptions);

        // The track is the last step of the initial chain, so the progress dialog is closed here.
        if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
        if (trackLine != null) {
            MonitorBean.InfoBean bean = getInfoBean();
            if (bean != null) {
                getObjectDatas(String.valueOf(bean.getObjectID()),3);
            } else {
                Toast.makeText(mContext, "你暂未绑定拖车", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stops updates and hides the my-location layer, so only one fix is kept.
     */
    private void stopLocation() {
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
    }

    private void startLocation() {
        mBaiduMap.setMyLocationEnabled(true);
        mLocationClient.start();
    }

    /**
     * Keeps the first non-null fix as myLocation and then stops location updates.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                myLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                stopLocation();
            }
        }
    }
}
