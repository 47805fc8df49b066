/*
 * Runs a visit survey form: the user picks a plate prefix (province and letter) from slide-in
 * fragments, types the plate and the visitee's name, makes three two-way choices and attaches up
 * to four photos, while a one-shot location fix supplies coordinates and an address. Prefix picks
 * arrive as EventBus messages while the page is resumed, and a successful automatic fix can also
 * fill them from the cached city table. Submitting validates the form, then uploads the photos
 * through ImageUploader; only its success callback builds and sends the text record, and that
 * record's success closes the page.
 */
package mg.mapgoo.com.chedaibao.dev.main.home;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elvishew.xlog.XLog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.mapgoo.chedaibaodscd.baidu.R;
import com.mapgoo.widget.EditTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.CarCity;
import mg.mapgoo.com.chedaibao.dev.domain.EventMessage;
import mg.mapgoo.com.chedaibao.dev.domain.InvestigateBean;
import mg.mapgoo.com.chedaibao.dev.mainten.ChoiceLetterFragment;
import mg.mapgoo.com.chedaibao.dev.mainten.ChoiceStateFragment;
import mg.mapgoo.com.chedaibao.dev.slidedrawer.GlideImageLoader;
import mg.mapgoo.com.chedaibao.pub.CarCityCache;
import mg.mapgoo.com.chedaibao.pub.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 走访调查页面
 */
public class InvestigateActivity extends BaseActivity implements TextWatcher, BDLocationListener, ImagePickerAdapter.OnItemClickListener, ImageUploadListener {
    /**
     * Six clickable rows that form three pairs of mutually exclusive choices: rows 1/2 set
     * stateOption, 3/4 set homeOption and 5/6 set companyOption.
     */
    private RelativeLayout rl1Layout, rl2Layout, rl3Layout, rl4Layout, rl5Layout, rl6Layout;
    /**
     * Selection markers for the six rows; within each pair, selecting one marker deselects its
     * partner in onClick.
     */
    private ImageView option1Icon, option2Icon, option3Icon, option4Icon, option5Icon, option6Icon;
    private ImageView locationIcon, takePhotoIcon;
    private TextView stateText, headerText, locationText, tv1Text, dateText, timeText, photoTipText;
    private TextView letterText;
    private EditTextView carCodeEdit, targetNameEdit, detailMsgEdit;
    private FrameLayout choiceContainer;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private ChoiceStateFragment stateFragment;
    private ChoiceLetterFragment letterFragment;
    /**
     * True while the matching choice fragment is showing; the back key and the back menu read
     * these to close the panel instead of leaving the page.
     */
    private boolean stateChoiceShown, letterChoiceShown;
    /**
     * Filled from CarCityCache on the first successful automatic fix and used only to match the
     * located province and city.
     */
    private List<CarCity> cityList;

    /**
     * Created in initView and released in onDestroy; the manual relocate button uses it, so it
     * must exist before that button is tapped.
     */
    public LocationClient mLocationClient = null;
    /**
     * Starts true, so initView creates the location client when the page opens; it is cleared once
     * an automatic fix has filled the plate prefix.
     */
    private boolean needLocate = true;
    /**
     * Set by the relocate button so the next fix updates only coordinates and address and leaves
     * any prefix the user picked; it is reset after each successful fix.
     */
    private boolean locateManually = false;
    /**
     * Latched by a failed fix and cleared by a successful one; validateInput refuses to submit
     * while it is set.
     */
    private boolean locateFailed = false;
    /**
     * Both stay 0 until a fix succeeds, and validateInput treats 0 in either as having no
     * location.
     */
    private double lat, lng;

    private RecyclerView recyclerView;
    private ImagePickerAdapter imageAdapter;
    /**
     * Shared list behind the photo grid; it is created in configImagePicker, so that method must
     * run before any click, result or upload touches it.
     */
    private ArrayList<ImageItem> selectedImages;
    /**
     * Also the column count of the grid, so all chosen photos fit on one non-scrolling row.
     */
    private int maxImageCount = 4; //可选择的最大图片个数
    /**
     * Request code for opening the picker; onActivityResult appends the returned items only when
     * it matches.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Request code checked when a preview returns; that result replaces the whole list.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;

    ImageUploader presenter;
    /**
     * Upload reference returned by the image upload step; buildInvestigateBean sends it with the
     * text record.
     */
    private String imageInfo;
    /**
     * -1 means no choice yet and blocks submission; 0 or 1 records which row of the pair was
     * picked.
     */
    private int stateOption = -1, homeOption = -1, companyOption = -1;
    /**
     * Reset at each submit so that only the first image failure of that submit is reported.
     */
    private boolean uploadFailed = false;

