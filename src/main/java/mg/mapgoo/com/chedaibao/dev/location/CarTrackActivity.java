/*
 * Shows one tracked vehicle on a Baidu map beside the user's own position and keeps both current.
 * The Baidu location client reports the user's fix. The first callback places a user marker and
 * starts a one-second countdown loop that loads the vehicle's data through LocationDataSource
 * about every 31 seconds. The first load after a valid fix draws the car marker and info window,
 * then asks RoutePlanSearch for a driving route from user to car. Once a route has arrived, later
 * loads draw a straight segment from the previous car position to the new one. Lifecycle callbacks
 * pause, resume and tear down the loop, the location client and the route search.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.elvishew.xlog.XLog;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.ViewStatus;
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;
import mg.mapgoo.com.chedaibao.pub.LogUtil;
import mg.mapgoo.com.chedaibao.pub.RouteOverlay;
import mg.mapgoo.com.chedaibao.utils.CoordinateUtil;
import mg.mapgoo.com.chedaibao.utils.TimeUtil;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

/**
 * 车辆实时追踪页面
 */
public class CarTrackActivity extends BaseActivity implements BDLocationListener, BaiduMap.OnMarkerClickListener, OnGetRoutePlanResultListener {

    private MapView mapView;
    private BaiduMap baiduMap;

    private LocationClient locationClient;


    private TextView countdownText;
    private LocationDataSource trackRepository;

    /**
     * 更新InfoWindow
     */
    private View popupView;
    private TextView carNameText;
    private TextView carStateText;
    private TextView speedText;
    private TextView stayTimeText;
    private TextView locationStyleText;
    private Polyline routeLine;
    private TextView gpsTimeText;
    private TextView receiveTimeText;
    private TextView statusDesText;
    private TextView addressText;
    private TextView gpsNumText;
    private ImageView gsmIcon;
    private ImageView powerIcon;
    private TextView mileageText;
    private TextView dayMileageText;
    private InfoWindow infoWindow;
    /**
     * Latitude and longitude of the first valid user fix. Both stay 0 until then, and
     * requestCarData ignores loaded data while either is 0. Later fixes only move myMarker and
     * never update these.
     */
    private double latitude;
    private double longitude;
    /**
     * Start point of the driving route, set once from the first valid fix.
     */
    private LatLng myLatLng;
    private Marker carMarker;
    private LatLng carLatLng;
    private Marker myMarker;
    private RoutePlanSearch routePlanSearch;
    private RouteOverlay routeOverlay;
    private ImageView carLocButton;
    private ImageView myLocButton;
    /**
     * Car position drawn by the previous successful showCarInfo. Each refresh after the first
     * route draws a segment starting here.
     */
    private LatLng lastCarLatLng;
    private int objectId;
    private long lastUpdateTime = 0;
    private int refreshPeriod = 30;   //倒计时时间
    /**
     * Ticks elapsed in the current countdown cycle. refreshRunnable moves it through 0..30 and
     * then back to 0.
     */
    private int elapsedSeconds = 0;
    /**
     * Delay in milliseconds between countdown ticks, and also before the first tick.
     */
    private int tickInterval = 1000;
    /**
     * Whether the car info window should show. Tapping the car marker toggles it, and showCarInfo
     * honours it each time it rebuilds the window.
     */
    private boolean infoWindowVisible = true;
    /**
     * Set on the first location callback. onResume and onPause only start or stop the countdown
     * once it is true, so the loop is never posted before that callback.
     */
    private boolean locationReady = false;
    /**
     * Cleared only by a successful driving route result, so while it is true each load redraws the
     * car and requests the route again.
     */
    private boolean firstRoutePlan = true; //默认是绘路线规划
    /**
     * True until the first location callback, which places myMarker and starts the countdown.
     */
    private boolean awaitingFirstFix = true;

