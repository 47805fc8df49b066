/*
 * Shows where one vehicle parked on a chosen day, as markers on a Baidu map with an info window
 * for the selected stop. loadParkData posts the user's credentials, the object id and the day to
 * api/ObjectStopDetailEx and parses the reply into a ParkResponseBean. showAllMark then puts a
 * marker on the map for each stop that has a position and picks the first stop to show. Marker
 * taps, the left/right switch buttons and the date selector callbacks all change the shared state
 * (parkStops, selectedIndex, selectedLatLng, ongoingStopIndex) and then call showParkWindow, which
 * fills and shows the info window for parkStops[selectedIndex]. A popup of map modes, a traffic
 * toggle and zoom buttons control how the map looks.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import okhttp3.ResponseBody;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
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
import com.google.gson.Gson;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.MultiDirectionSlidingDrawer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.HomeWorkingPlaceBean;
import mg.mapgoo.com.chedaibao.dev.domain.ListStopDetailBean;
import mg.mapgoo.com.chedaibao.dev.domain.ParkResponseBean;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.dev.targets.OverlayManager;
import mg.mapgoo.com.chedaibao.dev.targets.PanoNavigationActivity;
import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.DateUtils;
import mg.mapgoo.com.chedaibao.utils.CoordinateUtil;
import mg.mapgoo.com.chedaibao.utils.PreferenceUtils;

public class CarParkActivity extends BaseActivity implements BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener, DateTimeSelector.DateActionListener {


    private View parkInfoView;
    private TextView locationView;
    private MapView mapView;
    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    private LatLng selectedLatLng;
    private OverlayOptions markerOptions;
    private List<Overlay> markers;
    /**
     * Index into parkStops of the stop whose info window is shown; each marker's title holds the
     * index of its stop, so a marker tap can be mapped back to this value.
     */
    private int selectedIndex;
    private mg.mapgoo.com.chedaibao.dev.targets.OverlayManager markerOverlay;
    private InfoWindow infoWindow;
    private ImageView trafficButton;
    private boolean trafficEnabled = false;
    /**
     * Stays true until onResume has switched the map to satellite mode once; onDestroy checks it
     * to decide whether to overwrite the stored map_category.
     */
    private boolean autoOpenGoogleMap = true;

    private ImageView panoramaView;

    private List<ListStopDetailBean> parkStops;
    private MultiDirectionSlidingDrawer drawer;
    private TextView dateText;
    private ImageView dateNextView;
    private ImageView datePrevView;
    private TextView workAddressView;
    private TextView registHomeView;
    private TextView registWorkView;
    private TextView runTimeView;
    private User currentUser;
    private int objectId;
    private TextView totalTimeView;
    private RelativeLayout parkDescLayout;
    /**
     * Rebuilt on each load by showAllMark and returned from buildOptions, so the overlay manager
     * always draws the current day's markers.
     */
    private List<OverlayOptions> markerOptionsList = new ArrayList();
    private BitmapDescriptor markerIcon;
    private HomeWorkingPlaceBean homeWorkingPlace;
    private TextView homeAddressView;
    private ImageView mapControlView;
    private PopupWindow mapTypePopup;
    private View popupView;
    private ImageView modePlainView;
    private ImageView mode3dView;
    private ImageView modeSatelliteView;
    private Button zoomOutButton;
    private Button zoomInButton;
    private ImageView switchLeftView;
    private ImageView switchRightView;
    private ListStopDetailBean currentStop;
    private DateTimeSelector dateSwitcher;
    /**
     * Index of the stop whose StopID is "0", shown as still ongoing; -1 when the loaded day has no
     * such stop.
     */
    private int ongoingStopIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_car_park);

        currentUser = UserManager.getInstance().getUser();

        // Falls back to 0 when the launching intent carries no objectId extra.
        objectId = getIntent().getIntExtra("objectId", 0);

        // The user and object id are set before control passes to the base class, so they are
        // already there when the view and data set-up methods run.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // The stored preference applies satellite mode only on the first resume; clearing the flag
        // means a mode the user picks afterwards is not replaced on later resumes.
        if (PreferenceUtils.getBoolean("isShowGoogleMap", false) && autoOpenGoogleMap) {
            autoOpenGoogleMap = false;
            selectMapMode(R.id.iv_googlemap);
        }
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
        if (!autoOpenGoogleMap) {
            // Runs only when satellite mode was applied on resume, and replaces the value
            // selectMapMode stored with "opengooglemap".
            PreferenceUtils.commitString("map_category", "opengooglemap");
        }
    }

    @Override
    protected void initView() {
        initMap();
        initParkInfoWindow();

        homeAddressView = (TextView) findViewById(R.id.home_address);
        workAddressView = (TextView) findViewById(R.id.work_address);
        registHomeView = (TextView) findViewById(R.id.regist_homeaddress);
        registWorkView = (TextView) findViewById(R.id.regist_workaddress);

        mapControlView = (ImageView) findViewById(R.id.iv_mapControll);
        trafficButton = (ImageView) findViewById(R.id.iv_lukuang);
        panoramaView = (ImageView) findViewById(R.id.iv_quanjing);
        zoomOutButton = (Button) findViewById(R.id.btn_suoxiao);
        zoomInButton = (Button) findViewById(R.id.btn_fangda);

        // The map-mode popup content is inflated once with no parent, so its three mode buttons
        // are found through popupView and not through the activity layout.
        popupView = LayoutInflater.from(this).inflate(R.layout.pop_map_controllview, null);
        mode3dView = (ImageView) popupView.findViewById(R.id.iv_3dmap);
        modeSatelliteView = (ImageView) popupView.findViewById(R.id.iv_googlemap);
        modePlainView = (ImageView) popupView.findViewById(R.id.iv_pingmianmap);

        drawer = (MultiDirectionSlidingDrawer) findViewById(R.id.drawer);
        dateText = (TextView) findViewById(R.id.tv_date);
        dateNextView = (ImageView) findViewById(R.id.tv_date_next);
        datePrevView = (ImageView) findViewById(R.id.tv_date_previous);
        // This activity is the selector's listener, so onNext, onPre and dateClick each reload the
        // stops for the chosen day.
        dateSwitcher = new DateTimeSelector(this, dateText, dateNextView, datePrevView, this);
        switchLeftView = (ImageView) findViewById(R.id.iv_switch_left);
        switchRightView = (ImageView) findViewById(R.id.iv_switch_right);

            /*
                右控件加监听
            */
        switchRightView.setOnClickListener(this);
        // Clicks on these views go to the onClick override below, which calls the base handler
        // first.
        switchLeftView.setOnClickListener(this);
        trafficButton.setOnClickListener(this);
        panoramaView.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        mapControlView.setOnClickListener(this);

        mode3dView.setOnClickListener(popupClickListener);
        modeSatelliteView.setOnClickListener(popupClickListener);
        modePlainView.setOnClickListener(popupClickListener);
    }


    //停留信息界面
    public void initParkInfoWindow() {
        parkInfoView = getLayoutInflater().inflate(R.layout.pop_parkinfo, null);
        runTimeView = (TextView) parkInfoView.findViewById(R.id.tvRunTime);
        totalTimeView = (TextView) parkInfoView.findViewById(R.id.totaltime);
        locationView = (TextView) parkInfoView.findViewById(R.id.tvLocation);
        parkDescLayout = (RelativeLayout) parkInfoView.findViewById(R.id.rlParkDesc);
    }

    @Override
    protected void initData() {
        initActionBarTitle("停车", true);
        loadParkData(dateSwitcher.getSelectedDate());
    }

    // 初始化百度地图
    public void initMap() {
        mapView = (MapView) findViewById(R.id.baidumap);
        mBaiduMap = mapView.getMap();
        mBaiduMap.setOnMapClickListener(this);
        mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(false);

        // The map starts at zoom level 15; showAllMark later fits the view to the markers.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15);
        mBaiduMap.setMapStatus(mapStatusUpdate);

        mapView.showZoomControls(false);
        // 隐藏地图上的第二个子控件
        View child = mapView.getChildAt(1);
        // The type check means only an image or zoom control at child index 1 is hidden; any other
        // kind of view there stays visible.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }


        mBaiduMap.setOnMarkerClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_switch_right:
                // Stepping right past the last stop wraps round to the first one; stops without a
                // position have no marker and are skipped.
                for (int n = 0; n < parkStops.size(); n++) {
                    if (selectedIndex != parkStops.size() - 1) {
                        selectedIndex++;
                    } else {
                        selectedIndex = 0;
                    }
                    if (parkStops.get(selectedIndex).getLatLng() != null) {
                        break;
                    }
                }

                // If no stop has a position, the loop ends after one full round on a stop without
                // one, so selectedLatLng is null and no window is shown. With 3 stops,
                // selectedIndex 2 and stop 0 lacking a position, the index goes 2 → 0 (skipped) →
                // 1.
                selectedLatLng = parkStops.get(selectedIndex).getLatLng();

                if (selectedLatLng != null) {
                    showParkWindow();
                }

                break;

            case R.id.iv_switch_left:

                // Stepping left past the first stop wraps round to the last one; stops without a
                // position have no marker and are skipped.
                for (int n = 0; n < parkStops.size(); n++) {
                    if (selectedIndex != 0) {
                        selectedIndex--;
                    } else {
                        selectedIndex = parkStops.size() - 1;
                    }
                    if (parkStops.get(selectedIndex).getLatLng() != null) {
                        break;
                    }
                }


                selectedLatLng = parkStops.get(selectedIndex).getLatLng();

                if (selectedLatLng != null) {
                    showParkWindow();
                }
                break;
            case R.id.iv_mapControll:
                if (mapTypePopup == null) {
                    // The popup is created on first use only, as wide as the display, and reused
                    // afterwards.
                    mapTypePopup = new PopupWindow(popupView,
                            getWindowManager().getDefaultDisplay().getWidth(),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // 设置动画效果
                    mapTypePopup.setAnimationStyle(R.style.mapPopview_anim);
                    mapTypePopup.setFocusable(true);
                    // 点击其他地方消失
                    mapTypePopup.setBackgroundDrawable(getDrawable());
                    mapTypePopup.setOutsideTouchable(true);
                }
                // Tapping the control while the popup is already open does nothing.
                if (!mapTypePopup.isShowing()) {
                    mapTypePopup.showAsDropDown(v, 0, 0);
                }
                break;

            case R.id.iv_lukuang:
                // The button background follows the flag, so icon and map traffic layer stay in
                // step.
                trafficEnabled = !trafficEnabled;
                mBaiduMap.setTrafficEnabled(trafficEnabled);
                if (trafficEnabled) {
                    trafficButton.setBackgroundResource(R.drawable.map_traffic_icon_selected);
                } else {
                    trafficButton.setBackgroundResource(R.drawable.map_traffic_icon);
                }
                break;

            case R.id.iv_quanjing:
                // The panorama screen is opened only when the current stop has a position; it is
                // sent the coordinates of selectedLatLng.
                if(currentStop!=null&&currentStop.getLatLng()!=null){
                    Intent intent = new Intent(this, PanoNavigationActivity.class);
                    intent.putExtra("vehiclenum", LocationServiceActivity.mObjectMain.getObjectName());
                    intent.putExtra("mLat", selectedLatLng.latitude);
                    intent.putExtra("mLng", selectedLatLng.longitude);
                    startActivity(intent);
                }
                break;
            case R.id.btn_fangda:
                zoomIn();
                break;
            case R.id.btn_suoxiao:
                zoomOut();
                break;
        }
    }

    private void selectMapMode(int mapModeId) {
        // All three mode icons are reset first, so only the chosen one ends up shown as selected;
        // an unknown id leaves all three unselected and stores nothing.
        mode3dView.setImageResource(R.drawable.main_map_mode_3d_normal);
        modeSatelliteView.setImageResource(R.drawable.main_map_mode_satellite_normal);
        modePlainView.setImageResource(R.drawable.main_map_mode_plain_normal);
        MapStatusUpdate mapStatusUpdate = null;
        switch (mapModeId) {
            case R.id.iv_3dmap:
                // The map type is set only when it differs from the current one.
                if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_NORMAL) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
                // 3D mode tilts the view with overlook -40 and zooms to 18; the two flat modes
                // below set overlook back to 0 and keep the zoom.
                mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(mBaiduMap.getMapStatus()).overlook(-40).zoom(18).build());
                mBaiduMap.animateMapStatus(mapStatusUpdate);
                mode3dView.setImageResource(R.drawable.main_map_mode_3d_selected);
                PreferenceUtils.commitString("map_category", "3dmap");
                break;
            case R.id.iv_googlemap:
                if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_SATELLITE) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                }
                mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(mBaiduMap.getMapStatus()).overlook(0).build());
                mBaiduMap.animateMapStatus(mapStatusUpdate);
                modeSatelliteView.setImageResource(R.drawable.main_map_mode_satellite_selected);
                PreferenceUtils.commitString("map_category", "googlemap");
                break;
            case R.id.iv_pingmianmap:
                if (mBaiduMap.getMapType() != BaiduMap.MAP_TYPE_NORMAL) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
                mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder(mBaiduMap.getMapStatus()).overlook(0).build());
                mBaiduMap.animateMapStatus(mapStatusUpdate);
                modePlainView.setImageResource(R.drawable.main_map_mode_plain_selected);
                PreferenceUtils.commitString("map_category", "pingmianmap");
                break;
        }

    }

    /**
     * Field initializers run before initView, so this listener exists when the mode buttons are
     * wired up.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_3dmap:
                    selectMapMode(R.id.iv_3dmap);
                    // Each mode button applies its mode and then closes the popup.
                    mapTypePopup.dismiss();
                    break;
                case R.id.iv_googlemap:
                    selectMapMode(R.id.iv_googlemap);
                    mapTypePopup.dismiss();
                    break;
                case R.id.iv_pingmianmap:
                    selectMapMode(R.id.iv_pingmianmap);
                    mapTypePopup.dismiss();
                    break;
            }
        }
    };

    /**
     * 设置弹窗背景透明
     */
    private Drawable getDrawable() {
        // 生成一个透明的背景
        ShapeDrawable transparentDrawable = new ShapeDrawable(new OvalShape());
        // The oval shape is painted in the transparent colour, so the popup gets a background that
        // draws nothing visible.
        Paint transparentPaint = transparentDrawable.getPaint();
        transparentPaint.setColor(getResources().getColor(android.R.color.transparent));
        return transparentDrawable;
    }

    private void zoomOut() {
        float zoom = mBaiduMap.getMapStatus().zoom;
        // Steps one zoom level away from the current one; only the upper limit is checked in
        // setZoom.
        setZoom(zoom - 1);
    }

    private void zoomIn() {
        float zoom = mBaiduMap.getMapStatus().zoom;
        setZoom(zoom + 1);
    }

    private void setZoom(float zoom) {
        float maxZoom = mBaiduMap.getMaxZoomLevel();
        // Only levels below the map's maximum are applied; with a maximum of 21 and a current zoom
        // of 20.5, the request for 21.5 is turned down with a toast.
        if (zoom < maxZoom) {
            MapStatusUpdate mapStatus = null;
            try {
                mapStatus = MapStatusUpdateFactory.zoomTo(zoom);
                mBaiduMap.animateMapStatus(mapStatus);
            } catch (NumberFormatException e) {
                Toast.makeText(this, "请输入正确的缩放级别", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "不能再放大了", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNext(String targetDate) {
        // Each date selector callback reloads the stops for the day it passes.
        loadParkData(targetDate);
    }

    @Override
    public void onPre(String targetDate) {
        loadParkData(targetDate);
    }

    @Override
    public void dateClick(String targetDate) {
        loadParkData(targetDate);
    }

    //查询停车记录
    private void loadParkData(final String strDate) {
        HashMap<String, String> params = new HashMap<>();
        // The request sends the user name, the MD5 password field, the object id and the day, with
        // the auth token passed separately to postWithToken.
        params.put("UserName", currentUser.getUsername());
        params.put("userpwd", currentUser.getMd5psw());
        params.put("objectid", String.valueOf(objectId));
        params.put("theday", strDate);
        ApiClient.getInstance().postWithToken("api/ObjectStopDetailEx", currentUser.getAuthtoken(), params, new rx.Subscriber() {
            @Override
            public void onNext(Object model) {
                // Each reply is cast to an OkHttp ResponseBody and parsed in handleResponse.
                handleResponse((ResponseBody) model);
            }

            @Override
            public void onCompleted() {
                // The progress dialog shown in onStart is dismissed here on success and in onError
                // on failure.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                mProgressDialog.setLoadingText("加载中");
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                mProgressDialog.dismiss();
                e.printStackTrace();
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
            }

            public void handleResponse(ResponseBody responseBody) {
                try {
                    // new String(bytes) decodes the body with the platform's default charset
                    // before Gson parses it.
                    String jsonStr = new String(responseBody.bytes());
                    Gson gson = new Gson();
                    ParkResponseBean tempBean = gson.fromJson(jsonStr, ParkResponseBean.class);
                    // An error code of 0 means the call succeeded; any other value shows the
                    // server's reason and leaves the previous day's map as it is.
                    if (tempBean.getError() == 0) {
                        if (tempBean.getResult().getListStopDetail() == null) {
                            // A day with no stop list clears the map and hides the switch arrows
                            // and the drawer.
                            Toast.makeText(mContext, "该天无停车数据", Toast.LENGTH_SHORT).show();
                            switchRightView.setVisibility(View.GONE);
                            switchLeftView.setVisibility(View.GONE);
                            drawer.setVisibility(View.GONE);
                            mBaiduMap.clear();
                        } else {
                            showAllMark(tempBean.getResult().getListStopDetail());
                        }
                        // The home and work addresses are refreshed on every successful reply,
                        // with or without stops.
                        homeWorkingPlace = tempBean.getResult().getHomeWorkingPlace();
                        updateAddressViews();
                    } else {
                        Toast.makeText(mContext, tempBean.getReason(), Toast.LENGTH_SHORT).show();
                    }

                } catch (IOException e) {
                    // A failure to read the body is only printed; the screen keeps its previous
                    // state.
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateAddressViews() {

        // Each of the four addresses falls back to its own placeholder text when it is null or
        // empty, and all four do when the whole bean is null.
        if (homeWorkingPlace != null) {
            if (homeWorkingPlace.getVirtualHomePlace() != null && !"".equals(homeWorkingPlace.getVirtualHomePlace())) {
                homeAddressView.setText(homeWorkingPlace.getVirtualHomePlace());
            } else {
                homeAddressView.setText("家庭地址未知");
            }
            if (homeWorkingPlace.getVirtualWorkPlace() != null && !"".equals(homeWorkingPlace.getVirtualWorkPlace())) {
                workAddressView.setText(homeWorkingPlace.getVirtualWorkPlace());
            } else {
                workAddressView.setText("工作地址未知");
            }
            if (homeWorkingPlace.getTrueHomePlace() != null && !"".equals(homeWorkingPlace.getTrueHomePlace())) {
                registHomeView.setText(homeWorkingPlace.getTrueHomePlace());
            } else {
                registHomeView.setText("未登记家庭地址");
            }
            if (homeWorkingPlace.getTrueWorkingPlace() != null && !"".equals(homeWorkingPlace.getTrueWorkingPlace())) {
                registWorkView.setText(homeWorkingPlace.getTrueWorkingPlace());
            } else {
                registWorkView.setText("未登记工作地址");
            }
        } else {
            homeAddressView.setText("家庭地址未知");
            workAddressView.setText("工作地址未知");
            registHomeView.setText("未登记家庭地址");
            registWorkView.setText("未登记工作地址");
        }
    }

    //展示所有停留
    public void showAllMark(List<ListStopDetailBean> stops) {
        // The switch arrows only appear when there are at least two stops to move between.
        if (stops.size() <= 1) {
            switchRightView.setVisibility(View.GONE);
            switchLeftView.setVisibility(View.GONE);
        } else {
            switchRightView.setVisibility(View.VISIBLE);
            switchLeftView.setVisibility(View.VISIBLE);
            switchRightView.setOnClickListener(this);
            switchLeftView.setOnClickListener(this);
        }
        parkStops = stops;
        // The map, marker list and ongoing index are reset before rebuilding, so markers and state
        // from an earlier day do not remain.
        mBaiduMap.clear();
        markerOptionsList = new ArrayList<>();
        ongoingStopIndex = -1;

        if (stops.size() == 0) {
            drawer.setVisibility(View.GONE);
        } else {
            drawer.setVisibility(View.VISIBLE);
            for (int i = 0; i < stops.size(); i++) {
                currentStop = stops.get(i);

                // currentStop and selectedLatLng are set to the initially selected stop once the
                // loop is done; the selected marker's position is set again in the click and
                // switch handlers.
                selectedLatLng = currentStop.getLatLng();

                // A stop without a position gets no marker but keeps its place in the list, so
                // marker titles and selectedIndex index the full stop list.
                if (selectedLatLng != null) {
                    markerIcon = BitmapDescriptorFactory
                            .fromResource(R.drawable.map_park_ic);
                    markerOptions = new MarkerOptions()
                            .position(selectedLatLng)
                            .icon(markerIcon).title(new Integer(i).toString());
                    markerOptionsList.add(markerOptions);
                }

                // A StopID of "0" marks the ongoing stop; if several stops have it, the last one
                // is selected.
                if ("0".equals(stops.get(i).getStopID())) {
                    selectedIndex = i;
                    ongoingStopIndex = i;
                }

            }

            if (ongoingStopIndex == -1) {
                // Without an ongoing stop the last stop is selected first; with 4 stops,
                // selectedIndex becomes 3.
                selectedIndex = stops.size() - 1;
            }
            currentStop = stops.get(selectedIndex);
            selectedLatLng = currentStop.getLatLng();

            // The activity's own onMarkerClick hands every tap to this manager, so the
            // title-to-index mapping below handles all marker taps.
            markerOverlay = new OverlayManager(mBaiduMap) {

                @Override
                public boolean onPolylineClick(Polyline polyline) {
                    return false;
                }


                @Override
                public boolean onMarkerClick(Marker marker) {
                    // The title is parsed back into the stop's index, and the marker's own
                    // position becomes selectedLatLng.
                    int index = Integer.parseInt(marker.getTitle());
                    if (index != selectedIndex) {
                        selectedIndex = index;
                        selectedLatLng = marker.getPosition();
                    }
                    showParkWindow();
                    return true;
                }

                @Override
                public List<OverlayOptions> buildOptions() {
                    return markerOptionsList;
                }
            };

            markerOverlay.draw();

            markerOverlay.zoomToFit();


            // markers holds the overlays in drawing order.
            markers = markerOverlay.getOverlays();

            // The first info window is shown only when the selected stop has a position.
            if (selectedLatLng != null) {
                showParkWindow();
            }


        }

    }

    public void setDrawerOpen() {
        // Opens the drawer only when its opened flag says it is closed.
        if (!drawer.opened) {
            drawer.animateOpen();
        }
    }

    /**
     * 去掉时间字符串开头的前5个字符
     */
    private String formatTime(String sTime) {
        // A value of the form yyyy-MM-dd HH:mm:ss loses its first five characters, the year and
        // its hyphen; a value without a space comes back as an empty string.
        return !TextUtils.isEmpty(sTime) && sTime.contains(" ") && sTime.length() >= 5 ? sTime.substring(5, sTime.length()) : "";
    }

    public void showParkWindow() {

        // The map is moved to the selected stop before the window is filled and shown.
        CoordinateUtil.moveMapTo(selectedLatLng, mBaiduMap);

        String startTime = parkStops.get(selectedIndex).getSTime();

        String endTime = parkStops.get(selectedIndex).getETime();

        String sTime = "从:" + formatTime(startTime) + " 至:" + formatTime(endTime);
        runTimeView.setText(sTime);
        locationView.setText("位置:" + parkStops.get(selectedIndex).getAddress());

        // Spaces and hyphens become colons, so a yyyy-MM-dd HH:mm:ss value splits into six fields:
        // year, month, day, hour, minute, second at indices 0 to 5.
        String sTime1 = startTime.replace(" ", ":");
        String eTime = endTime.replace(" ", ":");
        String sTime2 = sTime1.replace("-", ":");
        String eTime1 = eTime.replace("-", ":");
        String[] s = sTime2.split(":");
        String[] e = eTime1.split(":");

        int[] sub = new int[s.length];

        // 从秒到月逐位相减,不够时向高位借位
        if (s.length == 6 && e.length == 6) {
            int t;
            // The loop runs from seconds (5) down to month (1); year is never computed, so sub[0]
            // stays 0. At each step t is the borrow unit for the field below: 60 for seconds and
            // minutes, 24 for hours, the days in the start month for days.
            for (int i = e.length - 1; i > 0; i--) {
                if (i == 2) {
                    t = 24;
                } else if (i == 1) {
                    t = DateUtils.getDaysInMonth(s[1]);

                } else if (i == 0) {
                    t = 12;
                } else {
                    t = 60;
                }

                // When the lower field came out negative, t is added to it and one is taken from
                // this field. If the seconds give -10, the minute step raises them to 50 and
                // lowers the minute difference by one.
                if (i < e.length - 1 && sub[i + 1] < 0) {
                    sub[i + 1] = sub[i + 1] + t;
                    sub[i] = DateUtils.subtract(e[i], s[i]) - 1;
                } else {
                    sub[i] = DateUtils.subtract(e[i], s[i]);
                }
            }

            if (parkStops.get(selectedIndex).getLastStopTimes() == null) {
                // A missing history count is stored back into the stop as "1", so later displays
                // of this stop see that value too.
                parkStops.get(selectedIndex).setLastStopTimes("1");
            }

            // The ongoing stop shows no length; otherwise days and hours are shown when the day
            // difference is non-zero, and hours and minutes when it is zero.
            if (selectedIndex == ongoingStopIndex) {
                totalTimeView.setText("停留状态: 持续中/历史停留" + parkStops.get(selectedIndex).getLastStopTimes() + "次");
            } else if (sub[2] != 0) {
                totalTimeView.setText("停留: " + sub[2] + "天" + sub[3] + "时/历史停留" + parkStops.get(selectedIndex).getLastStopTimes() + "次");
            } else {
                totalTimeView.setText("停留: " + sub[3] + "时" + sub[4] + "分/历史停留" + parkStops.get(selectedIndex).getLastStopTimes() + "次");
            }


            // The window is placed at the selected position with a y offset of -80.
            infoWindow = new InfoWindow(parkInfoView, selectedLatLng, -80);

            // The listener reads selectedIndex when it is tapped, not when it is set, and passes a
            // start time only for the ongoing stop.
            parkInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CarParkActivity.this, ParkHistoryActivity.class);
                    intent.putExtra("latlng", parkStops.get(selectedIndex).getOriginalLatLng());
                    intent.putExtra("objectId", objectId);
                    if (selectedIndex == ongoingStopIndex) {
                        intent.putExtra("startTime", parkStops.get(selectedIndex).getSTime());
                    }
                    startActivity(intent);
                }
            });

            mBaiduMap.showInfoWindow(infoWindow);
        } else {
            Toast.makeText(mContext, "时间数据出现问题", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The overlay manager's handler does the work; returning true marks the tap as handled.
        markerOverlay.onMarkerClick(marker);
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The test compares object references, not coordinates, so the window stays open only when
        // the exact selectedLatLng object is passed in.
        if (latLng != selectedLatLng) {
            mBaiduMap.hideInfoWindow();
        }
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

}