    /**
     * The layout is set before super.onCreate, so any view lookup done during the base class's
     * creation already finds these views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_investigate);
        super.onCreate(savedInstanceState);
    }

    /**
     * Registering here and unregistering in onPause means choice events reach onMessageEvent only
     * while this page is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //注册eventbus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //反注册eventbus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stops the location client and detaches this listener so no fix is delivered to a destroyed
     * page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭定位
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient = null;
        }
    }

    /**
     * Wires every view, installs both text watchers and, on first entry, starts a single location
     * fix behind a progress dialog that onReceiveLocation dismisses.
     */
    @Override
    protected void initView() {
        initActionBarTitle("贷后访查", true);
        // Runs first because it creates selectedImages and the grid adapter that later clicks and
        // results depend on.
        configImagePicker();

        option1Icon = (ImageView) findViewById(R.id.iv1);
        option1Icon.setOnClickListener(this);
        stateText = (TextView) findViewById(R.id.tvState);
        letterText = (TextView) findViewById(R.id.tvLetter);
        choiceContainer = (FrameLayout) findViewById(R.id.fram_choice);
        carCodeEdit = (EditTextView) findViewById(R.id.etCarCode);
        targetNameEdit = (EditTextView) findViewById(R.id.et_target_name);
        dateText = (TextView) findViewById(R.id.tv_ymd);
        timeText = (TextView) findViewById(R.id.tv_hms);
        locationText = (TextView) findViewById(R.id.tv_location);
        photoTipText = (TextView) findViewById(R.id.tv_photo_tip);

        locationIcon = (ImageView) findViewById(R.id.iv_inv_location);
        takePhotoIcon = (ImageView) findViewById(R.id.iv_take_photo);
        headerText = (TextView) findViewById(R.id.textView3);
        option1Icon = (ImageView) findViewById(R.id.iv1);
        option2Icon = (ImageView) findViewById(R.id.iv2);
        option3Icon = (ImageView) findViewById(R.id.iv3);
        option4Icon = (ImageView) findViewById(R.id.iv4);
        option5Icon = (ImageView) findViewById(R.id.iv5);
        option6Icon = (ImageView) findViewById(R.id.iv6);
        rl1Layout = (RelativeLayout) findViewById(R.id.rl1);
        rl2Layout = (RelativeLayout) findViewById(R.id.rl2);
        rl3Layout = (RelativeLayout) findViewById(R.id.rl3);
        rl4Layout = (RelativeLayout) findViewById(R.id.rl4);
        rl5Layout = (RelativeLayout) findViewById(R.id.rl5);
        rl6Layout = (RelativeLayout) findViewById(R.id.rl6);
        tv1Text = (TextView) findViewById(R.id.tv1);
        detailMsgEdit = (EditTextView) findViewById(R.id.et_detail_msg);

        fragmentManager = getFragmentManager();

        findViewById(R.id.bt_inv_next).setOnClickListener(this);
        stateText.setOnClickListener(this);
        letterText.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        takePhotoIcon.setOnClickListener(this);
        option1Icon.setOnClickListener(this);
        rl1Layout.setOnClickListener(this);
        rl2Layout.setOnClickListener(this);
        rl3Layout.setOnClickListener(this);
        rl4Layout.setOnClickListener(this);
        rl5Layout.setOnClickListener(this);
        rl6Layout.setOnClickListener(this);
        tv1Text.setOnClickListener(this);
        detailMsgEdit.addTextChangedListener(this);

        targetNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Warns from the sixth character on; it does not trim the text, so any hard cap
                // must come from the view itself.
                if (s.length() >= 6) {
                    Toast.makeText(mContext, "名字最长为6位哦", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The fix is one-shot (scan span 0 in configLocationClient), so a single start yields a
        // single onReceiveLocation call.
        if (needLocate) {
            //定位
            mLocationClient = new LocationClient(mContext);
            //创建定位监听器
            mLocationClient.registerLocationListener(this);
            //配置定位
            configLocationClient();
            mLocationClient.start();
            showProgress("定位中");
        }

    }

    /**
     * The date and time are captured once, when the page opens, and later sent as the visit time,
     * so they do not change while the form is filled in.
     */
    @Override
    protected void initData() {
        SimpleDateFormat yyyymmdd = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat hhmmss = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date();
        String ymd = yyyymmdd.format(date);
        String hms = hhmmss.format(date);
        dateText.setText(ymd);
        timeText.setText(hms);

        //进行网络请求类的初始化
        presenter = new ImageUploader(this, this);
    }

    /**
     * Hides the keyboard first, then handles the tapped view; the pair cases only act when the
     * tapped marker is not already selected, so a repeated tap changes nothing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        dissMissSoftInputWindow();
        switch (v.getId()) {
            case R.id.bt_inv_next://上传信息
                // On failure validateInput has already shown the reason, so nothing else happens
                // here.
                if (validateInput()) {
                    showProgress("提交中");
                    uploadFailed = false;
                    //先上传所有图片,在上传文字信息
                    presenter.uploadImages(selectedImages);
                }
                break;
            case R.id.tvState://显示状态选择界面
                showStateChoice();
                break;
            case R.id.tvLetter://显示字母选择界面
                showLetterChoice();
                break;
            case R.id.iv_inv_location://手动定位
                // The flag keeps the coming fix from overwriting the plate prefix; stop then start
                // is needed because the client only fixes once per start.
                locateManually = true;
                mLocationClient.stop();
                mLocationClient.start();
                showProgress("定位中");
                break;
            // Both the marker iv1 and the label tv1 pick the first status row, with the same
            // effect.
            case R.id.iv1:
                if (!option1Icon.isSelected()) {
                    option1Icon.setSelected(true);
                    option2Icon.setSelected(false);
                    stateOption = 0;
                }
                break;
            case R.id.tv1:
                if (!option1Icon.isSelected()) {
                    option1Icon.setSelected(true);
                    option2Icon.setSelected(false);
                    stateOption = 0;
                }
                break;
            case R.id.rl2:
                if (!option2Icon.isSelected()) {
                    option2Icon.setSelected(true);
                    option1Icon.setSelected(false);
                    stateOption = 1;
                }
                break;
            case R.id.rl3:
                if (!option3Icon.isSelected()) {
                    option3Icon.setSelected(true);
                    option4Icon.setSelected(false);
                    homeOption = 0;
                }
                break;
            case R.id.rl4:
                if (!option4Icon.isSelected()) {
                    option4Icon.setSelected(true);
                    option3Icon.setSelected(false);
                    homeOption = 1;
                }
                break;
            case R.id.rl5:
                if (!option5Icon.isSelected()) {
                    option5Icon.setSelected(true);
                    option6Icon.setSelected(false);
                    companyOption = 0;
                }
                break;
            case R.id.rl6:
                if (!option6Icon.isSelected()) {
                    option6Icon.setSelected(true);
                    option5Icon.setSelected(false);
                    companyOption = 1;
                }
                break;
            case R.id.iv_take_photo:
                // Limits the picker to the remaining slots, for example 4 - 1 = 3 when one photo
                // is already attached.
                ImagePicker.getInstance().setSelectLimit(maxImageCount - selectedImages.size());
                Intent intent = new Intent(InvestigateActivity.this, ImageGridActivity.class);
                // The "TAKE" extra is passed to the picker activity, which reads it when it opens.
                intent.putExtra("TAKE", true);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
        }


    }

    /**
     * 验证信息是否存在
     */
    private boolean validateInput() {
        // Checks run in a fixed order and the first failing one shows its toast and returns false;
        // for example, a missing location is reported even when the plate is also empty. True is
        // returned only when location, plate, name, all three choices and at least one photo are
        // present.
        if ((lat == 0 || lng == 0 || TextUtils.isEmpty(locationText.getText()) || locateFailed) ||
                "位置位置".equals(locationText)) {
            Toast.makeText(mContext, "定位失败，无法提交", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(carCodeEdit.getText().toString())) {
            Toast.makeText(mContext, "请填写车牌号", Toast.LENGTH_SHORT).show();
        } else if (carCodeEdit.getText().toString().contains(" ")) {
            Toast.makeText(mContext, "车牌号不能包含空格", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(targetNameEdit.getText())) {
            Toast.makeText(mContext, "请填写被访人姓名", Toast.LENGTH_SHORT).show();
        } else if (targetNameEdit.getText().toString().contains(" ")) {
            Toast.makeText(mContext, "被访人姓名不能包含空格", Toast.LENGTH_SHORT).show();
        } else if (stateOption == -1) {
            Toast.makeText(mContext, "请选择访查状态", Toast.LENGTH_SHORT).show();
        } else if (homeOption == -1) {
            Toast.makeText(mContext, "请选择家庭住址状态", Toast.LENGTH_SHORT).show();
        } else if (companyOption == -1) {
            Toast.makeText(mContext, "请选择公司住址状态", Toast.LENGTH_SHORT).show();
        } else if (selectedImages.size() <= 0) {
            Toast.makeText(mContext, "请拍摄查访照片", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;

    }

    /**
     * 组装bean
     */
    private InvestigateBean buildInvestigateBean() {

        // Builds the record from the current views: the plate is state + letter + typed code, for
        // example "A" + "B" + "12345" gives "AB12345", and the visit time is date and time joined
        // by a space. The holder id from UserManager is parsed with Integer.valueOf, which throws
        // NumberFormatException if it is not numeric.
        return new InvestigateBean(String.format("%s%s%s", stateText.getText().toString(), letterText.getText().toString(),
                carCodeEdit.getText().toString()), targetNameEdit.getText().toString(),
                Integer.valueOf(UserManager.getInstance().getHoldId()), homeOption, companyOption, stateOption, lat, lng, locationText.getText().toString(), imageInfo, "测试数据", detailMsgEdit.getText().toString(),
                String.format("%s %s", dateText.getText().toString(), timeText.getText().toString()));
    }

    /**
     * 图片选中的结果回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Items from the picker are appended to the list, while a preview result replaces it; the
        // visibility updates below then run for any result.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                selectedImages.addAll(images);
                imageAdapter.setData(selectedImages);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                selectedImages.clear();
                selectedImages.addAll(images);
                imageAdapter.setData(selectedImages);
            }
        }
        // Shows the grid only once there is a photo; hiding it again when the list empties is done
        // in onItemClick.
        if (selectedImages.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            photoTipText.setVisibility(View.GONE);
        }
        // With all four slots used the camera icon is hidden; onItemClick shows it again after a
        // removal.
        if (selectedImages.size() == maxImageCount) {
            takePhotoIcon.setVisibility(View.GONE);
        }
    }

    /**
     * eventBus接受数据方法，在主线程接收
     *
     * @param message 选择结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        // Type 101 carries the picked state text and closes the state panel; type 201 does the
        // same for the letter. Other types are ignored.
        switch (message.getEventType()) {
            case 101:
                stateText.setText(message.getEventContent());
                stateText.setBackgroundResource(R.drawable.ic_install_tag_select);
                hideStateChoice();
                break;
            case 201:
                letterText.setText(message.getEventContent());
                letterText.setBackgroundResource(R.drawable.ic_install_tag_select);
                hideLetterChoice();
                break;
        }
    }

    /**
     * 显示状态选择框
     */
    private void showStateChoice() {
        // A new fragment replaces whatever is in the container each time, and the flag tells the
        // back handlers that this panel is open.
        actionBar.setTitle("选择省份");
        choiceContainer.setVisibility(View.VISIBLE);
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.fragment_slide_bottom_enter, R.animator.fragment_slide_top_exit);
        stateFragment = new ChoiceStateFragment();
        fragmentTransaction.replace(R.id.fram_choice, stateFragment);
        fragmentTransaction.commit();
        stateChoiceShown = true;
        dissMissSoftInputWindow();
    }

    /**
     * 隐藏状态选择框
     */
    private void hideStateChoice() {
        // Restores the page title, hides the container and removes the fragment if one was
        // created; the flag is cleared so the back key leaves the page again.
        actionBar.setTitle("贷后访查");
        choiceContainer.setVisibility(View.GONE);
        fragmentTransaction = fragmentManager.beginTransaction();
        if (stateFragment != null) {
            fragmentTransaction.remove(stateFragment);
        }
        fragmentTransaction.commit();
        stateChoiceShown = false;
    }

    /**
     * 显示字母选择框
     */
    private void showLetterChoice() {
        // Same flow as showStateChoice but with the letter fragment and its own flag.
        actionBar.setTitle("选择市级");
        choiceContainer.setVisibility(View.VISIBLE);
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.fragment_slide_bottom_enter, R.animator.fragment_slide_top_exit);
        letterFragment = new ChoiceLetterFragment();
        fragmentTransaction.replace(R.id.fram_choice, letterFragment);
        fragmentTransaction.commit();
        letterChoiceShown = true;
        dissMissSoftInputWindow();
    }

    /**
     * 隐藏字母选择框
     */
    private void hideLetterChoice() {
        // Mirror of hideStateChoice for the letter panel.
        actionBar.setTitle("贷后访查");
        choiceContainer.setVisibility(View.GONE);
        fragmentTransaction = fragmentManager.beginTransaction();
        if (letterFragment != null) {
            fragmentTransaction.remove(letterFragment);
        }
        fragmentTransaction.commit();
        letterChoiceShown = false;
    }

    @Override
    protected void dissMissSoftInputWindow() {
        // Uses the decor view's window token, so the keyboard closes whichever field has focus.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 配置定位
     */
    private void configLocationClient() {
        // Asks for a single high-accuracy fix in bd09ll coordinates with address and location
        // description, since the form shows the address text and sends both coordinates.
        LocationClientOption locationClientOption = new LocationClientOption();
        //设置定位模式
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //返回百度经纬度坐标
        locationClientOption.setCoorType("bd09ll");
        //设置为0，只定位一次
        locationClientOption.setScanSpan(0);
        //可选，设置是否使用GPS
        locationClientOption.setOpenGps(true);
        //可选，设置是否当GPS有效时按照1s1次频率输出GPS结果
        locationClientOption.setLocationNotify(false);
        //可选，是否需要位置描述信息
        locationClientOption.setIsNeedLocationDescribe(true);
        //可选，设置是否需要地址信息
        locationClientOption.setIsNeedAddress(true);
        locationClientOption.SetIgnoreCacheException(false);
        locationClientOption.setEnableSimulateGps(false);
        // Must be applied before start, which initView and the relocate button both call after
        // this configuration.
        mLocationClient.setLocOption(locationClientOption);
    }

    /**
     * Server, criteria and network errors count as failure: the flag blocks submission and the
     * dialog closes. Any other type is treated as success and stores coordinates and address.
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        //定位失败
        if (bdLocation.getLocType() == BDLocation.TypeServerError || bdLocation.getLocType() == BDLocation.TypeCriteriaException || bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
            Toast.makeText(mContext, "定位失败", Toast.LENGTH_SHORT).show();
            locateFailed = true;
            mProgressDialog.dismiss();
        } else {
            //定位成功
            if (!locateManually) {

                //获取省份
                String province = bdLocation.getProvince();
                //获取城市
                String city = bdLocation.getCity();

                //查找出省份城市，自动设置
                cityList = CarCityCache.getInstance().getCities();
                // The prefix is filled automatically only when the cache has cities and the fix
                // includes a province; otherwise the user picks it by hand.
                if (cityList != null && cityList.size() != 0) {
                    if (!TextUtils.isEmpty(province)) {
                        selectCityByLocation(cityList, province, city);
                        needLocate = false;
                    }
                }
            }
            lat = bdLocation.getLatitude();
            lng = bdLocation.getLongitude();
            locateFailed = false;
            // On success the address text and both coordinates always change, even after a manual
            // relocate.
            locationText.setText(bdLocation.getAddrStr());
            locateManually = false;
            mProgressDialog.dismiss();
        }
    }

    /**
     * 获取定位后获取当前的省份城市，以及车牌号
     *
     * @param cityList 全部数据源
     * @param province 省份
     * @param city     城市
     */
    private void selectCityByLocation(List<CarCity> cityList, String province, String city) {
        // Scans every cached entry; a province match sets the first character of the code as the
        // state text, and a matching city also sets the rest of the code as the letter. For
        // example, code "X12" gives state "X" and letter "12". When several entries match, the
        // last one wins.
        for (CarCity carCity : cityList) {
            String code = carCity.getCode();
            if (province.contains(carCity.getProvince())) {
                stateText.setText(code.substring(0, 1));
                stateText.setBackgroundResource(R.drawable.ic_install_tag_select);
                //城市不为空才能确定城市
                if (!TextUtils.isEmpty(city)) {
                    if (city.contains(carCity.getCity())) {
                        letterText.setText(code.substring(1));
                        letterText.setBackgroundResource(R.drawable.ic_install_tag_select);
                    }
                }
            }
        }
    }


    /**
     * The back key first closes an open state panel, then an open letter panel, and only with
     * neither open ends the page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //回退键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果选择省份已经显示，则隐藏选择框
            if (stateChoiceShown) {
                hideStateChoice();
                return true;
            }
            //如果选择城市已经显示,则隐藏选择框
            if (letterChoiceShown) {
                hideLetterChoice();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMenuClick(int menuId) {
        // The back button in the action bar follows the same order as the back key.
        switch (menuId) {
            case R.id.iv_customactionbar_back://返回按钮
                if (stateChoiceShown) {
                    hideStateChoice();
                    break;
                }
                if (letterChoiceShown) {
                    hideLetterChoice();
                    break;
                }
                finish();
                break;
        }
    }

    /**
     * 选择图片组件设置
     */
    private void configImagePicker() {
        // Cropping is off, so the crop frame and output sizes set here have no effect unless
        // cropping is turned on.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示相机
        imagePicker.setCrop(false);                           //不进行裁剪
        imagePicker.setSaveRectangle(true);                   //保存矩形相片
        imagePicker.setSelectLimit(maxImageCount);            //设置最大选择个数
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        selectedImages = new ArrayList<>();

        imageAdapter = new ImagePickerAdapter(this, selectedImages, maxImageCount);

        // Four columns matching maxImageCount, with vertical scrolling turned off so the grid sits
        // inside the page layout.
        final GridLayoutManager manager = new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(this);
    }

    /**
     * Tapping a thumbnail removes that photo; an empty list brings back the tip text, and any
     * count below the maximum shows the camera icon again.
     */
    @Override
    public void onItemClick(View view, int position) {
        selectedImages.remove(position);
        imageAdapter.setData(selectedImages);
        if (selectedImages.size() == 0) {
            photoTipText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else if (selectedImages.size() < maxImageCount) {
            takePhotoIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 图片上传成功
     */
    @Override
    public void uploadImagesSuccess(String imgInfo) {
        // Stores the returned image reference before building the record, because
        // buildInvestigateBean reads imageInfo.
        XLog.e("开始上传信息" + imgInfo);
        imageInfo = imgInfo;
        presenter.uploadInvestigate(buildInvestigateBean());
    }

    /**
     * 图片上传失败
     *
     * @param msg 失败信息
     */
    @Override
    public void uploadImagesFaild(String msg) {
        // The flag latches on the first failure of a submission, so later failure callbacks
        // neither dismiss the dialog again nor repeat the toast.
        if (!uploadFailed) {
            mProgressDialog.dismiss();
            uploadFailed = true;
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Closes the page only after the text record is accepted; the image upload alone does not end
     * it.
     */
    @Override
    public void uploadInvestigateMsgSuccess() {
        Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
        mProgressDialog.dismiss();
        finish();
    }

    @Override
    public void uploadInvestigateMsgFaild(String msg) {
        // The form stays filled, so the user can submit again, which uploads the photos anew.
        mProgressDialog.dismiss();
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Watches the detail message box; it warns from the 110th character on but does not cut the
     * text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() >= 110) {
            Toast.makeText(mContext, "字数已达到上限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
