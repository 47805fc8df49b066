/*
 * Lets the user add or edit a point of interest by placing a single marker on a Baidu map, naming
 * it and choosing one of six type radios, then POSTs the form as JSON to "api/POI". Without a
 * "status" extra it starts a location client and drops the marker at the first usable fix. With
 * "status" it fills the form from intent extras, and locks it when the status reads as approved. A
 * map tap, map POI tap, device fix, edited point and picked search result each set selectedPoint,
 * the only coordinate source submitPoi reads. The address text comes from the caller, the tapped
 * POI, the search result or an asynchronous reverse geocode.
 */
package mg.mapgoo.com.chedaibao.dev.doublepoint;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;
import android.widget.ZoomControls;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.google.gson.Gson;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;

import rx.Subscriber;

import java.io.IOException;
import java.util.HashMap;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.AddDoublePointResponseBean;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.CoordinateUtil;
import mg.mapgoo.com.chedaibao.utils.InputValidator;
import mg.mapgoo.com.chedaibao.utils.Logger;

public class AddDoublePointActivity extends BaseActivity implements BaiduMap.OnMapClickListener {

    private Intent intent;
    private EditTextView nameInput;
    private EditTextView locationInput;
    private GeoCoder geoCoder;
    /**
     * Starts as "3", the code the second-hand market radio sets and that initData's switch maps to
     * it, so poiType and the checked radio agree from the start.
     */
    private String poiType = "3";
    private MapView mapView;
    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    private int poi_id;
    /**
     * Stays null until some point is chosen, and submitPoi refuses to send while it is null.
     */
    private LatLng selectedPoint;
    /**
     * Null means add mode; any value means edit mode, and "通过" or "审核通过" additionally lock the
     * form.
     */
    private String status;
    private Button submitButton;
    /**
     * Sent to the search screen as its search city and overwritten by the first accepted location
     * fix.
     */
    private String city = "深圳";
    private RadioButton carCompanyRadio;
    private RadioButton secondHandMarketRadio;
    private RadioButton doublePointRadio;
    private RadioButton warehouseRadio;
    private RadioButton teardownPointRadio;
    private RadioButton otherRadio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and the extras are set up before super.onCreate; initView and initData both
        // read status and intent.
        setContentView(R.layout.activity_add_double_point);
        intent = getIntent();
        status = intent.getStringExtra("status");
        poi_id = intent.getIntExtra("poi_id", 0);
        super.onCreate(savedInstanceState);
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
        // Stopping the client here covers the case where no usable fix ever arrived, so the
        // listener never stopped it itself.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        mapView.onDestroy();
    }

    /**
     * 初始化界面控件
     */
    @Override
    protected void initView() {
        bindActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.addIconMenu(R.id.adddouble_point_right_img, R.drawable.nav_search_icon);
        // initMap creates mLocationClient, which initData (through startLocation) and onDestroy
        // both use, so it must run before them.
        initMap();
        nameInput = (EditTextView) findViewById(R.id.et_point_name);
        locationInput = (EditTextView) findViewById(R.id.et_location);
        // The address field is filled only by code; in add mode tapping it just shows a hint
        // toast.
        locationInput.setFocusable(false);
        submitButton = (Button) findViewById(R.id.add_doublepoint_btn);

        carCompanyRadio = (RadioButton) findViewById(R.id.rb_carcompany);
        secondHandMarketRadio = (RadioButton) findViewById(R.id.rb_second_hand_market);
        doublePointRadio = (RadioButton) findViewById(R.id.rb_doublepoint);
        warehouseRadio = (RadioButton) findViewById(R.id.rb_warehouse);
        teardownPointRadio = (RadioButton) findViewById(R.id.rb_teardown_point);
        otherRadio = (RadioButton) findViewById(R.id.rb_other);

        carCompanyRadio.setOnClickListener(this);
        secondHandMarketRadio.setOnClickListener(this);
        doublePointRadio.setOnClickListener(this);
        warehouseRadio.setOnClickListener(this);
        teardownPointRadio.setOnClickListener(this);
        otherRadio.setOnClickListener(this);

        submitButton.setOnClickListener(this);
        if (status != null) {
            actionBar.setTitle("编辑二押点");
            // When approved, the name and type can't change and the submit button is gone. Map
            // taps still move the marker, but nothing can be sent.
            if (status.equals("通过") || status.equals("审核通过")) {
                nameInput.setFocusable(false);


                carCompanyRadio.setClickable(false);
                secondHandMarketRadio.setClickable(false);
                doublePointRadio.setClickable(false);
                warehouseRadio.setClickable(false);
                teardownPointRadio.setClickable(false);
                otherRadio.setClickable(false);

                submitButton.setVisibility(View.GONE);
            } else {
                actionBar.searchView.setOnClickListener(this);
            }
        } else {
            actionBar.setTitle("新增二押点");
            actionBar.searchView.setOnClickListener(this);
            locationInput.setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        if (status != null) {
            // The hint appears only for the exact status "通过"; "审核通过" locks the form in initView
            // but leaves the hint unchanged.
            if (status.equals("通过")) {
                actionBar.searchView.setHint("审核已通过，无法修改");
            }
            nameInput.setText(intent.getStringExtra("poiname"));
            // Missing lat/lng extras default to 0; the stored coordinates go through
            // CoordinateUtil.convert before they are placed on the map.
            selectedPoint = CoordinateUtil.convert(new LatLng(intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lng", 0)));
            // Passing the "location" extra as the name skips the reverse geocode, unless that
            // extra is absent and null reaches addoverlay.
            addoverlay(selectedPoint, intent.getStringExtra("location"));

            int type = intent.getIntExtra("stationType", 3);
            // poiType takes the raw number even when no case matches; for example, stationType 9
            // gives poiType "9" with no radio checked.
            poiType = String.valueOf(type);

            switch (type) {
                case 3:
                    secondHandMarketRadio.setChecked(true);
                    break;
                case 4:
                    carCompanyRadio.setChecked(true);
                    break;
                case 5:
                    doublePointRadio.setChecked(true);
                    break;
                case 6:
                    warehouseRadio.setChecked(true);
                    break;
                case 7:
                    teardownPointRadio.setChecked(true);
                    break;
                case 8:
                    otherRadio.setChecked(true);
                    break;
            }
        } else {
            // Add mode only: the listener, not this call, places the marker once a fix arrives.
            startLocation();
        }
    }

    // 停止定位
    private void stopLocation() {
        // Turns off the my-location layer as well as the client, so the blue location dot goes
        // away once the marker is placed.
        mBaiduMap.setMyLocationEnabled(false);
        mLocationClient.stop();
    }

    // 开启定位
    private void startLocation() {
        mLocationClient.start();
    }

    // 初始化地图
    public void initMap() {

        mapView = (MapView) findViewById(R.id.baidumap);
        mBaiduMap = mapView.getMap();// 获取BaiduMap
        mUiSettings = mBaiduMap.getUiSettings();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);// 地图状态更新工厂
        mBaiduMap.setMapStatus(msu);
        mapView.showZoomControls(false); // 关闭地图缩放控件
        mBaiduMap.setOnMapClickListener(this);

        // 隐藏百度地图的logo或缩放控件
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // The client is created here, so startLocation and onDestroy depend on initMap having run
        // first.
        mLocationClient = new LocationClient(this); // 声明LocationClient类
        mLocationClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // The location client requests bd09ll so the fix can go onto the Baidu map without
        // conversion. The 10000 ms scan span would repeat fixes, but the listener stops the client
        // after the first successful fix.
        option.setCoorType("bd09ll");
        option.setScanSpan(10000);
        mLocationClient.setLocOption(option);
        // Uses NORMAL mode, the direction arrow enabled and the SDK's default location icon
        // (null).
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));

    }

    // 定位监听实现类
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix is accepted when it is non-null and its type is none of the three listed error
            // codes; any other type is taken as usable.
            if (location != null && location.getLocType() != BDLocation.TypeServerError
                    && location.getLocType() != BDLocation.TypeNetWorkException
                    && location.getLocType() != BDLocation.TypeCriteriaException) {
                selectedPoint = new LatLng(location.getLatitude(), location.getLongitude());
                // A null name makes addoverlay reverse-geocode the fix to fill the address field.
                addoverlay(selectedPoint, null);
                // If the fix carries no city, the search screen falls back to "深圳" by itself,
                // because it checks for an empty city.
                city = location.getAddress().city;
                // Stopping after the first accepted fix keeps the 10-second scan span from moving
                // the marker again after the user has picked a point.
                stopLocation();
            }
        }
    }

    /**
     * Field initializers run when the activity is constructed, before any lifecycle call, so
     * myListener already exists when initMap registers it.
     */
    public LocationClient mLocationClient = null;// 声明LocationClient类
    public BDLocationListener myListener = new LocationReceiver();// 声明百度定位类实现类

    @Override
    public void onMenuClick(int menuId) {
        if (menuId == R.id.adddouble_point_right_img) {
            Intent intent = new Intent(mContext, BaiduFuzzySearchActivity.class);
            intent.putExtra("city", city);
            // Request code 1 is the only one onActivityResult accepts, paired with result code 2,
            // which the search screen sets.
            startActivityForResult(intent, 1);
        }
        super.onMenuClick(menuId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_doublepoint_btn:
                // Presses flagged by isFastClick(1000L) are dropped, so one tap does not
                // send two POST requests.
                if (!CoordinateUtil.isFastClick(1000L)) {
                    // The id comes from the "poiid" extra and is 0 when absent; submitPoi sends 0
                    // for a new point.
                    submitPoi(intent.getIntExtra("poiid", 0));
                }
                break;
            case R.id.et_location:
                Toast.makeText(mContext, "亲，请在地图上选择位置", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rb_second_hand_market:
                // Each radio case clears all six radios and then checks its own, so exactly one
                // stays checked and poiType holds its code (3 to 8).
                clearRadioChecks();
                secondHandMarketRadio.setChecked(true);
                poiType = "3";
                break;
            case R.id.rb_carcompany:
                clearRadioChecks();
                poiType = "4";
                carCompanyRadio.setChecked(true);
                break;
            case R.id.rb_doublepoint:
                clearRadioChecks();
                poiType = "5";
                doublePointRadio.setChecked(true);
                break;
            case R.id.rb_warehouse:
                clearRadioChecks();
                poiType = "6";
                warehouseRadio.setChecked(true);
                break;
            case R.id.rb_teardown_point:
                clearRadioChecks();
                poiType = "7";
                teardownPointRadio.setChecked(true);
                break;
            case R.id.rb_other:
                clearRadioChecks();
                poiType = "8";
                otherRadio.setChecked(true);
                break;
        }
    }

    /**
     * 提交POI
     */
    private void submitPoi(int poiid) {

        // Checks run in order: name not empty, name length with bounds 3 and 15, then a chosen
        // point. The first failure shows its own message and stops the send.
        if (!InputValidator.checkNotEmpty(mContext, nameInput, "名称")) {
            return;
        }

        if (!InputValidator.checkLength(mContext, nameInput, 3, 15, "名称")) {
            return;
        }

        if (selectedPoint == null) {
            Toast.makeText(mContext, "请点击地图选择位置", Toast.LENGTH_SHORT).show();
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        // Both branches send the id as a string, so an id of 0 goes out as "0".
        if (poiid != 0) {
            map.put("poi_id", String.valueOf(poiid));
        } else {
            map.put("poi_id", String.valueOf(0));
        }

        map.put("poiname", nameInput.getText().toString());
        map.put("poitypeid", poiType);// 二押点类型
        map.put("coordtype", "2"); // 坐标系类型
        // Coordinates are sent exactly as held in selectedPoint, whichever path set it.
        map.put("lat", String.valueOf(selectedPoint.latitude));
        map.put("lng", String.valueOf(selectedPoint.longitude));
        map.put("userID", String.valueOf(UserManager.getInstance().getUser().getUserid()));
        map.put("holdID", String.valueOf(UserManager.getInstance().getHoldId()));
        map.put("remark", "");

        // Every value in the map is a String, so the JSON body carries only string fields.
        RequestBody params = ApiClient.toJsonBody(map);
        ApiClient.getInstance().postBody("api/POI", params, new Subscriber() {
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
                Logger.e(e.toString());
                Toast.makeText(mContext, "请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCompleted() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onNext(Object obj) {
                handleResponse((ResponseBody) obj);
            }

            public void handleResponse(ResponseBody byteArrayBody) {
                try {
                    String body = new String(byteArrayBody.bytes());
                    AddDoublePointResponseBean response = new Gson().fromJson(body, AddDoublePointResponseBean.class);
                    // An error of 0 shows the server's result text and closes the screen; any
                    // other value shows the same field but keeps the form open for another try.
                    if (response.getError() == 0) {
                        Toast.makeText(mContext, response.getResult(), Toast.LENGTH_SHORT).show();
                        AddDoublePointActivity.this.finish();
                    } else {
                        Toast.makeText(mContext, response.getResult(), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    onError(e);
                }
            }
        });
    }

    /**
     * Recenters with animation and keeps the current zoom; a null target is ignored.
     */
    public void moveTo(LatLng destination) {
        if (destination != null) {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(destination);
            mBaiduMap.animateMapStatus(u);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picked suggestion (request 1, result 2, data present) replaces the marker. A
        // cancelled search leaves the current point as it was.
        if (requestCode == 1 && resultCode == 2 && data != null) {
            mBaiduMap.clear();
            SuggestionResult.SuggestionInfo suggestionInfo = data.getParcelableExtra("suggestionInfo");
            // Sets the point and marker directly instead of calling addoverlay, so no reverse
            // geocode runs and the suggestion's key fills both the search view and the address
            // field.
            selectedPoint = suggestionInfo.pt;
            moveTo(selectedPoint);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_location_icon);
            MarkerOptions option = new MarkerOptions().position(selectedPoint).icon(bitmap);
            mBaiduMap.addOverlay(option);
            actionBar.searchView.setText(suggestionInfo.key);
            locationInput.setText(suggestionInfo.key);
        }
    }

    @Override
    public void onMapClick(LatLng point) {
        // A tap on blank map has no name, so it always triggers a reverse geocode.
        addoverlay(point, null);
    }

    public void reverseGeoCode(LatLng point) {
        // 初始化反编码对象
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
        // 发送反地理编码请求(异步接口)
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
    }

    OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult arg0) {
            if (arg0 != null && arg0.error != SearchResult.ERRORNO.NO_ERROR) {
            }

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
            // An address is shown only on success with non-empty text; an empty address, an error
            // or a null result all show "未知位置".
            if (arg0 != null && arg0.error == SearchResult.ERRORNO.NO_ERROR) {
                if (arg0.getAddress().equals("")) {
                    locationInput.setText("未知位置");
                } else {
                    locationInput.setText(arg0.getAddress());
                }
            } else {
                locationInput.setText("未知位置");
            }
            geoCoder.destroy();
        }
    };

    @Override
    public boolean onMapPoiClick(MapPoi arg0) {
        // Uses the POI's own name as the address, so no geocode runs; returning true reports the
        // click as handled.
        addoverlay(arg0.getPosition(), arg0.getName());
        return true;
    }

    public void addoverlay(LatLng latlng, String locationName) {
        selectedPoint = latlng;
        // Clearing first keeps at most one marker on the map.
        mBaiduMap.clear();
        moveTo(latlng);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_location_icon);
        // 地图上覆盖的图景
        MarkerOptions option = new MarkerOptions().position(latlng).icon(bitmap);
        mBaiduMap.addOverlay(option);
        // With a null name the address field is filled later by the asynchronous reverse geocode;
        // with a name it is filled at once.
        if (locationName == null) {
            reverseGeoCode(latlng);
        } else {
            locationInput.setText(locationName);
        }
    }

    private void clearRadioChecks() {
        carCompanyRadio.setChecked(false);
        secondHandMarketRadio.setChecked(false);
        doublePointRadio.setChecked(false);
        warehouseRadio.setChecked(false);
        teardownPointRadio.setChecked(false);
        otherRadio.setChecked(false);
    }
}
