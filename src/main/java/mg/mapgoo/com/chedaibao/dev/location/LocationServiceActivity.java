/*
 * Shows one tracked vehicle on a Baidu map: a rotated car marker with a status info window, an
 * optional defense circle joined to the car by a line, and the phone's own position.
 * LocationPresenter answers through the LocationView callbacks. onObjectDataGeted stores the car
 * in the static mObjectMain and calls showCarInfo, which sets targetLatLng and requests a reverse
 * geocode that comes back in onLocationParseGeted. While the screen is resumed, a Handler
 * countdown reloads the car each cycle, and autoRefreshing hides the progress dialog for those
 * reloads. The followCar and followMe flags decide whether a new fix recenters the map.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.bigkoo.pickerview.OptionsPickerView;
import com.elvishew.xlog.XLog;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.MessageDialog;
import com.permission.helper.PermissionRequest;
import com.permission.helper.callback.PermissionCallbacks;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.base.BrowserActivity;
import mg.mapgoo.com.chedaibao.dev.domain.CarInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.LocationGetDoublePointResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.ViewStatus;
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;
import mg.mapgoo.com.chedaibao.dev.login.LoginActivity;
import mg.mapgoo.com.chedaibao.dev.main.monitor.DeviceAssignActivity;
import mg.mapgoo.com.chedaibao.dev.mainten.VerifyInfoActivity;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.ImeiQueryListener;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.CarInfoPresenter;
import mg.mapgoo.com.chedaibao.dev.targets.PanoNavigationActivity;
import mg.mapgoo.com.chedaibao.pub.LogUtil;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.AppUtils;
import mg.mapgoo.com.chedaibao.utils.CoordinateConverter;
import mg.mapgoo.com.chedaibao.utils.CoordinateUtil;
import mg.mapgoo.com.chedaibao.utils.PermissionUtils;
import mg.mapgoo.com.chedaibao.utils.PreferenceUtils;
import mg.mapgoo.com.chedaibao.utils.TimeUtil;
import mg.mapgoo.com.chedaibao.utils.TimeUtils;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

public class LocationServiceActivity extends BaseActivity implements BDLocationListener, BaiduMap.OnMarkerClickListener, LocationView, ImeiQueryListener {

    private MapView mapView;
    private View rootView;
    private TextView carNameTv;
    private TextView carStateTv;
    private TextView carSpeedTv;
    private TextView carStayTimeTv;
    private TextView carLocationStyleTv;
    private ImageView mapControlIv;
    private ImageView trafficIv;
    private ImageView panoramaIv;
    private Button zoomOutBtn;
    private Button zoomInBtn;
    private PopupWindow mapControlPopup;
    private View mapControlView;
    private ImageView map3dIv;
    private ImageView googleMapIv;
    private ImageView plainMapIv;
    private Polyline linkLine;
    /**
     * Address text for the car. It is reset to a placeholder whenever a fix is drawn and replaced
     * by the reverse geocode result. The navigation popup shows it as the destination label.
     */
    private String locationDesc;
    private LocationPresenter presenter;
    private TextView refreshTimeTv;
    private ImageView naviIv;
    private MapSelectPopup naviDialog;
    private ImageView gpsIv, lbsIv, wifiIv;
    /**
     * Map position of the car for the source now chosen (GPS, base station or WiFi). It is null
     * until showCarInfo parses a coordinate. Navigation, fences, the panorama screen and the info
     * window all read it.
     */
    private LatLng targetLatLng;
    private Marker myLocationMarker;
    /**
     * Phone position from the last Baidu fix that carried an address. It stays null until such a
     * fix arrives, which blocks Baidu navigation.
     */
    private LatLng myLatLng;
    private RelativeLayout playbackLayout, parkLayout, messageLayout, settingLayout;
    private PopupWindow menuPopup;
    private InfoWindow carInfoWindow;
    private TextView carGpsTimeTv, carRecvTimeTv, statusDesTv, addressTv, gpsNumTv;
    private ImageView gsmIv, powerIv;
    private TextView mileageTv;
    private TextView dayMileageTv;
    private Marker carMarker;
    private View carInfoView, menuView, doublePointView;
    private TextView showDoublePointTv, doublePointAddressTv;
    private OptionsPickerView<String> objectPicker;
    private ArrayList<String> objectNames;
    private List<LocationGetDoublePointResponseBean.ResultBean> doublePoints;
    private String currentObjectName;
    private TextView alarmDescTv;
    /**
     * Markers added by showDoublePoint, kept so clearDoublePoints can remove just these without
     * touching the car marker or the fence.
     */
    private List<Overlay> doublePointMarkers;
    private List<Overlay> doublePointOverlays;
    private Circle defenseCircle;
    /**
     * Request code for the settings screen started from the menu; onActivityResult checks it.
     */
    public static final int SET_REQUEST_CODE = 1;
    private BDLocation myBdLocation;
    private Intent intent;
    private int objectId;
    private View view;
    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    /**
     * Starts true and is cleared once, when onCreate switches to satellite mode because the stored
     * flag asked for it. While it is false, onDestroy writes the satellite category into the
     * stored map preference.
     */
    private boolean googleMapPending = true;

    public LocationClient mLocationClient;
    public ImageView iv_loctype, iv_carlocation, iv_mylocation;
    public List<WeekInstallBean.ObjectData> objectList;

    /**
     * True while a timer-driven reload runs. During that time showStatus skips the progress dialog
     * and startLocation returns early. User actions that recenter or switch the car set it back to
     * false.
     */
    private boolean autoRefreshing = false;
    /**
     * Seconds between automatic reloads, read from the "refreshTime" preference with 15 as the
     * default.
     */
    private int refreshInterval = 15;//可配置
    /**
     * Seconds left before the next reload. The countdown task lowers it once per second and resets
     * it to refreshInterval + 1 after it reaches zero.
     */
    int countdown = 15;
    private Handler handler = new Handler();
    private boolean trafficEnabled = false;
    private boolean locTypesExpanded = false;//位置类型按钮是否已展开
    private boolean followMe = false;//是否开启了我的位置跟着
    private boolean followCar = true;//车辆位置跟着
    /**
     * Whether double points are on the map. The menu item toggles it, and onMenuClick reads it to
     * choose the item's label when it rebuilds the menu.
     */
    private boolean doublePointShown = false;
    /**
     * Whether the car info window should be visible. Tapping the car marker toggles it, and every
     * rebuild of the window checks it, so a hidden window stays hidden across refreshes.
     */
    private boolean infoWindowShown = true;
    private boolean markerClicked = false;
    private boolean autoRefresh = true;

    /**
     * 当前车辆数据
     */
    public static WeekInstallBean.ObjectData mObjectMain = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before anything else. bindClickListeners dereferences views assigned
        // in initView and initCarInfoViews, so both must have run by the time it is called.
        rootView = getLayoutInflater().inflate(R.layout.activity_location_service, null);
        setContentView(rootView);
        super.onCreate(savedInstanceState);
        bindClickListeners();
        mObjectMain = null;
        // An objectid of 0 means no car was passed. In that case this method and every countdown
        // cycle show a failure toast instead of loading.
        objectId = this.getIntent().getIntExtra("objectid", 0);
        refreshInterval = PreferenceUtils.getInt("refreshTime", 15);
        countdown = refreshInterval;

        presenter = new LocationPresenter(this, this);
        followCar = true;
        if (objectId == 0) {
            Toast.makeText(mContext, "获取车辆位置信息失败", Toast.LENGTH_SHORT).show();
        } else {
            presenter.loadObjectData(objectId);
        }
        autoRefreshing = false;
        // Set one above the interval so the first countdown tick brings it down to
        // refreshInterval, matching the label set below. With 15, the first tick shows 15s again
        // and later ticks go on from there.
        countdown = refreshInterval + 1;
        refreshTimeTv.setText(refreshInterval + "s后刷新位置");
        // Applied at most once per activity instance. Clearing googleMapPending tells onDestroy
        // that satellite mode was opened from the preference.
        if (PreferenceUtils.getBoolean("isShowGoogleMap", false) && googleMapPending) {
            googleMapPending = false;
            switchMapMode(R.id.iv_googlemap);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // The countdown starts one second after resume and is removed in onPause, so no reloads
        // run while the screen is hidden.
        handler.postDelayed(countdownTask, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        handler.removeCallbacks(countdownTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(countdownTask);
        presenter.cancel();
        // The stored map category is overwritten on exit only when onCreate switched to satellite
        // mode from the preference.
        if (!googleMapPending) {
            PreferenceUtils.commitString("map_category", "opengooglemap");
        }
        // Stops the single-shot location client that initMap set up.
        stopLocation();
        mapView.onDestroy();
    }

    /**
     * Reload timer that reposts itself every second on the activity's handler. Trace with
     * refreshInterval 15: countdown runs 16, 15, and so on down to 1, and at 1 the car is
     * reloaded. At 0 it resets to 16, and the next tick shows 15, so a reload happens every 16
     * ticks.
     */
    private Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            countdown--;

            if (refreshTimeTv != null) {
                if (countdown >= 0) {
                    refreshTimeTv.setText(countdown + "s后刷新位置");
                }
            }
            // The reload is marked automatic before startLocation runs. As a result, startLocation
            // returns without asking for a fix, and showStatus keeps the progress dialog hidden
            // for this load.
            if (countdown == 1) {
                autoRefreshing = true;
                startLocation();
                if (objectId == 0) {
                    Toast.makeText(mContext, "获取车辆位置信息失败", Toast.LENGTH_SHORT).show();
                } else {
                    presenter.loadObjectData(objectId);
                }
                handler.postDelayed(this, 1000);
            } else if (countdown <= 0) {
                countdown = refreshInterval + 1;
                // Removing any pending posts of this runnable before reposting leaves a single
                // tick chain after the reset.
                handler.removeCallbacks(this);
                handler.postDelayed(this, 1000);
            } else {
                handler.postDelayed(this, 1000);// 用postDelayed函数控制变量自减
            }
        }
    };

    @Override
    protected void initView() {
        // Looks up the map buttons and the location source buttons. initMap and initCarInfoViews
        // run first, so the map and the detached popup layouts exist before bindClickListeners
        // attaches listeners.
        initActionBarTitle("位置服务", true);
        // Both menu icons use the same resource, and onMenuClick switches on this resource id to
        // recognise the list button.
        actionBar.setMenuIcons(R.drawable.nav_map_list_icon, R.drawable.nav_map_list_icon);
        initMap();
        initCarInfoViews();
        mapControlIv = (ImageView) findViewById(R.id.iv_mapControll);
        trafficIv = (ImageView) findViewById(R.id.iv_lukuang);
        panoramaIv = (ImageView) findViewById(R.id.iv_quanjing);
        naviIv = (ImageView) findViewById(R.id.iv_navi);
        refreshTimeTv = (TextView) findViewById(R.id.tv_shuaixintime);
        iv_loctype = (ImageView) findViewById(R.id.loctype);
        gpsIv = (ImageView) findViewById(R.id.gps);
        wifiIv = (ImageView) findViewById(R.id.wifi);
        lbsIv = (ImageView) findViewById(R.id.lbs);
        iv_carlocation = (ImageView) findViewById(R.id.iv_carlocation);
        iv_mylocation = (ImageView) findViewById(R.id.iv_mylocation);
        zoomOutBtn = (Button) findViewById(R.id.btn_suoxiao);
        zoomInBtn = (Button) findViewById(R.id.btn_fangda);
        messageLayout = (RelativeLayout) findViewById(R.id.rl_message);
        parkLayout = (RelativeLayout) findViewById(R.id.rl_park);
        playbackLayout = (RelativeLayout) findViewById(R.id.rl_playback);
        settingLayout = (RelativeLayout) findViewById(R.id.rl_setting);
    }

    /**
     * 初始化地图车辆信息布局
     */
    private void initCarInfoViews() {
        // The map mode popup, car info window and double point layouts are inflated without a
        // parent. Their child views are cached in fields so showCarInfo and switchMapMode can
        // update them directly.
        mapControlView = LayoutInflater.from(this).inflate(R.layout.pop_map_controllview, null);
        map3dIv = (ImageView) mapControlView.findViewById(R.id.iv_3dmap);
        googleMapIv = (ImageView) mapControlView.findViewById(R.id.iv_googlemap);
        plainMapIv = (ImageView) mapControlView.findViewById(R.id.iv_pingmianmap);
        carInfoView = getLayoutInflater().inflate(R.layout.pop_carinfo, null);
        mileageTv = (TextView) carInfoView.findViewById(R.id.tvMileage);
        dayMileageTv = (TextView) carInfoView.findViewById(R.id.tvDayMileage);
        carNameTv = (TextView) carInfoView.findViewById(R.id.tv_car_name);
        carStateTv = (TextView) carInfoView.findViewById(R.id.tv_car_state);
        carSpeedTv = (TextView) carInfoView.findViewById(R.id.tv_car_speed);
        carStayTimeTv = (TextView) carInfoView.findViewById(R.id.tv_car_stay_time);
        carLocationStyleTv = (TextView) carInfoView.findViewById(R.id.tv_car_location_stytle);
        carGpsTimeTv = (TextView) carInfoView.findViewById(R.id.tv_car_gpstime);
        carRecvTimeTv = (TextView) carInfoView.findViewById(R.id.tv_car_recetime);
        statusDesTv = (TextView) carInfoView.findViewById(R.id.status_des);
        addressTv = (TextView) carInfoView.findViewById(R.id.address);
        alarmDescTv = (TextView) carInfoView.findViewById(R.id.tvAlarmDesc);
        gpsNumTv = (TextView) carInfoView.findViewById(R.id.gpsNumTv);
        gsmIv = (ImageView) carInfoView.findViewById(R.id.iv_gsm);
        powerIv = (ImageView) carInfoView.findViewById(R.id.iv_power);
        // Anchor view under which onMenuClick drops the menu popup.
        view = findViewById(R.id.view);
        // Only this layout's address text is looked up; showDoublePoint builds its markers from a
        // separate layout.
        doublePointView = getLayoutInflater().inflate(R.layout.pop_doublepoint, null);
        doublePointAddressTv = (TextView) doublePointView.findViewById(R.id.address);
    }

    /**
     * Jumps the map center to target with setMapStatus, without animation. It is used whenever
     * followCar is set.
     */
    private void moveMapTo(LatLng target) {
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(target).build());
        mBaiduMap.setMapStatus(msu);
    }

    public void initMap() {

        // The map and a single-shot location client are set up together. The client registers this
        // activity as its listener, so fixes arrive in onReceiveLocation.
        mapView = (MapView) findViewById(R.id.baidumap);
        mBaiduMap = mapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(false);
        // Starting zoom level 15. zoomIn and zoomOut step from the current level by one.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15);
        mBaiduMap.setMapStatus(msu);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        // The map view's child at index 1 is hidden only when it is an ImageView or ZoomControls;
        // a child of any other type there is left visible.
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mBaiduMap.setOnMarkerClickListener(this);
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置高精度模式
        option.setCoorType("bd09ll");// 设置百度经纬度坐标类型
        option.setIsNeedAddress(true);// 返回地址有关的信息
        option.setIsNeedLocationDescribe(true); // 返回位置描述
        // A scan span of 0 gives one fix per start or request, so each tap on the my-location
        // button asks for a fresh fix through startLocation.
        option.setScanSpan(0);// 设置仅定位一次
        mLocationClient.setLocOption(option);
        startLocation();
    }

    /**
     * Map buttons go to onClick, the three mode icons to mapModeListener and the four menu layouts
     * to menuItemListener. Every field used here must already be assigned, otherwise the first
     * call throws a NullPointerException.
     */
    private void bindClickListeners() {
        trafficIv.setOnClickListener(this);
        panoramaIv.setOnClickListener(this);
        naviIv.setOnClickListener(this);
        iv_loctype.setOnClickListener(this);
        gpsIv.setOnClickListener(this);
        lbsIv.setOnClickListener(this);
        wifiIv.setOnClickListener(this);
        iv_carlocation.setOnClickListener(this);
        iv_mylocation.setOnClickListener(this);
        zoomOutBtn.setOnClickListener(this);
        zoomInBtn.setOnClickListener(this);
        mapControlIv.setOnClickListener(this);
        map3dIv.setOnClickListener(mapModeListener);
        googleMapIv.setOnClickListener(mapModeListener);
        plainMapIv.setOnClickListener(mapModeListener);
        settingLayout.setOnClickListener(menuItemListener);
        playbackLayout.setOnClickListener(menuItemListener);
        messageLayout.setOnClickListener(menuItemListener);
        parkLayout.setOnClickListener(menuItemListener);

        // 点击显示车辆详情
        carInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the car info window opens the device details page for the
                // current objectId in the in-app browser.
                Intent i = new Intent(mContext, BrowserActivity.class);
                i.putExtra("url", "http://app001.vehicle-service.example/v4/H5/device/device-target-details.aspx?ObjectID=" + objectId);
                startActivity(i);
            }
        });
    }

    /**
     * Nothing is loaded here; the first load starts in onCreate through presenter.loadObjectData.
     */
    @Override
    protected void initData() {

    }

    /**
     * 点击右侧菜单回调
     */
    public void onRightMenuClick(View v) {
        // Each branch checks the data it needs and does nothing when that data is missing.
        // Whatever branch runs, the menu popup is dismissed at the end, so this method is only
        // reachable after onMenuClick has created menuPopup.
        switch (v.getId()) {
            case R.id.tv_showdoublepointer://显示二押点
                if (mObjectMain == null) {
                    break;
                }
                // The flag flips first. Turning it off removes the drawn points. Turning it on
                // requests points around the car's main lat/lon, and those arrive in
                // showDoublePoint.
                doublePointShown = !doublePointShown;

                if (!doublePointShown) {
                    clearDoublePoints();
                } else {
                    // Requires mObjectMain; before the car data has loaded this item does nothing.
                    presenter.loadDoublePoints(CoordinateUtil.parseLatLng(mObjectMain.getLat(), mObjectMain.getLon()));
                }
                break;
            case R.id.tv_findcar://一键寻车
                intent = new Intent(this, OneKeyFindCarActivity.class);
                intent.putExtra("objectId", objectId);
                startActivity(intent);
                break;
            case R.id.tv_addrail://新增围栏
                // A fence can be added only once a car position exists; its coordinates are passed
                // as mLat and mLon.
                if (targetLatLng != null) {
                    intent = new Intent(this, RailListActivity.class);
                    intent.putExtra("objectId", objectId);
                    intent.putExtra("mLat", targetLatLng.latitude);
                    intent.putExtra("mLon", targetLatLng.longitude);
                    startActivity(intent);
                }
                break;
            case R.id.tv_remove_machine://退机操作
                if (mObjectMain != null) {
                    // This activity is the ImeiQueryListener, so the answer comes back in
                    // onImeiQuerySuccess or onImeiQueryFailued.
                    CarInfoPresenter carInfoPresenter = new CarInfoPresenter(mContext, this);
                    carInfoPresenter.queryCarInfo(mObjectMain.getImei());
                }
                break;
            case R.id.tv_relativ_machine://查询关联设备
                if (mObjectMain != null) {
                    // The answer arrives in onRelativeMachineGeted, which opens the car picker, or
                    // in onRelativeMachineError.
                    presenter.getRelativeMachine(mObjectMain.getObjectId());
                } else {
                    ToastUtils.showToast(this, "OjectId为空暂时无法请求关联设备");
                }
                // 设备分配
                break;
            case R.id.tv_device_assign :
                if (mObjectMain != null) {
                    Intent intent = new Intent(mContext,DeviceAssignActivity.class);
                    intent.putExtra("objectID", mObjectMain.getObjectId());
                    intent.putExtra("objectName", mObjectMain.getObjectName());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
        menuPopup.dismiss();
    }

    /**
     * 显示车辆选择列表
     */
    private void showObjectPicker() {
        // Builds a new picker on every call from the names in objectList. Nothing is shown if no
        // related-device list has been received yet.
        if (objectList != null) {
            objectPicker = new OptionsPickerView<String>(this);
            objectNames = new ArrayList<>();
            for (WeekInstallBean.ObjectData item : objectList) {
                objectNames.add(item.getObjectName());
            }
            objectPicker.setPicker(objectNames);
            objectPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // The chosen index is mapped back to an object by name, so with duplicate
                    // names the first object with that name wins. Choosing a different car clears
                    // every overlay, returns to follow-car mode and nulls mObjectMain.
                    // onObjectDataGeted then derives the location source again from the new car's
                    // GPS flag.
                    for (WeekInstallBean.ObjectData object : objectList) {
                        if (object.getObjectName().equals(objectNames.get(options1))) {
                            if (objectId != object.getObjectId()) {
                                objectId = object.getObjectId();
                                mBaiduMap.clear();
                                autoRefreshing = false;
                                followCar = true;
                                followMe = false;
                                mObjectMain = null;
                                presenter.loadObjectData(objectId);
                            }
                            break;
                        }
                    }
                }
            });
            objectPicker.setCyclic(false);
            objectPicker.show();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_mapControll://地图控制
                if (mapControlPopup == null) {
                    // Created once and reused. It spans the full display width and drops below the
                    // tapped icon.
                    mapControlPopup = new PopupWindow(mapControlView, getWindowManager().getDefaultDisplay().getWidth(), LayoutParams.WRAP_CONTENT);
                    mapControlPopup.setAnimationStyle(R.style.mapPopview_anim);
                    mapControlPopup.setFocusable(true);
                    mapControlPopup.setBackgroundDrawable(getDrawable());
                    mapControlPopup.setOutsideTouchable(true);
                }
                if (!mapControlPopup.isShowing()) {
                    mapControlPopup.showAsDropDown(v, 0, 0);
                }

                break;
            case R.id.iv_lukuang://路况
                // Each tap flips the traffic layer and swaps the icon to match.
                trafficEnabled = !trafficEnabled;
                mBaiduMap.setTrafficEnabled(trafficEnabled);
                if (trafficEnabled) {
                    trafficIv.setBackgroundResource(R.drawable.map_traffic_icon_selected);
                } else {
                    trafficIv.setBackgroundResource(R.drawable.map_traffic_icon);
                }
                break;

            case R.id.iv_quanjing://全景
                // Opens the panorama only when the main coordinate strings are non-empty. The
                // position it passes is targetLatLng, the one for the chosen source.
                if (mObjectMain != null && !TimeUtil.isEmpty(mObjectMain.getLon()) && !TimeUtil.isEmpty(mObjectMain.getLat())) {
                    Intent intent = new Intent(this,PanoNavigationActivity.class);
                    intent.putExtra("vehiclenum", mObjectMain.getObjectName());
                    intent.putExtra("mLat", targetLatLng.latitude);
                    intent.putExtra("mLng", targetLatLng.longitude);
                    startActivity(intent);
                }
                break;
            case R.id.btn_fangda://加放大
                zoomIn();
                break;
            case R.id.btn_suoxiao://加缩小
                zoomOut();
                break;
            case R.id.iv_navi: //导航
                // A new navigation popup is built on each tap. Its buttons come back to this
                // onClick through the tv_novi cases.
                naviDialog = new MapSelectPopup(mContext);
                naviDialog.setAddress("导航到位置:" + locationDesc);
                naviDialog.setOnClickListener(this);
                naviDialog.show(rootView);
                break;
            case R.id.gps: //GPS
                // The GPS, base station and WiFi cases differ only in the loc type they set (0, 1
                // or 2) and the coordinate pair they read. showCarInfo then redraws the marker and
                // requests a new address for that source.
                if (mObjectMain != null) {
                    mObjectMain.setLocType(0);
                    targetLatLng = CoordinateUtil.parseLatLng(mObjectMain.getGpsLat(), mObjectMain.getGpsLon());
                    locationDesc = "定位中..";
                    showCarInfo(mObjectMain);
                    collapseLocTypeButtons();
                }

                break;
            case R.id.lbs://基站
                if (mObjectMain != null) {
                    mObjectMain.setLocType(1);
                    targetLatLng = CoordinateUtil.parseLatLng(mObjectMain.getBsLat(), mObjectMain.getBsLon());
                    locationDesc = "定位中..";
                    showCarInfo(mObjectMain);
                    collapseLocTypeButtons();
                }
                break;
            case R.id.wifi://wifi
                if (mObjectMain != null) {
                    mObjectMain.setLocType(2);
                    targetLatLng = CoordinateUtil.parseLatLng(mObjectMain.getWifiLat(), mObjectMain.getWifiLon());
                    locationDesc = "定位中..";
                    showCarInfo(mObjectMain);
                    collapseLocTypeButtons();
                }
                break;
            case R.id.loctype://位置类型显示
                // Slides the visible source buttons out to the right of iv_loctype, with count
                // tracking the next free slot. With getRight() at 100 and all three buttons
                // visible, GPS moves to 100, base station to 200 and WiFi to 300. With GPS hidden,
                // base station takes 100 and WiFi takes 200.
                if (!locTypesExpanded) {
                    ObjectAnimator animator; //属性动画
                    int count = 1;
                    if (gpsIv.getVisibility() == View.VISIBLE) {
                        count++;
                        animator = ObjectAnimator.ofFloat(gpsIv, "TranslationX",
                                new float[]{0, iv_loctype.getRight()});
                        animator.setDuration(500);
                        animator.start();
                    }
                    if (lbsIv.getVisibility() == View.VISIBLE) {
                        animator = ObjectAnimator.ofFloat(lbsIv, "TranslationX",
                                new float[]{0, iv_loctype.getRight() * count});
                        animator.setDuration(400);
                        animator.start();
                        count++;
                    }
                    if (wifiIv.getVisibility() == View.VISIBLE) {
                        animator = ObjectAnimator.ofFloat(wifiIv, "TranslationX",
                                new float[]{0, iv_loctype.getRight() * count});
                        animator.setDuration(300);
                        animator.start();
                        count++;
                    }
                    locTypesExpanded = true;
                } else {
                    collapseLocTypeButtons();
                }
                break;
            case R.id.iv_carlocation://定位车辆
                // Returns to follow-car mode. It shows the info window, recenters on the car and
                // raises the car marker to zIndex 1000, so it draws above the own-position marker
                // at 30.
                followCar = true;
                followMe = false;
                autoRefreshing = false;
                if (carInfoWindow != null) {
                    mBaiduMap.showInfoWindow(carInfoWindow);
                }
                CoordinateUtil.moveMapTo(targetLatLng, mBaiduMap);
                if (carMarker != null) {
                    carMarker.setZIndex(1000);
                }
                break;
            case R.id.iv_mylocation://我的位置
                // Switches to following the phone. It asks for a new fix, recenters on the last
                // known one if there is one, and drops the car marker to zIndex 0.
                followCar = false;
                followMe = true;
                autoRefreshing = false;
                startLocation();
                if (myLatLng != null) {
                    CoordinateUtil.moveMapTo(myLatLng, mBaiduMap);
                }
                if (carMarker != null) {
                    carMarker.setZIndex(0);
                }
                break;
            case R.id.tv_novi_baidu://百度导航
                // Baidu navigation needs both a phone fix and a car position; the intent URI
                // carries targetLatLng as the driving destination.
                if (myLatLng == null) {
                    Toast.makeText(mContext, "定位失败，无法启动导航", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (mObjectMain == null || targetLatLng == null) {
                    Toast.makeText(mContext, "未知错误，请退出重新登陆", Toast.LENGTH_SHORT).show();
                    break;
                }
                try {
                    intent = Intent.getIntent("intent://map/direction?destination=latlng:" + targetLatLng.latitude + "," +
                            targetLatLng.longitude + "|name:我的目的地&" + "mode=driving&" + "&src=wzzx#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    startActivity(intent); //启动调用
                } catch (final Exception e) {
                    e.printStackTrace();
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            OpenClientUtil.getLatestBaiduMapApp(LocationServiceActivity.this);
                        }
                    })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
                break;
            case R.id.tv_novi_gaode://高德导航
                // This app is launched only if its package is installed. targetLatLng is converted
                // with CoordinateConverter.convertToGaode, and index 0 of the result is sent as
                // lat and index 1 as lon.
                if (AppUtils.isAppInstalled(mContext, "com.autonavi.minimap")) {
                    double[] baiduLatLon = CoordinateConverter.convertToGaode(targetLatLng.latitude, targetLatLng.longitude);
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://navi?sourceApplication=wzzx" + getString(R.string.app_name) + "&poiname=fangheng&lat=" + baiduLatLon[0] + "&lon=" + baiduLatLon[1] + "&dev=0&style=2"));
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setPackage("com.autonavi.minimap");
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "手机尚未安装高德地图,无法唤起高德导航", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_novi_trace://轨迹回放
                // Track playback needs a non-zero objectId.
                if (objectId != 0) {
                    Intent intent = new Intent(this, CarTrackActivity.class);
                    intent.putExtra("objectId", objectId);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reverses the expansion. Each visible button animates from its slot offset back to 0, with
     * durations of 300, 400 and 500 ms against 500, 400 and 300 when expanding. The offsets come
     * from the current visibility, computed the same way as in the expand branch.
     */
    private void collapseLocTypeButtons() {
        ObjectAnimator animator;
        int count = 1;
        if (gpsIv.getVisibility() == View.VISIBLE) {
            count++;
            animator = ObjectAnimator.ofFloat(gpsIv, "TranslationX",
                    new float[]{iv_loctype.getRight(), 0});
            animator.setDuration(300);
            animator.start();
        }
        if (lbsIv.getVisibility() == View.VISIBLE) {
            animator = ObjectAnimator.ofFloat(lbsIv, "TranslationX",
                    new float[]{iv_loctype.getRight() * count, 0});
            animator.setDuration(400);
            animator.start();
            count++;
        }
        if (wifiIv.getVisibility() == View.VISIBLE) {
            animator = ObjectAnimator.ofFloat(wifiIv, "TranslationX",
                    new float[]{iv_loctype.getRight() * count, 0});
            animator.setDuration(500);
            animator.start();
            count++;
        }
        locTypesExpanded = false;
    }


    /**
     * 清除二押点标记
     */
    private void clearDoublePoints() {
        // Removes each stored overlay from the map and empties the lists, keeping them allocated
        // for reuse. Null lists mean nothing has been drawn yet.
        if (doublePointMarkers != null) {
            for (Overlay overlay : doublePointMarkers) {
                overlay.remove();
            }
            doublePointMarkers.clear();
        }
        if (doublePointOverlays != null) {
            for (Overlay overlay : doublePointOverlays) {
                overlay.remove();
            }
            doublePointOverlays.clear();
        }
    }

    /**
     * 显示二押点
     */
    @Override
    public void showDoublePoint(List<LocationGetDoublePointResponseBean.ResultBean> doublePoint) {
        // Clearing both follow flags keeps the next automatic reload from pulling the map back to
        // the car while the points are on screen.
        followMe = false;
        followCar = false;
        this.doublePoints = doublePoint;
        // The lists are created on first use. Otherwise the old markers are removed first, so
        // repeated loads do not stack.
        if (doublePointMarkers == null || doublePointOverlays == null) {
            doublePointMarkers = new ArrayList<>();
            doublePointOverlays = new ArrayList<>();
        } else {
            clearDoublePoints();
        }
        LocationGetDoublePointResponseBean.ResultBean item;
        LatLng ll;
        View v;
        TextView description;
        BitmapDescriptor bitmapDescriptor;
        MarkerOptions markerOptions;
        for (int i = 0; i < doublePoint.size(); i++) {
            item = doublePoint.get(i);
            // Each point's lat and lng go through CoordinateUtil.convert. Its label layout is
            // rendered to a bitmap, so the POI name is part of the marker image.
            ll = CoordinateUtil.convert(new LatLng(item.getLat(), item.getLng()));
            v = View.inflate(this, R.layout.marker_erya, null);
            description = (TextView) v.findViewById(R.id.tvDes);
            description.setText(item.getPoiname());
            bitmapDescriptor = BitmapDescriptorFactory
                    .fromBitmap(convertViewToBitmap(v));
            // An anchor x of 0.08 puts the point near the left edge of the label bitmap, with the
            // text running to the right. zIndex 0 keeps these markers below the own-position
            // marker.
            markerOptions = new MarkerOptions().position(ll).icon(bitmapDescriptor)
                    .zIndex(0).draggable(true).anchor(0.08f, 0.5f);

            doublePointMarkers.add(mBaiduMap.addOverlay(markerOptions));

        }
    }


    /**
     * Measures the view with no size limit, lays it out at its measured size and returns its
     * drawing cache. Callers pass freshly inflated layouts, so the bitmap matches their
     * wrap-content size.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    @Override
    public void showStatus(ViewStatus status, String msg) {
        // START_REQUEST shows the progress dialog only for user-driven loads, replacing its text
        // with msg when msg is non-empty. END_REQUEST toasts msg and closes the dialog.
        // ERROR_REQUEST only closes it. SUCCESS_REQUEST only toasts.
        switch (status) {
            case START_REQUEST:
                if (!autoRefreshing) {
                    if (!TextUtils.isEmpty(msg)) {
                        mProgressDialog.setMessage(msg);
                    }
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }

                }
                break;
            case END_REQUEST:
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(this,msg);
                }
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                break;
            case ERROR_REQUEST:
                if(mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
                break;
            case SUCCESS_REQUEST:
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(this,msg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both clear helpers null the field after removing the overlay, so later draws start from
     * nothing.
     */
    private void clearDefenseCircle() {
        if (defenseCircle != null) {
            defenseCircle.remove();
            defenseCircle = null;
        }
    }

    private void clearLinkLine() {
        if (linkLine != null) {
            linkLine.remove();
            linkLine = null;
        }
    }

    /**
     * A radius of 0 or less removes both the circle and the link line. A positive radius with a
     * non-null center replaces the old circle and then draws a line from the center to
     * targetLatLng.
     */
    private void drawDefenseCircle(LatLng center, int radius) {
        if (mBaiduMap != null) {
            if (radius <= 0) {
                clearDefenseCircle();
                clearLinkLine();
            } else {

                if (center != null) {
                    CircleOptions circleOptions = new CircleOptions().center(center)
                            .radius(radius).fillColor(0x5534DBD9)
                            .stroke(new Stroke(5, 0xFF0DCED5));
                    clearDefenseCircle();
                    defenseCircle = (Circle) mBaiduMap.addOverlay(circleOptions);
                    drawLinkLine(center, targetLatLng);
                }
            }
        }
    }

    /**
     * Draws a two-point polyline of width 10, replacing any previous one. Nothing is drawn if
     * either end is null.
     */
    private void drawLinkLine(LatLng from, LatLng to) {
        if (mBaiduMap != null & from != null && to != null) {
            List<LatLng> points = new ArrayList<>();
            points.add(from);
            points.add(to);
            PolylineOptions ooPolyline = new PolylineOptions().width(10)
                    .points(points).color(0xAA1B82D2);
            clearLinkLine();
            linkLine = (Polyline) mBaiduMap.addOverlay(ooPolyline);
        }

    }

    /**
     * 解析车辆位置标志
     *
     * @return 0-GPS定位 1-基站定位 2-wifi定位
     */
    private int parseGpsFlag(String flag) {
        // Only the leading characters matter. "31…" gives 1 and "34…" gives 2, while "30…" and any
        // other prefix, such as "32…", fall back to 0. A null flag throws at startsWith.
        int type = 0;
        if (!flag.startsWith("30")) {// 非GPS定位 1-基站定位 2-wifi定位
            if (flag.startsWith("31")) {
                type = 1;
            } else if (flag.startsWith("34")) {
                type = 2;
            }
        }
        return type;
    }

    /**
     * 是否是0坐标
     */
    private boolean isZeroCoordinate(double lat, double lon) {
        // Only an exact 0,0 pair counts. A single zero axis, such as latitude 0 with longitude
        // 114, is treated as a real position.
        if (0 == lat && 0 == lon) {
            return true;
        }
        return false;
    }

    /**
     * 在地图上显示车辆信息（marker）
     */
    private void showCarInfo(WeekInstallBean.ObjectData object) {
        // A null object is ignored. The old car marker is removed here and a new one is added near
        // the end, so each call rebuilds the marker rather than moving it.
        if (object == null) return;
        if (carMarker != null) {
            carMarker.remove();
        }

        //告警
        String is_Alarm = object.getIsAlarm();
        String alarmDesc = object.getAlarmDesc();
        // The alarm line appears only when is_Alarm is non-empty, not "0", and a description
        // exists. It is then shown in red through an HTML font tag.
        if (TextUtils.isEmpty(is_Alarm)) {
            alarmDescTv.setVisibility(View.GONE);
        } else {
            if (is_Alarm.equals("0")) {
                alarmDescTv.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(alarmDesc)) {
                    alarmDescTv.setVisibility(View.GONE);
                } else {
                    alarmDescTv.setVisibility(View.VISIBLE);
                    alarmDescTv.setText(Html.fromHtml("<font color=#F74D4D>"+" 告警详情:" + alarmDesc+"</font>"));
                }
            }
        }
        // Everything below runs in one try block. Any parse failure, such as a non-numeric mileage
        // or fence radius, skips the remaining updates and lands in the catch, which still draws a
        // plain marker if targetLatLng is set.
        try {
            String lat = object.getLat();
            String lon = object.getLon();
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                // A 0,0 main position only produces a toast; drawing continues with the per-source
                // coordinates.
                if (isZeroCoordinate(Double.parseDouble(lat), Double.parseDouble(lon))) {
                    ToastUtils.showToast(this,"暂无位置信息");
                }
            }
            // TransType 0 shows offline. Otherwise, if an alarm description exists, only the car
            // state is shown. Without one, the stop state comes first and the car state follows in
            // brackets.
            int TransType = Integer.parseInt(object.getTransType());//是否在线
            if (TransType == 0) {
                carStateTv.setText(String.format("%s%s", "状态:", "离线"));
            } else {
                String alarmDes = object.getAlarmDesc().trim();
                if (!TextUtils.isEmpty(alarmDes)) {
                    carStateTv.setText(String.format("%s%s", "状态:", object.getCarstate()));
                } else {
                    carStateTv.setText(String.format("%s%s%s", "状态:", object.getIsstopState(), "[" + object.getCarstate() + "]"));
                }
            }
            // Mileage is parsed and printed with two decimals, so "1234.567" becomes 1234.57km. A
            // non-numeric value throws and ends in the catch.
            mileageTv.setText("里程:" + String.format("%.2f", Double.parseDouble(object.getMileage())) + "km");
            dayMileageTv.setText("当前里程:" + object.getDayMileage() + "km");
            carNameTv.setText(object.getObjectName());
            currentObjectName = object.getObjectName();
            carSpeedTv.setText(String.format(getString(R.string.pop_speed), object.getSpeed()));
            // MDTTypeStatus 1 shows "--" in place of the run or stop duration.
            int MDTTypeStatus = object.getMDTTypeStatus();
            if (MDTTypeStatus == 1) {
                carStayTimeTv.setText(String.format(getString(R.string.pop_time), "--"));
            } else {
                carStayTimeTv.setText(String.format(getString(R.string.pop_time), object.getRunOrStopDeffTime()));
            }
            gpsNumTv.setText(object.getMDTStatus().getGpsSignal());
            // The loc type picks which coordinate pair is reverse geocoded. parseLocation receives
            // "lon,lat", so gpsLon 113.9 with gpsLat 22.5 gives "113.9,22.5". The address arrives
            // later in onLocationParseGeted.
            int gpsType = object.getLocType();// 0-GPS定位 1-基站定位 2-wifi定位
            if (gpsType == 0) {
                carLocationStyleTv.setText("定位:[GPS]");
                presenter.parseLocation(mObjectMain.getGpsLon() + "," + mObjectMain.getGpsLat());
                gpsNumTv.setVisibility(View.VISIBLE);//gps数量
                statusDesTv.setText(object.getStatusDes());
            } else if (gpsType == 1) {
                carLocationStyleTv.setText("定位:[基站]");
                presenter.parseLocation(mObjectMain.getBsLon() + "," + mObjectMain.getBsLat());
                gpsNumTv.setVisibility(View.GONE);//隐藏gps数量
                statusDesTv.setText("基站定位");
            } else {
                carLocationStyleTv.setText("定位:[WIFI]");
                presenter.parseLocation(mObjectMain.getWifiLon() + "," + mObjectMain.getWifiLat());
                gpsNumTv.setVisibility(View.GONE);
                statusDesTv.setText("WIFI定位");
            }
            // Placeholder until onLocationParseGeted or onLocationParesFailed refreshes the
            // window.
            locationDesc = "定位中..";
            addressTv.setText("位置 ：" + locationDesc);//获取解析中的位置
            String recvTime = object.getRcvTime();
            if (TextUtils.isEmpty(recvTime)) {
                carRecvTimeTv.setVisibility(View.GONE);
            } else {
                String formatTime = String.format("%s%s%s%s", TimeUtil.formatTime(recvTime), "[", getString(R.string.receive_time), "]");
                carRecvTimeTv.setVisibility(View.VISIBLE);
                carRecvTimeTv.setText(formatTime);
            }

            // The voltage and GSM strings become image levels for their icons. A non-numeric value
            // falls back to level 0 instead of aborting the update.
            String vol = object.getMDTStatus().getVoltage();//设置电池量
            int vl;
            try {
                vl = Integer.parseInt(vol);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                vl = 0;
            }
            powerIv.setVisibility(View.VISIBLE);
            powerIv.setImageLevel(vl);
            String gsm_Signal = object.getMDTStatus().getGsmSignal();//设置信号量
            int gsm;
            try {
                gsm = Integer.parseInt(gsm_Signal);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                gsm = 0;
            }
            gsmIv.setImageLevel(gsm);
            // Each source branch sets the source icon, the fix time and targetLatLng, falling back
            // to the main lat/lon when the source pair does not parse. Base station shows the GPS
            // time when its own time is empty, WiFi shows the base station time when its own time
            // is empty, and GPS hides the time line.
            if (object.getLocType() == 1) {
                iv_loctype.setBackgroundResource(R.drawable.gps_switch);
                if (TextUtils.isEmpty(object.getBsTime())) {
                    String formatTime = String.format("%s%s%s%s", TimeUtil.formatTime(object.getGpsTime()), "[", getString(R.string.dw), "]");
                    carGpsTimeTv.setText(formatTime);
                } else {
                    String formatTime = String.format("%s%s%s%s", TimeUtil.formatTime(object.getBsTime()), "[", getString(R.string.dw), "]");
                    carGpsTimeTv.setText(formatTime);
                }
                targetLatLng = CoordinateUtil.parseLatLng(object.getBsLat(), object.getBsLon());
                XLog.e(targetLatLng);
                if (targetLatLng == null) {
                    targetLatLng = CoordinateUtil.parseLatLng(object.getLat(), object.getLon());
                }
                if (carMarker != null) {
                    carMarker.setPosition(targetLatLng);
                }
            } else if (object.getLocType() == 0) {
                iv_loctype.setBackgroundResource(R.drawable.map_gps_icon_normal);
                if (TextUtils.isEmpty(object.getGpsTime())) {
                    carGpsTimeTv.setVisibility(View.GONE);
                } else {
                    String formatTime = String.format("%s%s%s%s", TimeUtil.formatTime(object.getGpsTime()), "[", getString(R.string.dw), "]");
                    carGpsTimeTv.setVisibility(View.VISIBLE);
                    carGpsTimeTv.setText(formatTime);
                }
                targetLatLng = CoordinateUtil.parseLatLng(object.getGpsLat(), object.getGpsLon());
                if (targetLatLng == null) {
                    targetLatLng = CoordinateUtil.parseLatLng(object.getLat(), object.getLon());
                }
                //设置Marker的位置
                if (carMarker != null) {
                    carMarker.setPosition(targetLatLng);
                }
            } else {
                iv_loctype.setBackgroundResource(R.drawable.map_wifi_icon_normal);
                if (TextUtils.isEmpty(object.getWifiTime())) {
                    String formatTime = String.format("%s%s%s%s", TimeUtil.formatTime(object.getBsTime()), "[", getString(R.string.dw), "]");
                    carGpsTimeTv.setText(formatTime);
                } else {
                    String formatTime = String.format("%s%s%s%s", TimeUtil.formatTime(object.getWifiTime()), "[", getString(R.string.dw), "]");
                    carGpsTimeTv.setText(formatTime);
                }
                targetLatLng = CoordinateUtil.parseLatLng(object.getWifiLat(), object.getWifiLon());
                if (targetLatLng == null) {
                    targetLatLng = CoordinateUtil.parseLatLng(object.getLat(), object.getLon());
                }
                if (carMarker != null) {
                    carMarker.setPosition(targetLatLng);
                }
            }
            // Rebuilt with a y offset of -30 and shown only if the user has not hidden it with a
            // marker tap.
            if (targetLatLng != null) {
                carInfoWindow = new InfoWindow(carInfoView, targetLatLng, -30);
                if (infoWindowShown) {
                    mBaiduMap.showInfoWindow(carInfoWindow);
                }
            }
            //设置围栏
            Double deLat = Double.parseDouble(object.getDeLat());
            // The fence center goes through CoordinateConverter.toBaidu, which returns a lat, lon
            // array. A fence radius of 0 or less clears the circle and the line.
            Double deLon = Double.parseDouble(object.getDeLon());
            double[] baiduLatLon = CoordinateConverter.toBaidu(deLat, deLon);
            LatLng defLatLng = new LatLng(baiduLatLon[0], baiduLatLon[1]);
            int radius = Integer.parseInt(object.getDefenseRadius());
            drawDefenseCircle(defLatLng, radius);
            // The icon bitmap is rotated by the direction value in degrees, or by 10 when it is
            // empty; a direction of "90" turns it a quarter turn.
            Matrix matrix = new Matrix();
            if (TextUtils.isEmpty(object.getDirect())) {
                matrix.postRotate(10f);
            } else {
                matrix.postRotate(Float.parseFloat(object.getDirect()));
            }
            // getCarDrawable reads mObjectMain, not the object passed in, to choose the icon
            // colour.
            Bitmap orgBtm = BitmapFactory.decodeResource(getResources(), getCarDrawable());
            Bitmap bmp = Bitmap.createBitmap(orgBtm, 0, 0, orgBtm.getWidth(), orgBtm.getHeight(), matrix, false);
            // Only follow-car mode recenters. After the user switches to their own position or to
            // double points, reloads update the marker without moving the view.
            if (followCar) {
                moveMapTo(targetLatLng);
            }
            if (targetLatLng != null) {
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                        .fromBitmap(bmp);
                MarkerOptions markerOptions = new MarkerOptions().position(targetLatLng)
                        .icon(bitmapDescriptor).anchor(0.5f, 0.5f);
                carMarker = (Marker) (mBaiduMap.addOverlay(markerOptions));
            }

            // Still null here only if no marker has ever been added, because the removed old
            // marker keeps its reference.
            if (carMarker == null) {
                Toast.makeText(mContext, "设备数据异常", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            // Fallback draw: the unrotated icon from getCarDrawable at the last targetLatLng.
            e.printStackTrace();
            Toast.makeText(mContext, "设备数据异常", Toast.LENGTH_SHORT).show();
            if (targetLatLng != null) {
                if (followCar) {
                    moveMapTo(targetLatLng);
                }
                carMarker = (Marker) (mBaiduMap.addOverlay(new MarkerOptions().position(targetLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(getCarDrawable())).anchor(0.5f, 0.5f)));
            }
        }
    }



    /**
     * 请求成功后的回调
     */
    @Override
    public void onObjectDataGeted(WeekInstallBean.ObjectData object) {
        // On reloads, the user's chosen source carries over to the fresh object. Only the first
        // load for a car, when mObjectMain is null, derives it from the GPS flag; for example,
        // flag "3100" gives base station.
        if (mObjectMain != null) {
            object.setLocType(mObjectMain.getLocType());
            mObjectMain = object;
        } else {
            mObjectMain = object;
            int locType = parseGpsFlag(mObjectMain.getGpsFlag());
            if(locType == 0){
                mObjectMain.setLocType(0);
            }else if (locType == 1){
                mObjectMain.setLocType(1);
            }else{
                mObjectMain.setLocType(2);
            }
        }
        // 是否显示gps
        int validloLocCounts = 0;
        // A source counts as valid only when both of its coordinates are above 0. parseDouble
        // throws on a null or non-numeric string first. Example: GPS and base station positive
        // with WiFi 0 gives a count of 2, so the selector and those two buttons show. A single
        // valid source hides all four.
        if (Double.parseDouble(object.getGpsLat()) > 0 && Double.parseDouble(object.getGpsLon()) > 0) {
            gpsIv.setVisibility(View.VISIBLE);
            validloLocCounts ++;
        } else {
            gpsIv.setVisibility(View.GONE);
        }
        //是否显示lbs
        if (Double.parseDouble(object.getBsLat()) > 0 && Double.parseDouble(object.getBsLon()) > 0) {
            lbsIv.setVisibility(View.VISIBLE);
            validloLocCounts++;
        } else {
            lbsIv.setVisibility(View.GONE);
        }
        //是否显示wifi
        if (Double.parseDouble(object.getWifiLat()) > 0 && Double.parseDouble(object.getWifiLon()) > 0) {
            wifiIv.setVisibility(View.VISIBLE);
            validloLocCounts++;
        } else {
            wifiIv.setVisibility(View.GONE);
        }
        if (validloLocCounts > 1) {
            iv_loctype.setVisibility(View.VISIBLE);
        } else {
            iv_loctype.setVisibility(View.GONE);
            wifiIv.setVisibility(View.GONE);
            lbsIv.setVisibility(View.GONE);
            gpsIv.setVisibility(View.GONE);
        }
        // mObjectMain now holds this object, with the loc type settled above.
        showCarInfo(mObjectMain);
    }

    @Override
    public void onRelativeMachineGeted(List<WeekInstallBean.ObjectData> objectList) {
        // A non-empty list gets the current car inserted at index 0, so the picker's first row is
        // the car on screen. An empty or null list leaves the previous objectList in place, and
        // the picker opens only if one exists.
        dismissProgress();
        if (objectList != null && objectList.size() != 0) {
            objectList.add(0, mObjectMain);
            this.objectList = objectList;
        }
        showObjectPicker();
    }

    @Override
    public void onRelativeMachineError(String msg) {
        dismissProgress();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(this,msg);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only the car marker toggles its info window. Returning true marks every marker click as
        // handled, including the own-position and double point markers.
        if (marker == carMarker) {
            if (infoWindowShown) {
                mBaiduMap.hideInfoWindow();
            } else {
                mBaiduMap.showInfoWindow(carInfoWindow);
            }
            infoWindowShown = !infoWindowShown;
            markerClicked = false;
        }
        return true;
    }

    @Override
    public void onImeiQuerySuccess(CarInfoBean carInfoBean) {
        // A null result still opens the verification screen, just without data; onImeiQueryFailued
        // does the same after its toast.
        if (carInfoBean != null) {
            Intent intent = new Intent(mContext, VerifyInfoActivity.class);
            intent.putExtra("intent_data", carInfoBean);
            startActivity(intent);
        } else {
            startActivity(VerifyInfoActivity.class);
        }
    }

    @Override
    public void onImeiQueryFailued(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(this,msg);
        }
        startActivity(VerifyInfoActivity.class);
    }

    /**
     * A fix counts as usable only when its address string is non-empty.
     */
    private boolean hasAddress(BDLocation bdLocation) {
        String address = bdLocation.getAddrStr();
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        return true;
    }

    /**
     * 百度地图监听回调
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Server, network and criteria errors stop here with a toast, leaving the last
        // own-position fix as it was.
        if (bdLocation.getLocType() == BDLocation.TypeServerError ||
                bdLocation.getLocType() == BDLocation.TypeNetWorkException ||
                bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
            Toast.makeText(mContext, "定位当前位置失败", Toast.LENGTH_SHORT).show();
            return;
        }
        LogUtil.error("retrofit 定位成功");
        if (bdLocation != null) {
            if (bdLocation.getLatitude() == 0 && bdLocation.getLongitude() == 0) {
                Toast.makeText(mContext, "定位失败", Toast.LENGTH_SHORT).show();
                return;
            }
            LogUtil.error("retrofit " + bdLocation.getAddrStr() + bdLocation.getLocationDescribe());
            LogUtil.error("retrofit " + bdLocation.getLatitude() + bdLocation.getLongitude());
            // The old own-position marker is removed before the address check. A fix without an
            // address therefore clears the marker while myLatLng keeps the previous position.
            if (myLocationMarker != null) {
                myLocationMarker.remove();
            }
            if (!hasAddress(bdLocation)) {
                return;
            }
            myBdLocation = bdLocation;
            myLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            showMyLocationMarker(myLatLng);

        }
    }

    /**
     * The bubble part of the layout is set INVISIBLE, which still keeps its space in the measured
     * bitmap. The 0.855 vertical anchor places the point near the bottom of the image.
     */
    private void showMyLocationMarker(LatLng latLng) {
        if (myLocationMarker != null) {
            myLocationMarker.remove();
        }
        View v = View.inflate(this, R.layout.my_location_marker, null);
        LinearLayout rlQiPao;

        rlQiPao = (LinearLayout) v.findViewById(R.id.rlQiPao);
        rlQiPao.setVisibility(View.INVISIBLE);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromBitmap(convertViewToBitmap(v));
        // zIndex 30 draws this marker above the double point markers at 0. The car marker moves
        // between 1000 and 0 depending on the follow mode.
        MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                .icon(bitmapDescriptor).zIndex(30).draggable(true).anchor(0.5f, 0.855f);
        myLocationMarker = (Marker) (mBaiduMap.addOverlay(markerOptions));
    }

    private void stopLocation() {
        mLocationClient.stop();
    }

    /**
     * Does nothing when system location is off or during an automatic reload. Otherwise it asks
     * for fine location through the permission helper. Once the permission is granted, it starts
     * the client and requests one fix, which is delivered to onReceiveLocation. A denial ends the
     * request.
     */
    private void startLocation() {
        if (!PermissionUtils.isLocationEnabled(this)) {
            Toast.makeText(mContext, "位置服务开关已关闭，请打开进行定位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (autoRefreshing) {
            return;
        }
        PermissionRequest
                .with(this)
                .setShowRationale(true)
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .requestCode(1)
                .resultCallback(new PermissionCallbacks.ResultCallback() {
                    @Override
                    public void onGranted(int requestCode) {
                        mLocationClient.start();
                        mLocationClient.requestLocation();
                    }

                    @Override
                    public void onDenied(int requestCode) {
                    }

                    @Override
                    public void onDeniedForever(int requestCode) {
                    }
                })
                .rationaleCallback(new PermissionCallbacks.RationaleCallback() {
                    // Confirming the rationale dialog forces a new request for the same permission
                    // with request code 1.
                    @Override
                    public void onShowRationale(final int requestCode) {
                        new android.app.AlertDialog.Builder(LocationServiceActivity.this)
                                .setMessage("定位权限申请：\n我们需要您开启定位权限")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PermissionRequest
                                                .with(LocationServiceActivity.this)
                                                .forceRequest()
                                                .permission("android.permission.ACCESS_FINE_LOCATION")
                                                .requestCode(1)
                                                .request();
                                    }
                                }).show();

                    }
                })
                .settingRequestCode(1)
                .settingCallback(new PermissionCallbacks.SettingCallback() {
                    // The helper's settings intent is opened only if the user confirms; cancelling
                    // just closes the dialog.
                    @Override
                    public void onGoSetting(final Intent intent) {
                        new android.app.AlertDialog.Builder(LocationServiceActivity.this)
                                .setMessage("定位权限申请：\n我们需要您开启定位权限")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(intent);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() { //设置取消按钮
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
                    }
                })
                .request();
    }

    /**
     * 放小
     */
    private void zoomOut() {
        // Steps one level down from the current zoom. setZoomLevel checks only the upper bound.
        setZoomLevel(mBaiduMap.getMapStatus().zoom - 1);
    }

    /**
     * 放大
     */
    private void zoomIn() {
        setZoomLevel(mBaiduMap.getMapStatus().zoom + 1);
    }

    /**
     * 设置地图级别
     */
    private void setZoomLevel(float level) {
        // The test is strict. With a maximum of 21, a step from 20 to 21 shows the
        // cannot-zoom-further toast instead of zooming.
        if (level < mBaiduMap.getMaxZoomLevel()) {
            try {
                MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(level);
                mBaiduMap.animateMapStatus(update);
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入正确的缩放级别", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "不能再放大了", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The car is reloaded only when the settings screen returns SET_RESULT_CODE for
        // SET_REQUEST_CODE.
        if (resultCode == LocationSetActivity.SET_RESULT_CODE) {
            switch (requestCode) {
                case SET_REQUEST_CODE:
                    presenter.loadObjectData(objectId);
                    break;
            }
        }
    }

    /**
     * 自定义背景
     */
    private Drawable getDrawable() {
        // Transparent oval background for both popups. A background must be set for the
        // outside-touch dismissal used with these popups.
        ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
        mDrawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return mDrawable;
    }

    /**
     * 地图模式切换
     */
    private void switchMapMode(int viewId) {
        // All three icons are reset to normal first, then only the chosen one is highlighted, and
        // the choice is saved under "map_category". 3D keeps the normal map type but tilts to -40
        // and zooms to 18. Satellite and plain reset the tilt to 0 and keep the zoom.
        map3dIv.setImageResource(R.drawable.main_map_mode_3d_normal);
        googleMapIv.setImageResource(R.drawable.main_map_mode_satellite_normal);
        plainMapIv.setImageResource(R.drawable.main_map_mode_plain_normal);
        MapStatusUpdate msu;
        switch (viewId) {
            case R.id.iv_3dmap:
                if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_NORMAL) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
                msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(mBaiduMap.getMapStatus()).overlook(-40f).zoom(18.0f).build());
                mBaiduMap.animateMapStatus(msu);
                map3dIv.setImageResource(R.drawable.main_map_mode_3d_selected);
                PreferenceUtils.commitString("map_category", "3dmap");
                break;
            case R.id.iv_googlemap:
                if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_SATELLITE) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                }
                msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(mBaiduMap.getMapStatus()).overlook(0f).build());
                mBaiduMap.animateMapStatus(msu);
                googleMapIv.setImageResource(R.drawable.main_map_mode_satellite_selected);
                PreferenceUtils.commitString("map_category", "googlemap");
                break;
            case R.id.iv_pingmianmap:
                if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_NORMAL) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
                msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(mBaiduMap.getMapStatus()).overlook(0f).build());
                mBaiduMap.animateMapStatus(msu);
                plainMapIv.setImageResource(R.drawable.main_map_mode_plain_selected);
                PreferenceUtils.commitString("map_category", "pingmianmap");
                break;
            default:
                break;
        }

    }


    /**
     * Each mode icon switches the map and closes the popup. The popup exists here because these
     * icons live inside it.
     */
    private View.OnClickListener mapModeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_3dmap:
                    switchMapMode(R.id.iv_3dmap);
                    mapControlPopup.dismiss();
                    break;
                case R.id.iv_googlemap:
                    switchMapMode(R.id.iv_googlemap);
                    mapControlPopup.dismiss();
                    break;
                case R.id.iv_pingmianmap:
                    switchMapMode(R.id.iv_pingmianmap);
                    mapControlPopup.dismiss();
                    break;
                default:
                    break;
            }

        }
    };

    private View.OnClickListener menuItemListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_playback:// 回放
                    // currentObjectName is set in showCarInfo, so it is null until the car has
                    // been drawn once.
                    intent = new Intent(LocationServiceActivity.this, PlayTrackActivity.class);
                    intent.putExtra("textCurrentName", currentObjectName);
                    intent.putExtra("objectId", objectId);
                    startActivity(intent);
                    break;
                case R.id.rl_message: {//消息
                    if (mObjectMain == null) {
                        break;
                    }
                    // The URL is passed with its two %s placeholders unfilled, next to separate
                    // holdID, objectID and query time extras.
                    Intent mIntent = new Intent(mContext, BrowserActivity.class);
                    String objectID = String.valueOf(mObjectMain.getObjectId());
                    String holdID = String.valueOf(mObjectMain.getHoldId());
                    mIntent.putExtra("objectID", objectID);
                    mIntent.putExtra("holdID", holdID);
                    String url = "http://app001.vehicle-service.example/v4/H5/MessageBox/MessageList_all.aspx?holdId=%s&objectId=%s";
                    mIntent.putExtra("url", url);
                    mIntent.putExtra("queryTime", TimeUtils.getQueryTime());
                    startActivity(mIntent);
                }
                break;
                case R.id.rl_park://停靠点
                    intent = new Intent(mContext, CarParkActivity.class);
                    intent.putExtra("objectId", objectId);
                    startActivity(intent);
                    break;
                case R.id.rl_setting://设置
                    Intent settingIntent = new Intent(mContext, LocationSetActivity.class);
                    // objectId goes out as a String here, unlike the int extras elsewhere. The
                    // screen is started for result so that onActivityResult can reload the car.
                    settingIntent.putExtra("objectId", String.valueOf(objectId));
                    startActivityForResult(settingIntent, SET_REQUEST_CODE);
                    break;

                default:
                    break;
            }
        }
    };

    public int getCarDrawable() {
        // Checked in priority order: offline (TransType "0") gives grey, then alarm ("1") gives
        // red, then speed "0" gives blue, otherwise the default icon. An offline car with an alarm
        // is therefore still grey. mObjectMain must be set.
        if ("0".equals(mObjectMain.getTransType())) {
            return R.drawable.car_gray;
        } else if ("1".equals(mObjectMain.getIsAlarm())) {
            return R.drawable.car_red;
        } else if ("0".equals(mObjectMain.getSpeed())) {
            return R.drawable.car_blue;
        } else {
            return R.drawable.map_locaiton_car_ic;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // With login flag 2, the back key asks before going to the login screen with a cleared
        // task, and returns false. Otherwise it finishes and returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (UserManager.getInstance().getUser().getLoginflag() == 2) {
                new MessageDialog(this).setMessage("是否退出登录?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent = new Intent(LocationServiceActivity.this.mContext, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        LocationServiceActivity.this.startActivity(intent);
                        LocationServiceActivity.this.finish();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                flag = false;
            } else {
                finish();
                flag = true;
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Action item click listener
     */
    @Override
    public void onMenuClick(int id) {
        // The list icon rebuilds the menu popup each time, with the double point item labelled to
        // hide them while they are shown; onRightMenuClick later dismisses this popup. The back
        // arrow repeats the logout prompt from onKeyDown.
        switch (id) {
            case R.drawable.nav_map_list_icon:
                menuView = getLayoutInflater().inflate(R.layout.pop_menu, null);
                showDoublePointTv = (TextView) menuView.findViewById(R.id.tv_showdoublepointer);
                if (doublePointShown) {
                    showDoublePointTv.setText("隐藏二押");
                }

                menuPopup = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                menuPopup.setAnimationStyle(R.style.mapPopview_anim);
                menuPopup.setFocusable(true);
                menuPopup.setBackgroundDrawable(getDrawable());
                menuPopup.setOutsideTouchable(true);
                if (!menuPopup.isShowing()) {
                    menuPopup.showAsDropDown(view, 0, 0);
                }
                break;
            case R.id.iv_customactionbar_back:
                if (UserManager.getInstance().getUser().getLoginflag() == 2) {
                    new MessageDialog(this).setMessage("是否退出登录?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            Intent intent = new Intent(LocationServiceActivity.this.mContext, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            LocationServiceActivity.this.startActivity(intent);
                            LocationServiceActivity.this.finish();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 地址解析回调
     */
    @Override
    public void onLocationParseGeted(String result) {
        if (result != null) {
            // Keeps only the text between the first and second "]": "abc]def" gives "def", and
            // "a]b]c" gives "b". "abc]" gives an empty string, because split drops trailing empty
            // parts. A null result is stored as is and shown as "null".
            if (result.contains("]")) {
                String[] parts = result.split("]");
                result = parts.length > 1 ? parts[1] : "";
            }
        }
        locationDesc = result;
        addressTv.setText("位置 ：" + result);
        refreshInfoWindow();
    }

    @Override
    public void onLocationParesFailed(String msg) {
        // On failure the address keeps its placeholder, but the window is still rebuilt.
        LogUtil.error("位置解析失败:" + msg);
        refreshInfoWindow();
    }

    private void refreshInfoWindow() {
        // Rebuilds the InfoWindow from carInfoView at targetLatLng with the same -30 offset, so
        // the updated address is shown. It stays hidden if the user hid it with a marker tap.
        if (targetLatLng != null) {
            carInfoWindow = new InfoWindow(carInfoView, targetLatLng, -30);
            if (infoWindowShown) {
                mBaiduMap.showInfoWindow(carInfoWindow);
            }
        }
    }
}
