/*
 * Lets the user place a circular area on a Baidu map, set its radius and alarm type, and save it
 * to the server. In add mode it starts a one-shot location fix to place the first marker; in edit
 * mode it draws the area passed in the launching Intent. Map taps, POI taps, search results,
 * location fixes and radius picks all go through addoverlay, which sets the shared position field,
 * redraws the marker, circle and radius info window, and fills the location text. On submit the
 * position is converted back out of Baidu coordinates and posted to api/AreaManage; a successful
 * add then makes a second "bind" request linking the new area to objectid.
 */
package mg.mapgoo.com.chedaibao.dev.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import okhttp3.ResponseBody;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;

import rx.Subscriber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.AddRailBean;
import mg.mapgoo.com.chedaibao.dev.domain.User;
import mg.mapgoo.com.chedaibao.dev.doublepoint.BaiduFuzzySearchActivity;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.CoordinateConverter;
import mg.mapgoo.com.chedaibao.utils.CoordinateUtil;
import mg.mapgoo.com.chedaibao.utils.InputValidator;
import mg.mapgoo.com.chedaibao.utils.Logger;

/**
 * 添加修改围栏
 */
public class AddRailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, BaiduMap.OnMapClickListener {
    private User user;
    private String action;
    /**
     * Holds the alarm type sent to the server as "0", "1" or "2"; onCheckedChanged rewrites it
     * from the radio group.
     */
    private String alarmtype = "0";//默认入区域
    private Intent intent;
    /**
     * Coordinates passed by the caller; both 0 (the default when the extras are absent) means none
     * were given, and LocationReceiver then uses the device fix instead.
     */
    private double lat, lon;
    private EditTextView nameInput, locationInput;
    private RadioGroup alarmTypeGroup;
    private RadioButton inRailButton, outRailButton, ioRailButton;
    private Button addRailButton;
    private View infoWindowView;
    private OptionsPickerView<String> radiusPicker;
    private TextView radiusText;

    private BitmapDescriptor markerIcon;
    private MarkerOptions markerOptions;

    private OverlayOptions circleOptions;
    private MapView mapView;
    private BaiduMap mBaiduMap;
    private GeoCoder geoCoder;
    private UiSettings mUiSettings;
    /**
     * Object the new area is bound to in bindDevice; 0 when the "objectId" extra is absent.
     */
    private int objectid;

    // 定位
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new LocationReceiver();
    /**
     * Radius in meters shared by the circle overlay, the info window label, the zoom choice and
     * the request parameters.
     */
    private int radius = 500;// 默认半径是500米
    /**
     * Current area center in Baidu coordinates; null until a fix, tap, search or edit data sets
     * it, and submitRail refuses to send while it is null.
     */
    private LatLng position;// 位置
    /**
     * City from the last accepted location fix, passed to the search screen; stays null if no fix
     * arrived.
     */
    private String city;
    /**
     * Radius choices shown in the picker; each is parsed with Integer.parseInt on selection and
     * matches a case in zoomLevelForRadius.
     */
    private ArrayList<String> radiusOptions = new ArrayList<>(Arrays.asList("100", "300", "500", "1000", "1500", "3000", "5000"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read and action defaulted to "add" before super.onCreate, so action is
        // non-null for initData, which calls action.equals.
        setContentView(R.layout.activity_add_rail);
        intent = getIntent();
        action = intent.getStringExtra("action");
        lat = getIntent().getDoubleExtra("mLat", 0);
        lon = getIntent().getDoubleExtra("mLon", 0);
        if (action == null) {
            action = "add";
        }

        super.onCreate(savedInstanceState);

        user = UserManager.getInstance().getUser();
    }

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
        // The listener is unregistered and the client stopped before the map is destroyed, so a
        // late fix does not reach addoverlay on a destroyed map.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        mapView.onDestroy();
    }