    /**
     * Bound to the thread that creates the activity and used only to post refreshRunnable, so
     * handleMessage adds nothing.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * With refreshPeriod 30, elapsedSeconds 0 shows "30s" and requests car data, and 1..29 show
     * 29s..1s. At 30 it shows 0s and is set to -1, then the increment makes it 0 again. A request
     * is sent on the first tick and then every 31 ticks. Each run reposts itself until it is
     * removed.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            countdownText.setText(refreshPeriod - elapsedSeconds + "s后刷新位置");
            if (refreshPeriod - elapsedSeconds == 0) {
                elapsedSeconds = -1;
            } else if (refreshPeriod - elapsedSeconds == refreshPeriod) {
                requestCarData(objectId);
            }

            elapsedSeconds++;
            handler.postDelayed(this, tickInterval);
        }
    };


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views exist when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_car_track);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initActionBarTitle("目标追踪", true);

        //右侧修改文本【刷新】
        actionBar.setRightText(R.id.car_track_right_text, "刷新");

        mapView = (MapView) findViewById(R.id.mapView);

        countdownText = (TextView) findViewById(R.id.tvCD);

        carLocButton = (ImageView) findViewById(R.id.ivCarLoc);
        myLocButton = (ImageView) findViewById(R.id.ivMyLoc);

        carLocButton.setOnClickListener(this);
        myLocButton.setOnClickListener(this);

        // The popup views must exist before any showCarInfo call fills them, and initMap sets
        // baiduMap, which initData reads.
        initPopupView();
        initMap();
    }


    /**
     * 标题栏菜单点击
     *
     * @param resid
     */
    @Override
    public void onMenuClick(int resid) {
        /**
         * 右侧刷新处理
         */
        if (resid == R.id.car_track_right_text) {
            // Loads at once, outside the countdown; elapsedSeconds is not reset, so the countdown
            // carries on.
            showProgress("规划中");
            requestCarData(objectId);
        }
        super.onMenuClick(resid);
    }


    /**
     * 加载百度地图覆盖信息
     */
    private void initPopupView() {
        // Inflated once; every InfoWindow that showCarInfo creates reuses this same view, so its
        // fields always show the latest values.
        popupView = getLayoutInflater().inflate(R.layout.pop_carinfo, null);

        //初始化界面显示
        mileageText = (TextView) popupView.findViewById(R.id.tvMileage);
        dayMileageText = (TextView) popupView.findViewById(R.id.tvDayMileage);
        carNameText = (TextView) popupView.findViewById(R.id.tv_car_name);
        carStateText = (TextView) popupView.findViewById(R.id.tv_car_state);
        speedText = (TextView) popupView.findViewById(R.id.tv_car_speed);
        stayTimeText = (TextView) popupView.findViewById(R.id.tv_car_stay_time);
        locationStyleText = (TextView) popupView.findViewById(R.id.tv_car_location_stytle);
        gpsTimeText = (TextView) popupView.findViewById(R.id.tv_car_gpstime);
        receiveTimeText = (TextView) popupView.findViewById(R.id.tv_car_recetime);
        statusDesText = (TextView) popupView.findViewById(R.id.status_des);
        addressText = (TextView) popupView.findViewById(R.id.address);
        gpsNumText = (TextView) popupView.findViewById(R.id.gpsNumTv);
        gsmIcon = (ImageView) popupView.findViewById(R.id.iv_gsm);
        powerIcon = (ImageView) popupView.findViewById(R.id.iv_power);
    }

