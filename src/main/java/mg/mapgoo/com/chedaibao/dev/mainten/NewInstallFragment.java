/*
 * Collects the data for a new device installation and passes it in a Transmit2DeviceInfoBean to
 * DeviceInfoInputActivity. The licence plate is built from a one-character province tag
 * (stateView), a one-character letter tag (letterView) and the typed remainder. It is stored with
 * the vehicle model codes, frame number, engine number and owner name. The tags can be filled in
 * three ways: from values the hosting DeviceInstallActivity hands over, from a one-shot location
 * fix matched against cached city codes, or from EventBus messages of type 101 and 201. Typing a
 * plate remainder of five or more characters, or pressing the search key, queries
 * SearchPlatePresenter, and onPlateFound then fills in the model, frame, engine and vehicle id.
 * Model codes can also arrive through shared preferences, which onResume reads and then clears.
 * EventBus registration runs from onResume to onPause, and the location client runs from initView
 * to onDestroy.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.car.brand.activity.CarManSelCarBrandActivity;
import com.car.brand.util.PreferenceUtilSDK;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;

import java.util.List;

import cn.widget.alert.dialog.ConfirmDialog;
import mg.mapgoo.com.chedaibao.base.BaseFragment;
import mg.mapgoo.com.chedaibao.dev.domain.CarCity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.SearchPlateBean;
import mg.mapgoo.com.chedaibao.dev.domain.Transmit2DeviceInfoBean;
import mg.mapgoo.com.chedaibao.dev.main.new_home.DeviceInstallActivity;
import mg.mapgoo.com.chedaibao.dev.main.new_home.SweepCodeActivity;
import mg.mapgoo.com.chedaibao.dev.mainten.dialog.CarFrameDialogFragment;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.PlateSearchListener;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.SearchPlatePresenter;
import mg.mapgoo.com.chedaibao.pub.CarCityCache;
import mg.mapgoo.com.chedaibao.pub.LogUtil;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewInstallFragment extends BaseFragment implements TextWatcher, TextView.OnEditorActionListener, BDLocationListener, DeviceInstallActivity.InstallRefreshable, PlateSearchListener {

    private ImageView scanIcon;
    private TextView stateView;
    private TextView letterView;
    private EditTextView carCodeInput;
    private ImageView frameIconTwo;
    private ImageView frameIconThree;
    private ImageView frameIconFour;
    private TextView carInfoView;
    private EditTextView frameCodeInput;
    private EditTextView engineCodeInput;
    private Button nextButton;
    private ImageView tipsIcon;
    private EditTextView hostNameInput;
    private RelativeLayout tipsLayout;
    /**
     * Full plate from the hosting activity: the first character goes to the province tag, the
     * second to the letter tag, and the rest to the input field.
     */
    private String scannedCarCode;

    //调用百度地图SDK获取位置
    public LocationClient mLocationClient = null;
    /**
     * Read only in initView, after fillFromActivity, to decide whether to start the location
     * client at all.
     */
    private boolean needLocation = true;

    private List<CarCity> carCityList;
    private String engineNumber;
    private String frameNumber;
    private String userName;
    /**
     * Created once in initView and filled step by step by onResume, onPlateFound and the Next
     * button; values from earlier lookups stay until they are overwritten.
     */
    private Transmit2DeviceInfoBean deviceInfo;
    private SearchPlatePresenter presenter;
    /**
     * Set only when the hosting activity supplied a plate; it makes Next ask for confirmation
     * before moving on.
     */
    private boolean hasCarInfo;
    /**
     * The names are only shown on screen; only the *NameCode values are copied into deviceInfo.
     */
    private String brandName;
    private String seriesName;
    private String typeName;
    private String brandNameCode;
    private String seriesNameCode;
    private String typeNameCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_install;
    }

    @Override
    protected void initView() {
        super.initView();
        frameIconFour = (ImageView) rootView.findViewById(R.id.ivFour);
        frameIconThree = (ImageView) rootView.findViewById(R.id.ivThree);
        frameIconTwo = (ImageView) rootView.findViewById(R.id.ivTwo);
        stateView = (TextView) rootView.findViewById(R.id.tvState);
        letterView = (TextView) rootView.findViewById(R.id.tvLetter);
        carInfoView = (TextView) rootView.findViewById(R.id.tvCarInfo);
        carCodeInput = (EditTextView) rootView.findViewById(R.id.etCarCode);
        frameCodeInput = (EditTextView) rootView.findViewById(R.id.etCarFrameCode);
        engineCodeInput = (EditTextView) rootView.findViewById(R.id.etEnginCode);
        nextButton = (Button) rootView.findViewById(R.id.btNextStep);
        tipsIcon = (ImageView) rootView.findViewById(R.id.ivFive);
        hostNameInput = (EditTextView) rootView.findViewById(R.id.etHostName);
        tipsLayout = (RelativeLayout) rootView.findViewById(R.id.rlTips);
        scanIcon = (ImageView) rootView.findViewById(R.id.ivScan);
        // The fragment is the click listener for every clickable view here, and onClick tells them
        // apart by view id.
        scanIcon.setOnClickListener(this);
        //设置编辑监听
        carCodeInput.addTextChangedListener(this);
        //设置editor监听
        carCodeInput.setOnEditorActionListener(this);
        frameIconFour.setOnClickListener(this);
        frameIconThree.setOnClickListener(this);
        tipsIcon.setOnClickListener(this);
        stateView.setOnClickListener(this);
        letterView.setOnClickListener(this);
        carInfoView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        frameIconTwo.setOnClickListener(this);
        // deviceInfo and the presenter must exist before fillFromActivity. Its setText on
        // carCodeInput fires onTextChanged, which can call presenter.searchPlate.
        deviceInfo = new Transmit2DeviceInfoBean();
        presenter = new SearchPlatePresenter(mContext, this);
        // If prefilling throws, the error is only logged and the form stays partly filled;
        // needLocation stays true unless it was already cleared.
        try {
            fillFromActivity();
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }
        // Runs after fillFromActivity so that a plate handed over by the activity skips the
        // location lookup.
        if (needLocation) {
            //获取当前位置
            mLocationClient = new LocationClient(mContext);     //声明LocationClient类
            mLocationClient.registerLocationListener(this);
            initLocation();
            mLocationClient.start();
        }
    }

    /**
     * 默认参数设为常用参数
     */
    private void initLocation() {
        // Address details are requested because onReceiveLocation needs the province and city
        // names from the fix.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);    //设置定位模式
        option.setCoorType("bd09ll");        //返回的定位结果是百度经纬度
        option.setScanSpan(0);               //设置发起定位请求的间隔时间为0ms，只定位一次
        option.setIsNeedAddress(true);       //设置定位结果包含地址信息
        option.setOpenGps(true);             //设置为打开gps
        option.setLocationNotify(false);     //设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);   //位置语义化
        option.SetIgnoreCacheException(false);    //缓存收集崩溃日志
        option.setEnableSimulateGps(false);       //关闭模拟Gps
        mLocationClient.setLocOption(option);
    }


    /**
     * 自动填充页面信息
     */
    private void fillFromActivity() {
        // When hosted by any other activity, nothing is prefilled and location lookup goes ahead.
        if (getActivity() instanceof DeviceInstallActivity) {
            scannedCarCode = ((DeviceInstallActivity) getActivity()).getScarCarCode();
            // A length above 2 keeps the remainder non-empty. For example, "AB12345" gives tag
            // "A", tag "B" and input "12345".
            if (!TextUtils.isEmpty(scannedCarCode) && scannedCarCode.length() > 2) {
                stateView.setText(scannedCarCode.substring(0, 1));
                stateView.setBackgroundResource(R.drawable.ic_install_tag_select);
                letterView.setText(scannedCarCode.substring(1, 2));
                letterView.setBackgroundResource(R.drawable.ic_install_tag_select);
                // This setText fires onTextChanged, so a remainder of five or more characters
                // starts a plate search at once.
                carCodeInput.setText(scannedCarCode.substring(2, scannedCarCode.length()));
                carCodeInput.setSelection(scannedCarCode.substring(2, scannedCarCode.length()).length());
                //已经确定位置信息，不再需要
                needLocation = false;
                //显示提示信息
                tipsLayout.setVisibility(View.VISIBLE);
                //下一步时弹出确认对话框
                hasCarInfo = true;
            }
            // Engine, frame and owner values are copied whether or not a plate was supplied; empty
            // ones are skipped.
            engineNumber = ((DeviceInstallActivity) getActivity()).getEngineNumber();
            frameNumber = ((DeviceInstallActivity) getActivity()).getFrameNumber();
            userName = ((DeviceInstallActivity) getActivity()).getUserName();
            if (!TextUtils.isEmpty(engineNumber)) {
                engineCodeInput.setText(engineNumber);
                engineCodeInput.setSelection(engineCodeInput.getText().length());
            }
            if (!TextUtils.isEmpty(frameNumber)) {
                frameCodeInput.setText(frameNumber);
                frameCodeInput.setSelection(frameCodeInput.getText().length());
            }
            if (!TextUtils.isEmpty(userName)) {
                hostNameInput.setText(userName);
                hostNameInput.setSelection(hostNameInput.getText().length());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the client and unregisters before dropping it, so no more location callbacks reach
        // a destroyed fragment.
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivScan:
                Intent intent = new Intent(mContext, SweepCodeActivity.class);
                // Tells the scanner screen which page launched it.
                intent.putExtra("activity", "NewInstallFragment");
                startActivity(intent);
                break;
            case R.id.ivTwo:
            case R.id.tvCarInfo:
                // The chosen brand, series and type come back through shared preferences, which
                // onResume picks up.
                startActivity(new Intent(mContext, CarManSelCarBrandActivity.class));
                break;
            case R.id.ivThree:
                // The ivThree and ivFour icons both open the same frame-number dialog.
                CarFrameDialogFragment dialogFragment2 = new CarFrameDialogFragment();
                dialogFragment2.show(getFragmentManager(), dialogFragment2.getClass().getName());
                break;
            case R.id.ivFour:
                CarFrameDialogFragment dialogFragment1 = new CarFrameDialogFragment();
                dialogFragment1.show(getFragmentManager(), dialogFragment1.getClass().getName());
                break;
            case R.id.btNextStep:
                // deviceInfo is filled before validation, so a rejected attempt still overwrites
                // these fields.
                deviceInfo.setEngineCode(engineCodeInput.getText().toString());
                if (TextUtils.isEmpty(frameCodeInput.getText().toString())) {
                    // An empty frame number is sent as "0" rather than as an empty string.
                    deviceInfo.setShelfCode(String.valueOf(0));
                } else {
                    deviceInfo.setShelfCode(frameCodeInput.getText().toString());
                }
                deviceInfo.setHoldId(String.valueOf(UserManager.getInstance().getHoldId()));
                deviceInfo.setCarLicense(getCarCodeText());
                deviceInfo.setCarHostName(hostNameInput.getText().toString());
                // Only the typed plate remainder and the model text are required here.
                if (TextUtils.isEmpty(carCodeInput.getText().toString()) || TextUtils.isEmpty(carInfoView.getText().toString())) {
                    ToastUtils.showToast(mContext, "请先完善必填信息");
                } else if (hasCarInfo) {
                    showConfirmDialog();
                } else {
                    openDeviceInfoInput();
                }
                break;
            case R.id.tvState:
                // Posts event type 0 for the province tag and type 1 for the letter tag. This
                // fragment itself handles only types 101 and 201, which set these tags.
                EventBus.getDefault().post(new EventMessage(0));
                break;
            case R.id.tvLetter:
                EventBus.getDefault().post(new EventMessage(1));
                break;
            case R.id.ivFive:
                ConfirmDialog normalDialog = new ConfirmDialog(getActivity());
                normalDialog.setThemeColor("#1B82D2");
                normalDialog.setTitleVisible(true);
                normalDialog.setTitle("温馨提示");
                normalDialog.setMessage("车主姓名将用于生成特定的设备名称");
                normalDialog.setPositiveButton("知道了", new ConfirmDialog.OnPositiveClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();

                break;
            default:
                break;
        }
        // Base-class click handling runs after the fragment's own handling.
        super.onClick(view);
    }

    /**
     * 跳转到设备信息输入页面
     */
    private void openDeviceInfoInput() {
        // DeviceInfoInputActivity must read the bean with the same keys, "transmint_bundle_key"
        // and then "transmint_key".
        Intent intent = new Intent(mContext, DeviceInfoInputActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("transmint_key", deviceInfo);
        intent.putExtra("transmint_bundle_key", bundle);
        startActivity(intent);
    }

    /**
     * 弹出车辆信息是否已确认的对话框
     */
    private void showConfirmDialog() {
        ConfirmDialog normalDialog = new ConfirmDialog(getActivity());
        normalDialog.setThemeColor("#1B82D2");
        normalDialog.setTitleVisible(true);
        normalDialog.setTitle("温馨提示");
        normalDialog.setMessage("是否已确认所填信息?");
        // Only the confirm button moves on to the next screen; cancel just closes the dialog.
        normalDialog.setPositiveButton("确认", new ConfirmDialog.OnPositiveClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog) {
                dialog.dismiss();
                openDeviceInfoInput();
            }
        }).setNegativeButton("取消", new ConfirmDialog.OnNegativeClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onResume() {
        // Paired with unregister in onPause, so tag events are only received while the fragment is
        // resumed.
        EventBus.getDefault().register(this);
        // This flag marks a pending model selection. Without it the stored names and codes are
        // ignored.
        if (PreferenceUtilSDK.getBoolean("getCarLibraryTypeName", false)) {
            brandName = PreferenceUtilSDK.getString("BrandName", "");
            // Codes that are missing default to "00", while missing names default to an empty
            // string.
            brandNameCode = PreferenceUtilSDK.getString("BrandNameCode", "00");
            seriesName = PreferenceUtilSDK.getString("SeriesName", "");
            seriesNameCode = PreferenceUtilSDK.getString("SeriesNameCode", "00");
            typeName = PreferenceUtilSDK.getString("TypeName", "");
            typeNameCode = PreferenceUtilSDK.getString("TypeNameCode", "00");
            // Once set, this text passes the model check on the Next button.
            carInfoView.setText(brandName + seriesName + typeName);
            //使用后清除本地临时保存的车型数据
            PreferenceUtilSDK.commitBoolean("getCarLibraryTypeName", false);
            PreferenceUtilSDK.commitString("BrandName", "");
            PreferenceUtilSDK.commitString("BrandNameCode", "");
            PreferenceUtilSDK.commitString("SeriesName", "");
            PreferenceUtilSDK.commitString("SeriesNameCode", "");
            PreferenceUtilSDK.commitString("TypeName", "");
            PreferenceUtilSDK.commitString("TypeNameCode", "");
            // These codes overwrite any set earlier by parseVehicleTypeCode after a plate search.
            deviceInfo.setBrandNameCode(brandNameCode);
            deviceInfo.setSeriesNameCode(seriesNameCode);
            deviceInfo.setTypeNameCode(typeNameCode);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 事件总线onEvent接收消息
     *
     * @param eventMessage 接收到的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        // Subscribed on the main thread because both cases update views. Type 101 sets the
        // province tag, 201 sets the letter tag, and anything else is ignored.
        switch (eventMessage.getEventType()) {
            case 101:
                stateView.setText(eventMessage.getEventContent());
                stateView.setBackgroundResource(R.drawable.ic_install_tag_select);
                break;
            case 201:
                letterView.setText(eventMessage.getEventContent());
                letterView.setBackgroundResource(R.drawable.ic_install_tag_select);
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        //获取省份
        String province = bdLocation.getProvince();
        //获取城市
        String city = bdLocation.getCity();
        //获取所有城市缩写信息
        carCityList = CarCityCache.getInstance().getCities();
        // The fix is ignored if the city cache is empty or the province is missing; the tags then
        // stay as they are.
        if (carCityList != null && carCityList.size() != 0 && !TextUtils.isEmpty(province)) {
            matchCityCodes(carCityList, province, city);
            //匹配到位置编码后不再需要获取位置
            needLocation = false;
        }
    }

    /**
     * 根据省份名称，自动填入信息
     *
     * @param carCityList 有缩写编码的城市列表
     * @param province    省份
     * @param city        城市
     */
    private void matchCityCodes(List<CarCity> carCityList, String province, String city) {
        // No break: every entry is checked, so the last matching entry decides the tags. A match
        // means the fix's province name contains the entry's province.
        for (CarCity carCity : carCityList) {
            String code = carCity.getCode();
            if (province.contains(carCity.getProvince())) {
                // The first character of the entry code is the province tag, and the rest is the
                // letter tag.
                stateView.setText(code.substring(0, 1));
                stateView.setBackgroundResource(R.drawable.ic_install_tag_select);
                // The letter tag is set only when the city also matches; a null or empty city
                // leaves it alone.
                if (!TextUtils.isEmpty(city) && city.contains(carCity.getCity())) {
                    letterView.setText(code.substring(1));
                    letterView.setBackgroundResource(R.drawable.ic_install_tag_select);
                }
            }
        }
    }

    /**
     * 将车型码拆分为品牌、车系、车型编码
     *
     * @param carTypeCode 车型码
     */
    private void parseVehicleTypeCode(String carTypeCode) {
        // Splits the code into three-character blocks. For example, "123456789" gives brand "123",
        // series "456" and type "789". Codes shorter than nine characters leave the previous codes
        // in place.
        if (!TextUtils.isEmpty(carTypeCode) && carTypeCode.length() >= 9) {
            deviceInfo.setBrandNameCode(carTypeCode.substring(0, 3));
            deviceInfo.setSeriesNameCode(carTypeCode.substring(3, 6));
            deviceInfo.setTypeNameCode(carTypeCode.substring(6, 9));
        }
    }

    /**
     * 根据车牌查询反回结果
     */
    @Override
    public void onPlateFound(SearchPlateBean result) {
        // A null result is dropped with no message.
        if (result != null) {
            carInfoView.setText(result.getBardname() + result.getVehseriesname() + result.getVehtypename());
            parseVehicleTypeCode(result.getVehtypecode());
            // The frame and engine fields have no text watcher, so filling them here does not
            // start another search.
            frameCodeInput.setText(result.getShelfcode());
            engineCodeInput.setText(result.getEnginecode());
            deviceInfo.setVehicleid(result.getVehicleid() + "");
            ToastUtils.showToast(mContext, "车辆信息成功");
        }
    }

    @Override
    public void onPlateError(String error) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToast(mContext, error);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //自动查询车牌
        if (s.toString().length() >= 5) {
            presenter.searchPlate(getCarCodeText());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 获取完整车牌
     *
     * @return 车牌
     */
    private String getCarCodeText() {
        return stateView.getText().toString() + letterView.getText().toString() + carCodeInput.getText().toString();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            // The search key queries whatever plate is shown, with no length check; returning true
            // consumes the action.
            case EditorInfo.IME_ACTION_SEARCH:
                presenter.searchPlate(getCarCodeText());
                return true;
        }
        return false;
    }

    @Override
    public void refresh() {
        // The empty text goes through onTextChanged but stays below five characters, so no search
        // is sent. The tags, owner name and deviceInfo are left as they are.
        carCodeInput.setText("");
        carInfoView.setText("");
        frameCodeInput.setText("");
        engineCodeInput.setText("");
    }
}
