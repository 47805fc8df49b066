/*
 * Shows a street-level panorama for one coordinate, with a map marking the same point. Latitude,
 * longitude and vehicle number come from intent extras, or the coordinates come from saved state
 * when the activity is recreated. showPanorama converts the point with CoordinateUtil, places a
 * marker and asks PanoramaView to load. The panorama listener posts codes 1, 2 and 10 to mHandler,
 * which shows the progress dialog, dismisses it, or shows a toast and closes the page. A zero
 * coordinate closes the page before anything loads.
 */
package mg.mapgoo.com.chedaibao.dev.targets;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.mapgoo.chedaibaodscd.baidu.R;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.utils.CoordinateUtil;
import mg.mapgoo.com.chedaibao.utils.Logger;

public class PanoNavigationActivity extends BaseActivity {


    private Context mContext;

    private double lat;
    private double lng;

    private String vehiclenum;

    private PanoramaView mPanoView;

    private MapView mapView;

    private Marker marker;

    public UiSettings mUiSettings;


    public BaiduMap mBaiduMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.panodemo_navi);
        // 通常在此处引入布局

        readArguments(savedInstanceState);
        // readArguments runs before this call, so lat, lng and vehiclenum are filled before
        // super.onCreate and before showPanorama reads them.
        super.onCreate(savedInstanceState);

        // showPanorama uses mPanoView and mBaiduMap, both assigned in initView.
        showPanorama();

    }

    @Override
    protected void initView() {
        // 通常在此处给不需要进行修改的View进行赋值及其他操作
        mPanoView = (PanoramaView) findViewById(R.id.panorama);

        mapView = (MapView) findViewById(R.id.mMapView);

        mBaiduMap = mapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        // Level 15 is also the zoom that addMarker animates to, so the map keeps the same scale
        // once the marker is placed.
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(15);  //zoom为自己想要的设置的倍数。
        mBaiduMap.setMapStatus(u);// 改变地图状态
        mapView.showZoomControls(false);
    }

    //  添加要加载的数据
    @Override
    protected void initData() {
        initActionBarTitle(vehiclenum, true);
    }

    private void readArguments(Bundle bundle) {
        mContext = this;

        // A non-null bundle means the activity is being recreated, and the coordinates come from
        // the keys written in onSaveInstanceState. Missing intent extras default to 0, which
        // showPanorama treats as no location.
        if (null != bundle) {
            lat = bundle.getDouble("mLat");
            lng = bundle.getDouble("mLng");
        } else {
            lat = this.getIntent().getDoubleExtra("mLat", 0);
            lng = this.getIntent().getDoubleExtra("mLng", 0);
            vehiclenum = this.getIntent().getStringExtra("vehiclenum");
        }

    }

    private void addMarker(LatLng mLatLng) {

        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.w_car_icon);

        // 定义MarkerOptions，用于生成一个Marker覆盖物

        MarkerOptions option = new MarkerOptions()
                .position(mLatLng)//必传参数
                .icon(bitmap)//必传参数
                .draggable(true);

// 在地图上添加Marker，并显示
        marker = (Marker) mBaiduMap.addOverlay(option);

        // The map is animated to centre on the marker, which is draggable, at zoom 15.
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(mLatLng)
                .zoom(15f)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.animateMapStatus(mMapStatusUpdate);
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // These keys must match the ones readArguments reads back.
        savedInstanceState.putDouble("mLat", lat);
        savedInstanceState.putDouble("mLng", lng);
    }


    /*
     * 开启全景图
     */
    private void showPanorama() {

        // Either coordinate being exactly 0 counts as missing; for example lat 30.5 with lng 0
        // shows the toast and finishes.
        if (lng != 0 && lat != 0) {
            // 显示底部跳转poi
            this.mPanoView.setShowTopoLink(true);
            // 设置全景图缩放
            this.mPanoView.setPanoramaZoomLevel(5);
            // 设置ui 箭头图片
            mPanoView.setArrowTextureByUrl("http://d.lanrentuku.com/down/png/0907/system-cd-disk/arrow-up.png");
            // 设置图片清晰度
            mPanoView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);

            // Only the marker uses the converted point; setPanorama below still receives the raw
            // lat and lng.
            LatLng mLatLng = CreatefromDouble(lat, lng);
            mLatLng = CoordinateUtil.convert(mLatLng);
            addMarker(mLatLng);

            Logger.d("全景页面 lat lng++" + lat + "," + lng);


            this.mPanoView.setPanoramaViewListener(new PanoramaViewListener() {
                @Override
                public void onLoadPanoramaBegin() {
                    Logger.d("onLoadPanoramaStart");
                    // Code 1 asks the handler to show the loading dialog, code 2 to dismiss it,
                    // and code 10 to show the error toast and close the page.
                    mHandler.sendEmptyMessage(1);
                }

                @Override
                public void onLoadPanoramaEnd(String s) {
                    mHandler.sendEmptyMessage(2);
                    Logger.d("onLoadPanoramaEnd : " + s);
                }

                @Override
                public void onLoadPanoramaError(String s) {
                    Logger.d("onLoadPanoramaError : " + s);
                    mHandler.sendEmptyMessage(10);
                }

                @Override
                public void onDescriptionLoadEnd(String s) {

                }

                @Override
                public void onCustomMarkerClick(String s) {

                }

                @Override
                public void onMessage(String s, int i) {

                }
            });


            // The longitude goes first in this call, the reverse of the LatLng constructor order
            // used above.
            this.mPanoView.setPanorama(lng, lat);

        } else {
            Logger.d("全景页面 lat lng++ 为空  或者为0");
            Toast.makeText(mContext, "抱歉，此处不支持全景地图！", Toast.LENGTH_LONG).show();
            finish();
        }


    }


    /**
     * This returns null when the LatLng constructor throws, and that value is passed straight on
     * to CoordinateUtil.convert.
     */
    public static LatLng CreatefromDouble(double lat, double lng) {
        LatLng marker = null;
        try {
            marker = new LatLng(lat, lng);
        } catch (Exception e) {
        }
        return marker;
    }

    @Override
    protected void onDestroy() {
        // The panorama and map views are released before the base class finishes destroying the
        // activity.
        mPanoView.destroy();
        mapView.onDestroy();
        super.onDestroy();
    }


    /**
     * The handler is created during field initialisation, so it is bound to that thread's looper;
     * the listener callbacks use it to reach the dialog and the toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // On error the dialog is dismissed before finish so it is not left showing over a
            // closing activity.
            if (msg.what == 10) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(mContext, "抱歉，此处不支持全景地图！", Toast.LENGTH_LONG).show();
                finish();
            } else if (msg.what == 1) {
                mProgressDialog.setMessageText("加载全景地图");
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            } else if (msg.what == 2) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }


        }

    };
}
