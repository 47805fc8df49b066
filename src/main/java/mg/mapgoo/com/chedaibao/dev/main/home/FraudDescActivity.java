/*
 * Shows one anti-fraud record. The vehicle name, risk text and icon come from the list bean passed
 * in the Intent, and the presenter then loads detail data whose four addresses fill text views and
 * whose coordinates become map markers. onGetAntiFraudDescSccess drives drawMarkers, which builds
 * MarkerOptions, hands them to an OverlayManager, and then sets the zoom from the largest pairwise
 * distance via computeZoom. The fields markerPoints, overlayOptions, maxDistance and zoom are
 * shared state rebuilt on every load. An EventBus message of type 3100 triggers a reload, and the
 * two header icons open the home or work edit screens with the same bean.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.FraudDescBean;
import mg.mapgoo.com.chedaibao.dev.domain.FraudListResult;
import mg.mapgoo.com.chedaibao.dev.location.LocationServiceActivity;
import mg.mapgoo.com.chedaibao.dev.targets.OverlayManager;
import mg.mapgoo.com.chedaibao.pub.LogUtil;
import mg.mapgoo.com.chedaibao.utils.CoordinateUtil;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FraudDescActivity extends BaseActivity implements
        View.OnClickListener, FraudDescView {

    private TextView nameView, riskDescView, homeAddressView, workAddressView, virtualHomeAddressView, virtualWorkAddressView;
    private MapView mapView;
    private ImageView rightIcon0, rightIcon1, headIcon;
    private BaiduMap baiduMap;
    private FraudDescPresenter presenter;
    private FraudListResult.InfoBean infoBean;
    /**
     * Converted positions of the markers actually added. drawMarkers resets this list and
     * createMarkerOptions fills it, so computeZoom measures exactly the points shown on the map.
     */
    private List<LatLng> markerPoints;
    /**
     * The list returned by the OverlayManager's buildOptions; drawMarkers replaces it on each
     * call.
     */
    private List<OverlayOptions> overlayOptions;
    private OverlayManager overlayController;
    /**
     * In meters, as returned by DistanceUtil. It is reset to 0 at the start of every computeZoom.
     */
    private double maxDistance;//2点间最大距离
    /**
     * Stays at 10 until the first computeZoom overwrites it.
     */
    private float zoom = 10f;//进行地图缩放等级
    /**
     * Zero until detail data arrives; only a nonzero value adds the tracking action to the bar.
     */
    private int objectId;//查看反欺诈车辆绑定的定位设备ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration here is paired with the unregister in onDestroy, so EventMessage
        // delivery stops with the activity.
        setContentView(R.layout.activity_fraud_desc);
        //注册事件
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initActionBarTitle("反欺诈详情", true);
        homeAddressView = (TextView) findViewById(R.id.homeAddress);
        workAddressView = (TextView) findViewById(R.id.workAddress);
        virtualHomeAddressView = (TextView) findViewById(R.id.vhomeAddress);
        virtualWorkAddressView = (TextView) findViewById(R.id.vworkAddress);
        rightIcon0 = (ImageView) findViewById(R.id.imRight0);
        rightIcon1 = (ImageView) findViewById(R.id.imRight1);
        nameView = (TextView) findViewById(R.id.tvName);
        riskDescView = (TextView) findViewById(R.id.tvRiskDes);
        headIcon = (ImageView) findViewById(R.id.ivHead);
        rightIcon0.setOnClickListener(this);
        rightIcon1.setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.mapView);
        initMap();
    }

    /**
     * baiduMap is taken here once; drawMarkers later clears it and draws on it.
     */
    private void initMap() {
        baiduMap = mapView.getMap();
        //设置开启指南针
        baiduMap.getUiSettings().setCompassEnabled(true);
        //隐藏缩放按钮
        mapView.showZoomControls(false);
        mapView.showScaleControl(true);
    }

    /**
     * 设置风险等级图标
     *
     * @param iv
     * @param riskLevel
     */
    private void setRiskIcon(ImageView iv, String riskLevel) {
        // Any level other than the four listed gets the medium-risk icon.
        switch (riskLevel) {
            case "特大":
                iv.setBackgroundResource(R.drawable.antifraud_riskhighest_icon);
                break;
            case "高":
                iv.setBackgroundResource(R.drawable.antifraud_riskhigh_icon);
                break;
            case "中":
                iv.setBackgroundResource(R.drawable.antifraud_riskmidium_icon);
                break;
            case "低":
                iv.setBackgroundResource(R.drawable.antifraud_risklow_icon);
                break;
            default:
                iv.setBackgroundResource(R.drawable.antifraud_riskmidium_icon);
                break;
        }
    }

    @Override
    protected void initData() {
        // The bean comes from the caller under the key BeanData. Without it nothing loads and the
        // header stays empty, but presenter is still created, so event-driven reloads can use it.
        infoBean = (FraudListResult.InfoBean) getIntent()
                .getSerializableExtra("BeanData");
        presenter = new FraudDescPresenter(this, this);
        if (infoBean != null) {
            riskDescView.setText(buildRiskText(infoBean));
            nameView.setText(infoBean.getVehicleName());
            setRiskIcon(headIcon, infoBean.getRiskLevel());
            showProgress("请求中");
            // The result returns through onGetAntiFraudDescSccess or onGetAntiFraudDescError, and
            // both dismiss the progress shown above.
            presenter.loadFraudDesc(infoBean.getVehicleID());
        }
    }

    /**
     * 进入更新地址的界面
     *
     * @param acticityClass
     */
    private void startEditActivity(Class acticityClass) {
        // Forwards the list bean under the same BeanData key this activity reads, so the edit
        // screens get the list data, not the loaded detail.
        Intent intent = new Intent(this, acticityClass);
        Bundle bundle = new Bundle();
        bundle.putSerializable("BeanData", infoBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imRight0:
                //修改家庭地址
                startEditActivity(HomeEditActivity.class);
                break;
            case R.id.imRight1:
                //修改工作地址
                startEditActivity(WorkEditActivity.class);
                break;
            default:
                break;
        }
        super.onClick(v);
    }


    @Override
    public void onMenuClick(int menuId) {
        switch (menuId) {
            case R.id.iv_customactionbar_back:
                finish();
                break;
            case R.id.fraud_desc_right_text:
                // objectId is 0 until detail data loads. The tracking text that leads here is
                // added only when it is nonzero.
                Intent intent = new Intent(mContext, LocationServiceActivity.class);
                intent.putExtra("objectid", objectId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds an HTML-styled line. For the four known levels it is the risk description, a comma,
     * then "风险等级" plus the level in a color chosen per level. Any other level drops the
     * description and shows a grey placeholder. Example: level 高 with description X yields "风险:X,"
     * followed by the colored "风险等级高".
     */
    private Spanned buildRiskText(FraudListResult.InfoBean infoBean) {
        Spanned spanned;
        String riskLevel = infoBean.getRiskLevel();
        String remind = "风险:" + infoBean.getRiskDesc();
        switch (riskLevel) {
            case "特大":
                spanned = Html.fromHtml(remind + "," + "<font color=#EA1C1C>风险等级" + riskLevel + "</font>");
                break;
            case "高":
                spanned = Html.fromHtml(remind + "," + "<font color=#EA7C1B>风险等级" + riskLevel + "</font>");
                break;
            case "中":
                spanned = Html.fromHtml(remind + "," + "<font color=#8BA001>风险等级" + riskLevel + "</font>");
                break;
            case "低":
                spanned = Html.fromHtml(remind + "," + "<font color=#0ACA2E>风险等级" + riskLevel + "</font>");
                break;
            default:
                spanned = Html.fromHtml("<font color=#999999>风险:信息未录入,无法评估风险</font>");
                break;
        }
        return spanned;
    }

    /**
     * 判断地址是否为空或者为"null"字符串
     *
     * @param address
     * @return
     */
    private boolean isAddressEmpty(String address) {
        // The literal string "null" counts as empty, the same as null or "".
        return TextUtils.isEmpty(address) || address.equals("null");
    }

    /**
     * Concatenates name then detail with no separator and skips empty parts. For example, ("A",
     * "null") gives "A", and two empty parts give the 暂无位置信息 placeholder.
     */
    private String joinAddress(String addressName, String addressDetail) {
        String info;
        if (!isAddressEmpty(addressName) || !isAddressEmpty(addressDetail)) {
            StringBuilder sb = new StringBuilder();
            if (!isAddressEmpty(addressName)) {
                sb.append(addressName);
            }
            if (!isAddressEmpty(addressDetail)) {
                sb.append(addressDetail);
            }
            info = sb.toString();
        } else {
            info = "暂无位置信息";
        }
        return info;
    }

    @Override
    public void onGetAntiFraudDescSccess(FraudDescBean data) {
        if (data != null) {
            homeAddressView.setText(joinAddress(data.getTrueHomeAddr(), data.getTrueHomePlace()));
            workAddressView.setText(joinAddress(data.getTrueWorkingAddr(), data.getTrueWorkingPlace()));
            virtualHomeAddressView.setText(joinAddress(data.getVirtualHomeAddr(), data.getVirtualHomePlace()));
            virtualWorkAddressView.setText(joinAddress(data.getVirtualWorkAddr(), data.getVirtualWorkPlace()));
            //objectId 不为空，则跳转到设备定位界面，否则无法跳转到定位界面
            objectId = data.getObjectID();
            if (objectId != 0) actionBar.setRightText(R.id.fraud_desc_right_text, "追踪");
            drawMarkers(data);
        }
        // Runs even when data is null, so the progress shown by initData or onMessageEvent always
        // closes.
        dismissProgress();
    }

    private MarkerOptions createMarkerOptions(double lat, double lon, int resId, String desc, boolean isLeft) {
        MarkerOptions options = null;
        // A 0,0 coordinate counts as missing: null is returned and addOverlay drops it, so that
        // address gets neither a marker nor a zoom point.
        if (lat != 0 || lon != 0) {
            LatLng desLatng = new LatLng(lat, lon);
            // The converted point is used both as the marker position and in markerPoints, so zoom
            // and display agree.
            desLatng = CoordinateUtil.convert(desLatng);
            View view;
            if (isLeft)
                view = View.inflate(FraudDescActivity.this, R.layout.fraud_marker_left, null);
            else
                view = View.inflate(FraudDescActivity.this, R.layout.fraud_marker_right, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.ivMarker);
            TextView tvDesc = (TextView) view.findViewById(R.id.tvDes);
            tvDesc.setText(desc);
            imageView.setBackgroundResource(resId);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(CoordinateUtil.convertViewToBitmap(view));
            // Registered addresses use the left layout with anchor x 0.9, and predicted ones use
            // the right layout with 0.1. A registered and a predicted marker at the same point
            // therefore sit on opposite sides of it.
            if (isLeft) {
                options = new MarkerOptions().position(desLatng).icon(bitmap)
                        .zIndex(0).draggable(true).anchor(0.9f, 0.5f);//进行多个标记覆盖时，通过修改锚点，避免标记覆盖
            } else {
                options = new MarkerOptions().position(desLatng).icon(bitmap)
                        .zIndex(0).draggable(true).anchor(0.1f, 0.5f);//进行多个标记覆盖时，通过修改锚点，避免标记覆盖
            }
            if (markerPoints != null) {
                markerPoints.add(desLatng);
            }
        }
        return options;
    }

    private void addOverlay(List<OverlayOptions> overlayOptions, MarkerOptions options) {
        if (options != null) {
            overlayOptions.add(options);
        }
    }

    private void drawMarkers(FraudDescBean data) {
        markerPoints = new ArrayList<>();
        // Clearing first removes markers from any previous load, since an event can trigger
        // another load on the same map.
        baiduMap.clear();
        overlayOptions = new ArrayList<>();
        addOverlay(overlayOptions, createMarkerOptions(data.getTrueHomeLat(), data.getTrueHomeLon(), R.drawable.home_register_address_s_icon, "登记地址(家)", true));
        addOverlay(overlayOptions, createMarkerOptions(data.getTrueWorkingLat(), data.getTrueWorkingLon(), R.drawable.company_register_address_s_icon, "登记地址(公司)", true));
        addOverlay(overlayOptions, createMarkerOptions(data.getVirtualHomeLat(), data.getVirtualHomeLon(), R.drawable.home_forecast_address_s_icon, "预测地址(家)", false));
        addOverlay(overlayOptions, createMarkerOptions(data.getVirtualWorkingLat(), data.getVirtualWorkingLon(), R.drawable.company_forecast_address_s_icon, "预测地址(公司)", false));
        // buildOptions returns this activity's field (OverlayManager has one of the same name), so
        // the overlay draws the list built just above. Returning true from onMarkerClick consumes
        // marker taps.
        overlayController = new OverlayManager(baiduMap) {
            @Override
            public List<OverlayOptions> buildOptions() {
                return FraudDescActivity.this.overlayOptions;
            }

            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }

            @Override
            public boolean onPolylineClick(Polyline arg0) {
                return false;
            }
        };
        // zoomToFit fits the overlays first; the map status set below then replaces the zoom with
        // the level computeZoom picks from markerPoints.
        overlayController.draw();
        overlayController.zoomToFit();//强制调用一次
        computeZoom(markerPoints);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom).build()));
    }

    /**
     * 计算当前显示所有坐标点的最大距离
     *
     * @param points
     */
    private void computeZoom(List<LatLng> points) {
        // Each pair is compared once (j starts at i+1). With zero or one point, maxDistance stays
        // 0 and the zoom becomes 14.
        maxDistance = 0;
        if (points != null && points.size() != 0) {
            //遍历所有两点组合，取其中的最大距离
            for (int i = 0; i < points.size(); i++) {
                for (int j = i + 1; j < points.size(); j++) {
                    accumulateDistance(points.get(i), points.get(j));
                }
            }
        }
        // Thresholds are in meters. Under 20000 gives 14, under 60000 gives 12, under 100000 gives
        // 10 and under 500000 gives 8; anything from 500000 up gives 6. Example: two points 45000
        // m apart give zoom 12.
        if (maxDistance >= 1200000) {
            zoom = 6f;
        } else if (maxDistance < 20000) {
            zoom = 14f;
        } else if (maxDistance < 60000) {
            zoom = 12f;
        } else if (maxDistance < 100000) {
            zoom = 10f;
        } else if (maxDistance < 500000) {
            zoom = 8f;
        } else {
            zoom = 6f;
        }
    }

    /**
     * Keeps a running maximum in the field, which is why computeZoom must reset maxDistance before
     * looping.
     */
    private void accumulateDistance(LatLng beforePoint, LatLng afterPoint) {
        double distance = DistanceUtil.getDistance(beforePoint, afterPoint);
        LogUtil.error("retrofit distance=" + distance);
        if (distance >= maxDistance)
            maxDistance = distance;
    }


    @Override
    public void onGetAntiFraudDescError(String msg) {
        // An empty message shows no toast, but the progress is still dismissed.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(FraudDescActivity.this, msg);
        }
        dismissProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Baidu MapView needs the activity's resume, pause and destroy forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        //反注册事件
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        mapView.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        switch (message.getEventType()) {
            // Type 3100 reloads the detail. Its content must be a decimal vehicle ID string, since
            // Integer.parseInt throws NumberFormatException otherwise. The reply goes through
            // onGetAntiFraudDescSccess again, which redraws the map.
            case 3100:
                String content = message.getEventContent();
                if (!TextUtils.isEmpty(content)) {
                    showProgress("请求中");
                    presenter.loadFraudDesc(Integer.parseInt(content));
                }
                break;
            default:
                break;
        }
    }
}