    @Override
    protected void initView() {
        initActionBarTitle("", true);

        initMap();
        actionBar.showSearchBar();
        actionBar.setRightButton(0, " ");
        // The search bar is made non-focusable so a tap goes to onClick and opens the search
        // screen rather than typing in place.
        actionBar.searchView.setFocusable(false);

        nameInput = (EditTextView) findViewById(R.id.et_point_name);
        locationInput = (EditTextView) findViewById(R.id.et_location);
        // The location field is not editable; its text comes only from addoverlay or the reverse
        // geocoder, and tapping it shows a hint toast.
        locationInput.setFocusable(false);
        addRailButton = (Button) findViewById(R.id.add_rail_btn);
        alarmTypeGroup = (RadioGroup) findViewById(R.id.radiogroup);
        inRailButton = (RadioButton) findViewById(R.id.rb_inrail);
        outRailButton = (RadioButton) findViewById(R.id.rb_outrail);
        ioRailButton = (RadioButton) findViewById(R.id.rb_iorail);


        // Inflated once and reused as the map info window on every redraw; radiusText inside it is
        // updated by addoverlay.
        infoWindowView = getLayoutInflater().inflate(R.layout.info_radius, null);
        radiusText = (TextView) infoWindowView.findViewById(R.id.tv_radius);
        alarmTypeGroup.setOnCheckedChangeListener(this);
        addRailButton.setOnClickListener(this);
        infoWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // radiusPicker is created in initData; the check stops a second show while the
                // picker is already open.
                if (!radiusPicker.isShowing()) {
                    radiusPicker.show();
                }
            }
        });
        actionBar.searchView.setOnClickListener(this);
        locationInput.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        objectid = intent.getIntExtra("objectId", 0);
        // Edit mode rebuilds the area from string extras; any other action value, including the
        // "add" default, starts locating instead.
        if (action.equals("edit")) {
            String lat = intent.getStringExtra("lat");
            String lng = intent.getStringExtra("lng");

            nameInput.setText(intent.getStringExtra("areaname"));
            // Missing coordinates fall back to (0, 0); otherwise the stored values go through
            // CoordinateConverter.toBaidu so they match the bd09ll map, the reverse of fromBaidu
            // in submitRail.
            if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
                double latlng[] = new double[]{0, 0};
                position = CoordinateUtil.parseLatLng(latlng[0] + "", latlng[1] + "");
            } else {
                double latlng[] = CoordinateConverter.toBaidu(Double.parseDouble(lat), Double.parseDouble(lng));
                position = CoordinateUtil.parseLatLng(latlng[0] + "", latlng[1] + "");
            }

            // Integer.parseInt throws NumberFormatException if "radius" is absent or not numeric,
            // as does the alarmType parse below.
            radius = Integer.parseInt(intent.getStringExtra("radius"));
            addoverlay(position, intent.getStringExtra("location"), false);

            // setChecked fires the group's listener set in initView, so alarmtype follows the
            // stored type; a value outside 0 to 2 checks nothing and alarmtype stays "0".
            switch (Integer.parseInt(intent.getStringExtra("alarmType"))) {
                case 0:
                    inRailButton.setChecked(true);
                    break;
                case 1:
                    outRailButton.setChecked(true);
                    break;
                case 2:
                    ioRailButton.setChecked(true);
                    break;
            }

        } else {
            // 添加时定位
            startLocating();
        }

        // Built only once; on selection the index picks from radiusOptions, for example index 3
        // gives 1000 m, and the redraw passes false so the zoom changes to 16.
        if (radiusPicker == null) {
            radiusPicker = new OptionsPickerView<>(this);
            radiusPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    radius = Integer.parseInt(radiusOptions.get(options1));
                    // Passing the current location text (never null) keeps addoverlay from
                    // starting another reverse geocode for an unchanged center.
                    addoverlay(position, locationInput.getText().toString(), false);
                }
            });

            radiusPicker.setTitle("区域范围");
            radiusPicker.setPicker(radiusOptions);
            radiusPicker.setCyclic(false);
        }
    }



    private void stopLocating() {
        // Turning off the my-location layer as well as the client removes the blue dot once the
        // area marker has been placed.
        mBaiduMap.setMyLocationEnabled(false);
        mLocationClient.stop();
    }

    private void startLocating() {
        mLocationClient.start();
    }

    public void initMap() {
        mapView = (MapView) findViewById(R.id.baidumap);
        mBaiduMap = mapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();

        MapStatusUpdate msu;
        // Starting zoom 19; addoverlay later replaces it with a level matching the radius.
        msu = MapStatusUpdateFactory.zoomTo(19);
        mBaiduMap.setMapStatus(msu);

        mapView.showZoomControls(false);

        mBaiduMap.setOnMapClickListener(this);

        // 去除BadiduMap Logo
        View child = mapView.getChildAt(1);
        // Hides whichever child sits at index 1 when it is an ImageView or ZoomControls; other
        // view types are left visible.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mLocationClient = new LocationClient(this); // 定位sdk核心类
        mLocationClient.registerLocationListener(myListener); // 注册定位监听接口

        LocationClientOption option = new LocationClientOption(); // option是定位参数
        option.setOpenGps(true); // 打开gps
        // bd09ll gives fixes in the map's own coordinates, so they can be drawn without
        // conversion.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // The client would report every 10000 ms, but LocationReceiver stops it after the first
        // successful fix.
        option.setScanSpan(10000);
        mLocationClient.setLocOption(option);

        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
    }

    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes marked as server, network or criteria errors are ignored, and the client keeps
            // running until an accepted one arrives.
            if (location != null && location.getLocType() != BDLocation.TypeServerError
                    && location.getLocType() != BDLocation.TypeNetWorkException
                    && location.getLocType() != BDLocation.TypeCriteriaException) {
                // Caller coordinates win when either is non-zero; for example lat 0 and lon 113
                // still produce LatLng(0, 113), used directly without conversion.
                if (0 == lat && 0 == lon) {
                    position = new LatLng(location.getLatitude(), location.getLongitude());
                } else {
                    position = new LatLng(lat, lon);
                }

                // A null location makes addoverlay fill the location field by reverse geocoding.
                addoverlay(position, null, false);
                city = location.getAddress().city;
                stopLocating();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch below only reacts to this screen's
        // ids.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.et_location:
                Toast.makeText(mContext, "请在地图上选择位置", Toast.LENGTH_SHORT).show();
                break;
            case R.id.add_rail_btn:
                // submitRail is skipped when CoordinateUtil.isFastClick(1000) returns true, so a
                // quick second tap does not send a duplicate request.
                if (!CoordinateUtil.isFastClick(1000)) {

                    submitRail();
                }
                break;

            case R.id.searchView://跳转到具体界面搜索输入地点
                Intent serchIntent = new Intent(mContext,
                        BaiduFuzzySearchActivity.class);

                // The current search text is forwarded only when non-empty; city may be null if no
                // fix has been accepted yet.
                if (!actionBar.searchView.getText().toString().equals(""))
                    serchIntent.putExtra("address", actionBar.searchView.getText().toString());

                serchIntent.putExtra("city", city);
                // onActivityResult accepts this request only together with result code 2.
                startActivityForResult(serchIntent, 1);//requestCode = 1
                break;
        }
    }

    /**
     * 提交围栏
     */
    private void submitRail() {
        // Checks run in order: name present, name length 3 to 15, then a chosen position; the
        // first failure shows its message and stops.
        if (!InputValidator.checkNotEmpty(mContext, nameInput, "名称")) {
            return;
        }
        if (!InputValidator.checkLength(mContext, nameInput, 3, 15, "名称")) {
            return;
        }
        if (position == null) {
            Toast.makeText(mContext, "请点击地图选择位置", Toast.LENGTH_SHORT).show();
            return;
        }
        // Converts the Baidu map position back to the coordinates the server stores; index 0 is
        // latitude and index 1 longitude.
        double latlng[] = CoordinateConverter.fromBaidu(position.latitude, position.longitude);

        HashMap<String, String> params = new HashMap<>();

        params.put("username", user.getUsername());
        params.put("passwd", user.getMd5psw());
        params.put("logintype", String.valueOf(user.getLoginflag()));
        params.put("action", action);
        params.put("areaname", nameInput.getText().toString());
        params.put("arealat", String.valueOf(latlng[0]));
        params.put("arealon", String.valueOf(latlng[1]));
        params.put("radius", String.valueOf(radius));
        params.put("logintype", user.getLoginflag() + "");

        // Only edits send areaid and alarmtype here; for a new area the alarm type is sent by the
        // later bind request.
        if (action.equals("edit")) {
            params.put("areaid", intent.getStringExtra("areaid"));
            params.put("alarmtype", alarmtype);
        }

        ApiClient.getInstance().postWithToken("api/AreaManage", user.getAuthtoken(), params, new Subscriber() {
            @Override
            public void onNext(Object response) {
                // onStart shows the progress dialog and onCompleted or onError dismisses it, so
                // the dialog covers the whole request.
                handleResponse((ResponseBody) response);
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
                mProgressDialog.setMessage("上传中");
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                mProgressDialog.dismiss();
                Toast.makeText(mContext, "请求异常", Toast.LENGTH_SHORT).show();
            }

            public void handleResponse(ResponseBody response) {
                try {
                    String responseString = new String(response.bytes());

                    AddRailBean addRailBean = new Gson().fromJson(responseString, AddRailBean.class);
                    // Error code 0 means success; for an add the result field carries the new area
                    // id, which bindDevice needs before the screen can close.
                    if (addRailBean.getError() == 0) {
                        if ("add".equals(action)) {
                            bindDevice(addRailBean.getResult());
                        } else {
                            finish();
                        }

                    } else {
                        Toast.makeText(mContext, addRailBean.getReason(), Toast.LENGTH_SHORT).show();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed body read goes through the same dismiss-and-toast path as a network
                    // failure.
                    onError(e);
                }
            }

        });
    }

    /**
     * Bind device
     */
    private void bindDevice(String rules) {

        HashMap<String, String> params = new HashMap<>();

        params.put("username", user.getUsername());
        params.put("passwd", user.getMd5psw());
        params.put("logintype", String.valueOf(user.getLoginflag()));
        params.put("action", "bind");
        params.put("areaid", rules);
        params.put("objectid", String.valueOf(objectid));
        params.put("alarmtype", alarmtype);

        ApiClient.getInstance().postWithToken("api/AreaManage", user.getAuthtoken(), params, new Subscriber() {
            @Override
            public void onNext(Object response) {
                handleResponse((ResponseBody) response);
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
                mProgressDialog.setMessage("绑定设备中");
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                mProgressDialog.dismiss();
                Logger.e(e.toString());
                // The error is logged before the toast; the area created by the first request is
                // not removed here.
                Toast.makeText(mContext, "请求异常", Toast.LENGTH_SHORT).show();
            }

            public void handleResponse(ResponseBody response) {
                try {
                    String responseString = new String(response.bytes());
                    Logger.e(responseString);

                    AddRailBean addRailBean = new Gson().fromJson(responseString, AddRailBean.class);
                    if (addRailBean.getError() == 0) {
                        finish();

                    } else {
                        Toast.makeText(mContext, addRailBean.getReason(), Toast.LENGTH_SHORT).show();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

        });
    }

    public void moveTo(LatLng ll) {
        // A null point is ignored; otherwise the map animates to center on it at the current zoom.
        if (ll != null) {
            MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(u2);
        }
    }

    /**
     * 搜索地址结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //搜索地址
        if (requestCode == 1 && resultCode == 2) {
            if (data != null) {
                mBaiduMap.clear();
                SuggestionResult.SuggestionInfo suggestionInfo = data.getParcelableExtra("suggestionInfo");
                position = suggestionInfo.pt;
                addoverlay(position, suggestionInfo.key, false);
                actionBar.searchView.setText(suggestionInfo.key);
                locationInput.setText(suggestionInfo.key);
            }
        }
    }

    /**
     * 地图点击事件
     */
    @Override
    public void onMapClick(LatLng point) {
        // true means a hand pick: the current zoom is kept and the location text comes from
        // reverse geocoding.
        addoverlay(point, null, true);
    }

    /**
     * 地理编码搜索，返回地理编码的结果，也就是百度坐标
     */
    OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // Forward geocoding is not used here; results are ignored.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                return;

            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // A failed lookup and an empty address both put the same fixed placeholder text in the
            // location field.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                locationInput.setText("未知位置");
            } else {
                if (result.getAddress().equals("")) {
                    locationInput.setText("未知位置");
                } else {
                    locationInput.setText(result.getAddress());
                }

            }
        }
    };

    /**
     * 逆地理编码
     */
    public void reverseGeoCode(LatLng latLng) {
        // A new GeoCoder is created on each call and its result arrives later through
        // geoCoderListener, which writes only the location field.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);

        // 反Geo搜索
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    /**
     * 地图poi点击
     */
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // The POI name is used as the location text, and returning true reports the click as
        // handled.
        addoverlay(mapPoi.getPosition(), mapPoi.getName(), true);
        return true;
    }

    /**
     * 添加标记围栏
     */
    public void addoverlay(LatLng latLng, String location, boolean isSelectByHand) {
        this.position = latLng;
        // Clearing removes the previous marker, circle and info window, so only one area is ever
        // drawn.
        mBaiduMap.clear();

        //    缩放不用动画
        if (!isSelectByHand) {
            // Zoom changes only for programmatic updates, so a hand tap does not change the zoom
            // the user chose.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoomLevelForRadius(radius)));
        }

        moveTo(latLng);
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_location_icon);
        markerOptions = new MarkerOptions().position(latLng).icon(markerIcon);
        mBaiduMap.addOverlay(markerOptions);

        // The circle radius is in meters, so a larger radius draws a wider circle at the same
        // zoom.
        circleOptions = new CircleOptions().center(latLng).radius(radius).fillColor(0xAAFFFF00).stroke(
                new Stroke(1, 0xFFFF7936));
        mBaiduMap.addOverlay(circleOptions);

        radiusText.setText("半径 : " + String.valueOf(radius) + "米");

        // The info window sits 220 pixels above the point; tapping it opens the radius picker set
        // up in initView.
        mBaiduMap.showInfoWindow(new InfoWindow(infoWindowView, latLng, 220));

        if (location == null) {
            reverseGeoCode(latLng);
        } else {
            locationInput.setText(location);
        }
    }

    private float zoomLevelForRadius(int radius) {
        float zoomLevel;
        // Larger radii get smaller zoom levels so the circle stays on screen, for example 300 m
        // gives 18 and 5000 m gives 13; a radius outside the picker list, such as an edited 800,
        // falls back to 19.
        switch (radius) {
            case 100:
                zoomLevel = 19;
                break;
            case 300:
                zoomLevel = 18;
                break;
            case 500:
                zoomLevel = 17;
                break;
            case 1000:
                zoomLevel = 16;
                break;
            case 1500:
                zoomLevel = 15;
                break;
            case 3000:
                zoomLevel = 14;
                break;
            case 5000:
                zoomLevel = 13;
                break;
            default:
                zoomLevel = 19;
        }
        return zoomLevel;
    }

    /**
     * 单选时触发
     * rb_inrail,rb_outrail,rb_iorail
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The ids map to the same codes initData reads from "alarmType": in is 0, out is 1,
        // in-and-out is 2; other ids leave alarmtype unchanged.
        switch (checkedId) {
            case R.id.rb_inrail:
                alarmtype = "0";
                break;

            case R.id.rb_outrail:
                alarmtype = "1";
                break;
            case R.id.rb_iorail:
                alarmtype = "2";
                break;

        }
    }
}
