/*
 * Shows where a freshly installed tracking device reports itself and lets the installer continue,
 * redo or finish the job. initData reads the object id and IMEI from the intent, sets up the map
 * and asks InstallCheckPresenter for the device data. The presenter answers through the
 * InstallCheckListener callbacks, and updateCarInfo draws the first returned record as a rotated
 * car marker with an info window built from popView. The continue and finish buttons either ask
 * the presenter for the install state or, with no object id, go straight to handleStep, which
 * closes earlier screens of the install flow and then this one. The map, marker, info window and
 * infoWindowShown flag are shared by the data callbacks and marker clicks.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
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
import com.baidu.mapapi.model.LatLng;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.List;

import cn.widget.alert.dialog.TipDialog;
import mg.mapgoo.com.chedaibao.CDBApplication;
import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.CheckInstallState;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.WeekInstallBean;
import mg.mapgoo.com.chedaibao.dev.main.new_home.DeviceDownActivity;
import mg.mapgoo.com.chedaibao.dev.main.new_home.DeviceInstallActivity;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.InstallCheckListener;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.InstallCheckPresenter;
import mg.mapgoo.com.chedaibao.utils.CoordinateUtil;
import mg.mapgoo.com.chedaibao.utils.TimeUtil;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 安装检测页面
 */

public class InstallCheckActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener, InstallCheckListener {
    private MapView mapView;
    private BaiduMap mBaiduMap;
    private ImageView freshImage;
    private Button continueButton, finishButton;
    private LinearLayout contentLayout;

    /**
     * Inflated once in initPopView and reused as the content of every InfoWindow; updateCarInfo
     * only rewrites the text and image views held in the fields below.
     */
    private View popView;
    private TextView mileageText,
            dayMileageText,
            carNameText,
            carStateText,
            carSpeedText,
            stayTimeText,
            locationStyleText,
            gpsTimeText,
            receiveTimeText,
            statusDesText,
            addressText,
            gpsNumText;
    private ImageView gsmImage, powerImage;
    /**
     * The marker currently on the map; updateCarInfo removes it before adding a new one so a
     * refresh leaves a single car, and onMarkerClick compares against it to ignore other markers.
     */
    private Marker carMarker;

    private InfoWindow infoWindow;
    private boolean loading = true;
    /**
     * Starts true so the first successful load opens the info window; tapping the car marker flips
     * it, and later refreshes honour it.
     */
    private boolean infoWindowShown = true;
    /**
     * Last converted position from updateCarInfo, used for the marker, the info window and
     * centring the map.
     */
    private LatLng latLng;
    private WeekInstallBean.ObjectData objectData;
    private List<WeekInstallBean.ObjectData> objectDataList;
    private InstallCheckPresenter presenter;
    private String objectId;
    private String installImei;
    private Button reInstallButton;
    /**
     * Compile-time constants so they can serve as case labels in handleStep; passed into
     * queryInstallState and handed back in the state callbacks to tell which button started the
     * check.
     */
    private final int continueType = 0;
    private final int finishType = 1;


    /**
     * Builds the info-window view once; it must run before updateCarInfo, which writes into these
     * fields.
     */
    private void initPopView() {
        popView = getLayoutInflater().inflate(R.layout.pop_carinfo, null);
        mileageText = (TextView) popView.findViewById(R.id.tvMileage);
        dayMileageText = (TextView) popView.findViewById(R.id.tvDayMileage);
        carNameText = (TextView) popView.findViewById(R.id.tv_car_name);
        carStateText = (TextView) popView.findViewById(R.id.tv_car_state);
        carSpeedText = (TextView) popView.findViewById(R.id.tv_car_speed);
        stayTimeText = (TextView) popView.findViewById(R.id.tv_car_stay_time);
        locationStyleText = (TextView) popView.findViewById(R.id.tv_car_location_stytle);
        gpsTimeText = (TextView) popView.findViewById(R.id.tv_car_gpstime);
        receiveTimeText = (TextView) popView.findViewById(R.id.tv_car_recetime);
        statusDesText = (TextView) popView.findViewById(R.id.status_des);
        addressText = (TextView) popView.findViewById(R.id.address);
        gpsNumText = (TextView) popView.findViewById(R.id.gpsNumTv);
        gsmImage = (ImageView) popView.findViewById(R.id.iv_gsm);
        powerImage = (ImageView) popView.findViewById(R.id.iv_power);

    }