    /**
     * Fills the popup from one record, sets carLatLng, replaces the car marker with a rotated icon
     * and rebuilds the info window. Any exception, for example a non-numeric transType, mileage,
     * signal, voltage or direction, is caught and printed, and the remaining steps are skipped.
     * carLatLng may then already hold the new point while the marker and lastCarLatLng do not.
     */
    private void showCarInfo(WeekInstallBean.ObjectData car) {
        try {
            String status;
            // transType 0 means offline. A non-blank alarm description shows only carstate.
            // Otherwise the run/stop state is followed by carstate in brackets, as in "状态:" +
            // state + "[" + carstate + "]".
            if (Integer.parseInt(car.getTransType()) == 0) {//离线
                status = "离线";
                carStateText.setText(String.format("%s%s", "状态:", status));
            } else {//在线
                if (!TextUtils.isEmpty(car.getAlarmDesc().trim())) {//报警
                    status = car.getCarstate();
                    carStateText.setText(String.format("%s%s", "状态:", status));
                } else {//运行或停止
                    status = car.getCarstate();
                    carStateText.setText(String.format("%s%s%s", "状态:", car.getIsstopState(), "[" + status + "]"));
                }
            }

            carNameText.setText(car.getObjectName());   //设置标题名称
            speedText.setText(String.format(getString(R.string.pop_speed), car.getSpeed()));
            // Rounds to two decimals, e.g. "3.14159" becomes "3.14".
            String mileage = String.format("%.2f", Double.parseDouble(car.getMileage()));
            mileageText.setText("里程:" + mileage + "km");
            dayMileageText.setText("当前里程:" + car.getDayMileage() + "km");
            // An MDT type status of 1 shows "--" instead of the run/stop duration.
            if (car.getMDTTypeStatus() == 1) {
                stayTimeText.setText(String.format(getString(R.string.pop_time), "--"));
            } else {
                stayTimeText.setText(String.format(getString(R.string.pop_time), car.getRunOrStopDeffTime()));
            }
            gpsNumText.setText(car.getMDTStatus().getGpsSignal()); //设置卫星的强度

            String address;
            // A gpsFlag starting with "30" takes address, time and coordinates from GPS data; any
            // other flag takes them from base-station data.
            if (car.getGpsFlag().startsWith("30")) { //GPS定位
                locationStyleText.setText("定位 ：[GPS]");

                address = car.getGpsLocatinAddr();

                gpsNumText.setVisibility(View.VISIBLE);
                statusDesText.setText(car.getStatusDes());
                if (TextUtils.isEmpty(car.getGpsTime())) {
                    gpsTimeText.setVisibility(View.GONE);
                } else {
                    String gpsTime = String.format("%s%s%s%s", TimeUtil.formatTime(car.getGpsTime()), "[", getString(R.string.dw), "]");
                    gpsTimeText.setVisibility(View.VISIBLE);
                    gpsTimeText.setText(gpsTime);
                }

                carLatLng = CoordinateUtil.convert(car.getGpsLat(), car.getGpsLon());

            } else {
                locationStyleText.setText("定位 ：[基站]");

                address = car.getLbsLocatinAddr();
                gpsNumText.setVisibility(View.GONE);
                statusDesText.setText("基站定位");
                // Falls back to the GPS time when the base-station time is empty. Unlike the GPS
                // branch, this branch leaves the time line's visibility unchanged.
                if (TextUtils.isEmpty(car.getBsTime())) {
                    String gpsTime = String.format("%s%s%s%s", TimeUtil.formatTime(car.getGpsTime()), "[", getString(R.string.dw), "]");
                    gpsTimeText.setText(gpsTime);
                } else {
                    String gpsTime = String.format("%s%s%s%s", TimeUtil.formatTime(car.getBsTime()), "[", getString(R.string.dw), "]");
                    gpsTimeText.setText(gpsTime);
                }

                carLatLng = CoordinateUtil.convert(car.getBsLat(), car.getBsLon());

            }

            // Signal and voltage strings are parsed and used directly as image levels, so each
            // icon shows the state for that level.
            int gsmSignal = Integer.parseInt(car.getMDTStatus().getGsmSignal());
            gsmIcon.setImageLevel(gsmSignal);
            addressText.setText("位置 ：" + address);
            if (TextUtils.isEmpty(car.getRcvTime())) {
                receiveTimeText.setVisibility(View.GONE);
            } else {
                String receiveString = String.format("%s%s%s%s", TimeUtil.formatTime(car.getRcvTime()), "[", getString(R.string.receive_time), "]");
                receiveTimeText.setVisibility(View.VISIBLE);
                receiveTimeText.setText(receiveString);
            }

            int voltage = Integer.parseInt(car.getMDTStatus().getVoltage());
            powerIcon.setImageLevel(voltage);

            // The old marker is removed before the new one is added, keeping a single car marker
            // on the map.
            if (carMarker != null) {
                carMarker.remove();
            }

            // Rotates the icon by the direction in degrees, e.g. "90" turns it a quarter turn
            // clockwise.
            Matrix matrix = new Matrix();
            matrix.postRotate(Float.parseFloat(car.getDirect()));

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getCarDrawable(car));
            Bitmap finalBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromBitmap(finalBitmap);

            // The marker is anchored at the icon's center, so the rotated bitmap stays centered on
            // the point.
            MarkerOptions markerOptions = new MarkerOptions().position(carLatLng).icon(mCurrentMarker).anchor(0.5f, 0.5f);

            carMarker = (Marker) baiduMap.addOverlay(markerOptions);

            // Offset by -30 on the y axis from the car point, and shown again only if the user has
            // not hidden it.
            infoWindow = new InfoWindow(popupView, carLatLng, -30);
            if (infoWindowVisible) {
                baiduMap.showInfoWindow(infoWindow);
            }

            // Set last, so it changes only when every step above has succeeded.
            lastCarLatLng = carLatLng;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The checks run in order, so an offline car is gray even when alarming, and an alarming car
     * is red even at speed "0". Only an online, non-alarming car with speed "0" is blue.
     */
    public int getCarDrawable(WeekInstallBean.ObjectData car) {
        if ("0".equals(car.getTransType())) {
            return R.drawable.car_gray;
        } else if ("1".equals(car.getIsAlarm())) {
            return R.drawable.car_red;
        } else if ("0".equals(car.getSpeed())) {
            return R.drawable.car_blue;
        } else {
            return R.drawable.map_locaiton_car_ic;
        }
    }

    @Override
    protected void initData() {

        // Defaults to 0 when the intent carries no objectId extra.
        objectId = getIntent().getIntExtra("objectId", 0);

        // The following steps read baiduMap, so initMap must already have run from initView.
        trackRepository = new LocationDataRepository();


        // 设置地图标记的点击事件监听
        baiduMap.setOnMarkerClickListener(this);

        // 初始化路径规划
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);

        // 首次规划时显示进度
        if (firstRoutePlan) {
            // This progress is dismissed by the first driving route result or by a failed or empty
            // load.
            showProgress("规划中");
        }

        // 1.启动定位
        startLocation();
    }