    /**
     * The layout is set before super.onCreate so that the lookups in initView find views from this
     * layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_install_check);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        initActionBarTitleRes(R.string.install_check, true);
        mapView = (MapView) findViewById(R.id.mapView);
        freshImage = (ImageView) findViewById(R.id.imFresh);
        continueButton = (Button) findViewById(R.id.btContinue);
        finishButton = (Button) findViewById(R.id.btFinish);
        contentLayout = (LinearLayout) findViewById(R.id.llContent);
        reInstallButton = (Button) findViewById(R.id.btReInstall);

        initPopView();
    }

    /**
     * Fills the info window and places the car marker from one record. Status: transType 0 shows
     * offline; otherwise a non-blank alarm description shows carstate alone, else isstopState
     * followed by carstate in brackets. Any parse error or null field throws into the surrounding
     * catch. The rest of the update then stops, leaving the views already changed and, if the
     * throw came after removal, no marker.
     */
    private void updateCarInfo(WeekInstallBean.ObjectData data) {
        try {
            // 状态
            if (Integer.parseInt(data.getTransType()) == 0) {
                carStateText.setText(String.format("%s%s", "状态:", "离线"));
            } else if (!TextUtils.isEmpty(data.getAlarmDesc().trim())) {
                carStateText.setText(String.format("%s%s", "状态:", data.getCarstate()));
            } else {
                carStateText.setText(String.format("%s%s%s", "状态:", data.getIsstopState(), "[" + data.getCarstate() + "]"));
            }
            carNameText.setText(data.getObjectName());
            carSpeedText.setText(String.format(getString(R.string.pop_speed), data.getSpeed()));
            // 里程
            mileageText.setText("里程:" + String.format("%.2f", Double.parseDouble(data.getMileage())) + "km");// Mileage
            dayMileageText.setText("当前里程:" + data.getDayMileage() + "km");// 当日里程
            // When MDTTypeStatus is 1 the stay time reads --, otherwise the run or stop duration.
            if (data.getMDTTypeStatus() == 1) {
                stayTimeText.setText(String.format(getString(R.string.pop_time), "--"));
            } else {
                stayTimeText.setText(String.format(getString(R.string.pop_time), data.getRunOrStopDeffTime()));
            }
            gpsNumText.setText(data.getMDTStatus().getGpsSignal());// 卫星个数

            String address = "";
            // A gpsFlag starting with "30" selects GPS: GPS address, satellite count and status,
            // GPS coordinates. Any other flag is treated as base-station location, with the LBS
            // address and base-station coordinates and the satellite count hidden.
            if (data.getGpsFlag().startsWith("30")) {
                locationStyleText.setText("定位 ：[GPS]");
                address = data.getGpsLocatinAddr();

                gpsNumText.setVisibility(View.VISIBLE);
                statusDesText.setText(data.getStatusDes());// 卫星状态

                // With no GPS time the time line is hidden rather than shown empty.
                if (TextUtils.isEmpty(data.getGpsTime())) {
                    gpsTimeText.setVisibility(View.GONE);
                } else {
                    String timezone = String.format("%s%s%s%s", TimeUtil.formatTime(data.getGpsTime()), "[",
                            getString(R.string.dw), "]");
                    gpsTimeText.setVisibility(View.VISIBLE);
                    gpsTimeText.setText(timezone);
                }

                // Raw device coordinates go through CoordinateUtil.convert before being placed on
                // the map.
                latLng = CoordinateUtil.convert(data.getGpsLat(), data.getGpsLon());
            } else {

                locationStyleText.setText("定位 ：[基站]");
                address = data.getLbsLocatinAddr();

                gpsNumText.setVisibility(View.GONE);
                statusDesText.setText("基站定位");

                // Without a base-station time the GPS time is formatted instead; this branch does
                // not touch the time view's visibility, so it keeps whatever an earlier update
                // set.
                if (TextUtils.isEmpty(data.getBsTime())) {// 基站时间
                    String timezone = String.format("%s%s%s%s", TimeUtil.formatTime(data.getGpsTime()), "[", getString(R.string.dw),
                            "]");
                    gpsTimeText.setText(timezone);
                } else {
                    String timezone = String.format("%s%s%s%s", TimeUtil.formatTime(data.getBsTime()), "[", getString(R.string.dw),
                            "]");
                    gpsTimeText.setText(timezone);
                }

                latLng = CoordinateUtil.convert(data.getBsLat(), data.getBsLon());// 转换后的位置
            }
            // 信号强度
            int gsmLevel = Integer.parseInt(data.getMDTStatus().getGsmSignal());
            // Signal strength and, below, voltage are parsed as integers and applied as image
            // levels, which select a picture inside each image's drawable.
            gsmImage.setImageLevel(gsmLevel);

            addressText.setText("位置 ：" + address);

            if (TextUtils.isEmpty(data.getRcvTime())) {
                receiveTimeText.setVisibility(View.GONE);
            } else {
                String timezone = String.format("%s%s%s%s", TimeUtil.formatTime(data.getRcvTime()), "[",
                        getString(R.string.receive_time), "]");
                receiveTimeText.setVisibility(View.VISIBLE);
                receiveTimeText.setText(timezone);
            }

            // 电池电量
            int voltageLevel = Integer.parseInt(data.getMDTStatus().getVoltage());
            powerImage.setImageLevel(voltageLevel);

            // 显示车辆图标
            if (carMarker != null) {
                carMarker.remove();
            }
            // The car icon is rotated by the heading in degrees, e.g. direct "90" turns it a
            // quarter turn clockwise, and copied into a new bitmap for the marker descriptor.
            Matrix matrix = new Matrix();
            matrix.postRotate(Float.parseFloat(data.getDirect()));

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getCarDrawable(data));

            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, false));
            // Anchor 0.5, 0.5 centres the rotated icon on the position, so it turns about the
            // middle of the car.
            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor)
                    .anchor(0.5f, 0.5f);
            carMarker = (Marker) mBaiduMap.addOverlay(markerOptions);

            // 显示/更新 infoWindow
            infoWindow = new InfoWindow(popView, latLng, -30);
            if (infoWindowShown) {
                mBaiduMap.showInfoWindow(infoWindow);
            }
            centerMap(latLng);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the marker picture by precedence: transType "0" gives gray before anything else, then
     * isAlarm "1" gives red, then a speed of exactly "0" gives blue, otherwise the moving icon.
     * The checks compare strings, so a speed of "0.0" counts as moving.
     */
    public int getCarDrawable(WeekInstallBean.ObjectData bean) {
        int res = R.drawable.car_gray;
        if ("0".equals(bean.getTransType())) {
            res = R.drawable.car_gray;// 离线
        } else {
            if ("1".equals(bean.getIsAlarm())) {
                res = R.drawable.car_red;// 报警
            } else {
                if ("0".equals(bean.getSpeed())) {
                    res = R.drawable.car_blue;// 停车
                } else {
                    res = R.drawable.map_locaiton_car_ic;// 行驶
                }
            }
        }
        return res;
    }

    /**
     * Toggles the info window only for the car marker, reshowing the window stored by the last
     * update. Returns false for every marker.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker != null && marker == carMarker) {
            if (infoWindowShown) {
                mBaiduMap.hideInfoWindow();
                infoWindowShown = false;
            } else {
                mBaiduMap.showInfoWindow(infoWindow);
                infoWindowShown = true;
            }
        }
        return false;
    }

    /**
     * Moves the map centre to the point without changing the zoom; a null point is ignored.
     */
    private void centerMap(LatLng ll) {
        if (ll != null) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                    .newMapStatus(new MapStatus.Builder().target(ll).build());
            mBaiduMap.setMapStatus(mapStatusUpdate);
        }
    }

    /**
     * Reads the object id and IMEI extras, starts the first data request and sends clicks to this
     * activity's onClick. It then prepares the map: normal type, no compass or zoom buttons, zoom
     * level 15, with the marker listener attached. updateCarInfo depends on mBaiduMap, which is
     * assigned here.
     */
    @Override
    protected void initData() {
        objectId = getIntent().getStringExtra("object_id");
        installImei = getIntent().getStringExtra("install_imei");
        presenter = new InstallCheckPresenter(this, this);
        presenter.checkInstallData(objectId);

        freshImage.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        reInstallButton.setOnClickListener(this);

        mBaiduMap = mapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.getUiSettings().setCompassEnabled(false);
        mapView.showZoomControls(false);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        showProgress("安装中");
    }

    /**
     * Tip dialog shown when a record's latitude and longitude are both zero; its single button
     * only closes it.
     */
    private void showNoLocationDialog() {
        TextView contentTv = new TextView(this);
        contentTv.setText("暂无定位信息");
        contentTv.setGravity(4);
        TipDialog alertDialog = new TipDialog(this);
        alertDialog.setThemeColor("#1B82D2");
        alertDialog.setTitleVisible(true);
        alertDialog.setTitle("温馨提示");
        alertDialog.setContentView(contentTv);
        alertDialog.setMessage("暂无定位信息");
        alertDialog.setButton("确认", new TipDialog.OnButtonClickListener() {
            @Override
            public void onClick(TipDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Only the first record of the result is used. A null response, a null or empty list or a null
     * first record does nothing beyond ending the progress indicator. Latitude and longitude that
     * both parse to zero, e.g. "0" and "0.0", mean no fix, and the dialog is shown instead of the
     * map update.
     */
    @Override
    public void onInstallCheckDataGetSuccess(WeekInstallBean.ObjectDataResponseBean objectDataResponseBean) {
        dismissProgress();
        if (objectDataResponseBean != null) {
            objectDataList = objectDataResponseBean.getResult();
            if (null != objectDataList && objectDataList.size() != 0) {
                objectData = objectDataList.get(0);
                if (objectData != null) {
                    if ((0d == Double.parseDouble(objectData.getLat()) && 0d == Double.parseDouble(objectData.getLon()))) {
                        showNoLocationDialog();
                    } else {
                        updateCarInfo(objectData);
                    }

                }
            }
        }
    }

    /**
     * Ends the progress indicator and shows the message as a toast unless it is empty.
     */
    @Override
    public void onInstallCheckDataError(String msg) {
        dismissProgress();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(this, msg);
        }
    }

    /**
     * Refresh repeats the data request. Continue and finish ask the presenter for the install
     * state, whose answer arrives in onInstallStateOk, onIstallStateDataGetError or
     * onInstallStateGetError. Without an object id they skip the check and go straight to
     * handleStep.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imFresh://刷新安装数据
                if (!TextUtils.isEmpty(objectId)) {
                    showProgress("请求中");
                    presenter.checkInstallData(objectId);
                }
                break;
            case R.id.btContinue://继续
                if (!TextUtils.isEmpty(objectId)) {
                    showProgress("检测中");
                    presenter.queryInstallState(objectId, continueType);
                } else {
                    handleStep(continueType);
                }
                break;
            case R.id.btReInstall://重新安装

                //finish的时候要关闭以下额activity
                ((CDBApplication) getApplication()).finishActivity(DeviceInstallActivity.class);
                ((CDBApplication) getApplication()).finishActivity(DeviceInfoInputActivity.class);
                ((CDBApplication) getApplication()).finishActivity(PostInstllInfoActivity.class);

                // After closing the earlier install screens, opens DeviceDownActivity with the
                // same IMEI under scan_imei and finishes this screen.
                Intent toDevDownIntent = new Intent(this, DeviceDownActivity.class);
                toDevDownIntent.putExtra("scan_imei", installImei);
                startActivity(toDevDownIntent);
                finish();
                break;
            case R.id.btFinish://完成
                if (!TextUtils.isEmpty(objectId)) {
                    showProgress("检测中");
                    presenter.queryInstallState(objectId, finishType);
                } else {
                    handleStep(finishType);
                }
                break;

        }
        // super.onClick runs after the switch for every view id, including those handled above.
        super.onClick(v);
    }

    /**
     * Continue path: closes PostInstllInfoActivity through the application, then this screen.
     */
    private void finishToPostInstall() {

        ((CDBApplication) getApplication()).finishActivity(PostInstllInfoActivity.class);

        finish();

    }

    /**
     * Finish path: closes DeviceInfoInputActivity and PostInstllInfoActivity, posts an
     * EventMessage of type 601 on the default EventBus for any subscriber, then finishes.
     */
    public void startFinishInstall() {
        ((CDBApplication) getApplication()).finishActivity(DeviceInfoInputActivity.class);
        ((CDBApplication) getApplication()).finishActivity(PostInstllInfoActivity.class);
        EventBus.getDefault().post(new EventMessage(601));
        finish();
    }

    /**
     * Releases the presenter and destroys the map view; the MapView has the activity's lifecycle
     * forwarded to it, as in onResume and onPause below.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
        mapView.onDestroy();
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

    /**
     * 处理不同类型，发来的请求
     */
    private void handleStep(int checkType) {
        // Dispatches on the type set by the button or echoed back by a callback: 0 continues, 1
        // finishes, and any other value does nothing.
        switch (checkType) {
            case continueType:
                finishToPostInstall();
                break;
            case finishType:
                startFinishInstall();
                break;
        }
    }

    /**
     * The state check passed, so the progress indicator ends and the step the user chose is
     * carried out.
     */
    @Override
    public void onInstallStateOk(int checkType) {
        dismissProgress();
        handleStep(checkType);
    }

    /**
     * Lists the problems from error.getResult() in a dialog with a centred title. The negative
     * button ignores them and goes on with handleStep for the original check type. The positive
     * button only closes the dialog, so the user stays on this screen. Tapping a list item does
     * nothing.
     */
    @Override
    public void onIstallStateDataGetError(CheckInstallState error, final int checkType) {
        dismissProgress();
        new MaterialDialog.Builder(this)
                .title("安装异常")
                .titleGravity(GravityEnum.CENTER)
                .items(error.getResult())
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {

                    }
                })
                .negativeText("忽略")
                .positiveText("去排查")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        handleStep(checkType);
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * When the state request fails, the progress indicator ends and a non-empty message is
     * toasted; no step is taken.
     */
    @Override
    public void onInstallStateGetError(String msg) {
        dismissProgress();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(this, msg);
        }
    }

}