    /**
     * ***********************************************************************************地图处理
     */

    /**
     * 初始化mapview,方便释放
     */
    private void initMap() {
        // Starts at zoom level 15; the first successful route later zooms to fit its span.
        baiduMap = mapView.getMap();
        UiSettings mUiSettings = baiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(true); //设置显示指南针
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);  //设置地图缩放等级
        baiduMap.setMapStatus(msu);

        // 显示或隐藏百度地图比例尺/缩放控件
        mapView.showZoomControls(false);
        mapView.showScaleControl(true);

        //初始化定位
        initLocation();
    }

    /**
     * 初始化百度定位
     */
    private void initLocation() {
        baiduMap.setMyLocationEnabled(true);

        //百度定位
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); //打开gps
        // bd09ll matches the Baidu map, so user fixes are placed as they come, while car
        // coordinates go through CoordinateUtil.
        option.setCoorType("bd09ll");
        // Asks for a fix every 5000 ms, so onReceiveLocation keeps firing after the first
        // callback.
        option.setScanSpan(5000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }


    /**
     * 开启locationClient定位
     */
    private void startLocation() {
        locationClient.start();
        // start() begins the periodic updates and requestLocation() asks for a fix right away.
        locationClient.requestLocation();
    }

    /**
     * 停止locationClient定位
     */
    private void stopLocation() {
        locationClient.stop();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        //纬度在前，经度在后
        if (awaitingFirstFix) {   //默认打开APP时定位用户位置坐标---移动圆标----
            // A fix counts as valid unless it is null or reports a server error, network exception
            // or criteria exception.
            if (location != null && location.getLocType() != BDLocation.TypeServerError && location.getLocType() != BDLocation.TypeNetWorkException && location.getLocType() != BDLocation.TypeCriteriaException) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                myLatLng = new LatLng(latitude, longitude);

                // 标记用户的当前位置
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.replay_gj_location_ic);
                MarkerOptions markerOptions = new MarkerOptions().position(myLatLng)
                        .icon(bitmap).zIndex(0).draggable(true).anchor(0.5f,0.5f);
                // Kept so later callbacks can move this marker instead of adding new ones.
                myMarker = (Marker) baiduMap.addOverlay(markerOptions);
            }
            // The countdown loop starts on the first callback even when that location is null or
            // reports a failure type (server error, network exception or criteria exception).
            // awaitingFirstFix is then cleared either way, so in that case myMarker stays null and
            // later fixes never place it.
            locationReady = true;
            handler.postDelayed(refreshRunnable, tickInterval);
            awaitingFirstFix = false;
        } else {
            // Logs whether this fix counts as valid.
            XLog.e(!(location == null || location.getLocType() == BDLocation.TypeServerError || location.getLocType() == BDLocation.TypeNetWorkException || location.getLocType() == BDLocation.TypeCriteriaException));
            // Fixes of those failure types are ignored, and so are all fixes while myMarker is
            // null. Only the position of the existing marker moves; no new overlay is added.
            if (location != null && location.getLocType() != BDLocation.TypeServerError && location.getLocType() != BDLocation.TypeNetWorkException && location.getLocType() != BDLocation.TypeCriteriaException
                    && myMarker != null) {
                // 标记用户的当前位置
                myMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Restarts the countdown after a pause. elapsedSeconds is kept, so the cycle resumes where
        // it stopped.
        if (locationReady) {
            handler.postDelayed(refreshRunnable, tickInterval);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();//休眠状态
        if (locationReady) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable first stops further data requests. Nulling routePlanSearch makes
        // planRoute and onGetDrivingRouteResult return early afterwards.
        handler.removeCallbacks(refreshRunnable);
        stopLocation();
        routePlanSearch.destroy();
        routePlanSearch = null;
        mapView.onDestroy();// 释放Mapview，注意，在Activity 的onDestroy中必须调用本方法
    }

    /**
     * 获得车的最新位置画线
     *
     * @param o
     * @param car
     */
    private void drawRouteToCar(LatLng o, WeekInstallBean.ObjectData car) {

        // Picks the new car point with the same GPS or base-station rule as showCarInfo, without
        // touching the carLatLng field. The segment starts at o, the previous car point.
        LatLng carLatLng;
        if (car.getGpsFlag().startsWith("30")) { //GPS定位
            carLatLng = CoordinateUtil.convert(car.getGpsLat(), car.getGpsLon());
        } else {
            carLatLng = CoordinateUtil.convert(car.getBsLat(), car.getBsLon());
        }

        drawPolyline(o, carLatLng);
    }

    /**
     * 绘制两点之间的直线
     * 在地图上绘制折线PolyLine
     */
    private void drawPolyline(LatLng first, LatLng last) {
        // Nothing is drawn if the map or either end point is missing.
        if (baiduMap == null || first == null || last == null) {
            return;
        }
        // Each call adds a new two-point overlay and keeps only the latest in routeLine. Earlier
        // segments stay on the map, so repeated refreshes leave a trail of the car's moves. The
        // color value 0xff1b82d2 has alpha ff, so the line is opaque.
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(first);
        points.add(last);
        PolylineOptions p = new PolylineOptions().width(10).points(points).color(0xff1b82d2);
        routeLine = (Polyline) baiduMap.addOverlay(p);
    }


    /**
     * **************************************************************************************************请求车辆位置信息
     */
    private void requestCarData(int objectId) {
        // Results arrive through the callbacks below, and only the first record of the list is
        // used.
        trackRepository.loadObjectTracks(objectId, new LocationDataSource.ListCallback<WeekInstallBean.ObjectData>() {
            @Override
            public void onLoaded(List<WeekInstallBean.ObjectData> list) {
                // An empty result ends the progress. A null first record returns without
                // dismissing it.
                if (list == null || list.size() == 0) {
                    dismissProgress();
                    return;
                }

                WeekInstallBean.ObjectData car = list.get(0);
                if (car == null) {
                    return;
                }

                // Loaded data is ignored until the first valid user fix has set these coordinates.
                if (latitude != 0 && longitude != 0) {
                    // 移动完成，显示车辆所在的最新位置
                    if (firstRoutePlan) {
                        showCarInfo(car);   //首次绘制infowindow
                        // Uses the carLatLng just set by showCarInfo. The progress stays until the
                        // route result arrives.
                        planRoute();
                    } else if (lastCarLatLng != null) {  //刷新位置
                        // Draws from the old position before showCarInfo overwrites lastCarLatLng;
                        // swapping these calls would draw a zero-length segment.
                        drawRouteToCar(lastCarLatLng, car);
                        dismissProgress();
                        showCarInfo(car);
                    }
                }
            }

            @Override
            public void onStatus(ViewStatus status, String message) {
                // Only ERROR_REQUEST is handled; any other status leaves the progress as it is.
                if (ViewStatus.ERROR_REQUEST == status) {
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showToast(CarTrackActivity.this, message);
                    }
                    dismissProgress();
                }
            }
        }, 1);
    }

    private void planRoute() {
        // Returns without a search when either end is unknown or the search was destroyed. The
        // progress then stays, and firstRoutePlan stays true, so the next load tries again.
        if (myLatLng == null || carLatLng == null || routePlanSearch == null) {
            return;
        }

        LogUtil.error("retrofit 开始线路规划");
        //发起驾车线路规划
        PlanNode startNodeStr = PlanNode.withLocation(myLatLng); // 构造起点节点
        PlanNode endNodeStr = PlanNode.withLocation(carLatLng); // 构造终点节点
        // ECAR_DIS_FIRST asks for the shortest-distance driving route.
        DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption().from(startNodeStr).to(endNodeStr)
                .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
        routePlanSearch.drivingSearch(drivingRoutePlanOption);
    }

    //------------mapview覆盖物展示信息------------------------------
    // 地图Marker覆盖物点击事件监听接口
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only the car marker toggles the info window; taps on the user's marker change nothing
        // here.
        if (marker != null && marker == carMarker) {
            if (infoWindowVisible) {
                baiduMap.hideInfoWindow();
                infoWindowVisible = false;
            } else {
                baiduMap.showInfoWindow(infoWindow);
                infoWindowVisible = true;
            }
        }
        return false;
    }

    /**
     * ************************************************************路线规划  绘制车辆行车路径
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // 路线规划结束
        dismissProgress();

        //规划失败时提示
        if (routePlanSearch == null || drivingRouteResult == null || (drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR)) {
            // A failure keeps firstRoutePlan true, so the next load redraws the car and requests a
            // route again.
            ToastUtils.showToast(CarTrackActivity.this, "路线规划失败");
            return;
        }

        // Only the first route line is drawn.
        List<DrivingRouteLine> drivingRouteLines = drivingRouteResult.getRouteLines();

        // A single overlay is reused, and the previous route is removed before the new line is
        // set.
        if (routeOverlay == null) {
            routeOverlay = new RouteOverlay(baiduMap);
        } else {
            routeOverlay.removeFromMap(); //移除线路
        }

        // 设置驾车路线方案作为路线规划的overlay
        routeOverlay.setRouteLine(drivingRouteLines.get(0));
        // 在地图上绘制DrivingRouteOverlay
        routeOverlay.addToMap();

        if (firstRoutePlan) {
            routeOverlay.zoomToSpan();//获取起始和重点经纬度  放大缩小地图 只执行一次
            firstRoutePlan = false;
        }

        ToastUtils.showToast(CarTrackActivity.this, "路线已规划");
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * 移动地图中心到指定地理坐标
     *
     * @param latLng
     */
    private void moveMapTo(LatLng latLng) {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).build());
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    @Override
    public void onClick(View v) {
        // Each button centers the map on its point, but only once that point is known.
        switch (v.getId()) {
            case R.id.ivCarLoc:
                if (carLatLng != null) moveMapTo(carLatLng);
                break;
            case R.id.ivMyLoc:
                if (myLatLng != null) moveMapTo(myLatLng);
            default:
                break;
        }
        super.onClick(v);
    }
}
