/*
 * Screen for removing a device. It loads the install record for the vehicle passed in, shows that
 * record's photos in a pager, and lets the user pick a release reason and a removal result.
 * initData starts the install query, and either query callback fills the shared teardownRequest
 * with the hold, object, login and vehicle ids. The next button runs verifyDevice, then
 * onVerifyInfoSuccess sends the same request through uninstallDevice, and success opens
 * TeardownListActivity with vehicleID. Each checkbox group acts as a single choice and writes its
 * label into the request.
 */
package mg.mapgoo.com.chedaibao.dev.mainten;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.ArrayList;
import java.util.List;

import mg.mapgoo.com.chedaibao.base.BaseActivity;
import mg.mapgoo.com.chedaibao.dev.domain.CarInfoBean;
import mg.mapgoo.com.chedaibao.dev.domain.InstallDeviceInfo;
import mg.mapgoo.com.chedaibao.dev.domain.TeardownRequest;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.InstallListener;
import mg.mapgoo.com.chedaibao.dev.mainten.listener.VerifyListener;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.InstallPresenter;
import mg.mapgoo.com.chedaibao.dev.mainten.presenter.VerifyPresenter;
import mg.mapgoo.com.chedaibao.pub.ImageLoader;
import mg.mapgoo.com.chedaibao.pub.ImageLoaderFactory;
import mg.mapgoo.com.chedaibao.pub.UserManager;
import mg.mapgoo.com.chedaibao.utils.ToastUtils;

public class TeardownResultActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
    InstallListener, VerifyListener {

  private ViewPager viewPager;

  private ImageView emptyImage;

  /**
   * Extra key under which vehicleID is handed to TeardownListActivity after a successful removal.
   */
  public static final String VEHICLE_ID = "vehicle_id";

    /**
     * 图片加载器
     */
    private ImageLoader imageLoader;

  private Button btnNext;

  /**
   * Two groups: cbReleaseClean and cbReleaseRepair pick the release reason, and the other four
   * pick the removal result.
   */
  private CheckBox cbReleaseClean, cbReleaseRepair, cbUninstallSuccess, cbDeviceLost, cbUninstallFailed, cbOtherReason;

  private InstallPresenter installPresenter;

  private VerifyPresenter uninstallPresenter;

  /**
   * Record passed in by VerifyInfoActivity. Its ids are the fallback when the install query fails.
   */
  private CarInfoBean carInfo;

  /**
   * Taken from the install record, or from carInfo when the query fails. It stays null if neither
   * callback has run.
   */
  private String vehicleID;

  @Override protected void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_teardown);
    super.onCreate(savedInstanceState);
  }

  @Override protected void initView() {
    initActionBarTitle("拆机", true);
    viewPager = (ViewPager)findViewById(R.id.viewPager);
    emptyImage = (ImageView)findViewById(R.id.imEmpty);
    btnNext = (Button)findViewById(R.id.btNext);
    cbReleaseClean = (CheckBox)findViewById(R.id.cb1);
    cbReleaseRepair = (CheckBox)findViewById(R.id.cb2);
    cbUninstallSuccess = (CheckBox)findViewById(R.id.cb3);
    cbDeviceLost = (CheckBox)findViewById(R.id.cb4);
    cbUninstallFailed = (CheckBox)findViewById(R.id.cb5);
    cbOtherReason = (CheckBox)findViewById(R.id.cb6);

    cbReleaseClean.setOnCheckedChangeListener(this);
    cbReleaseRepair.setOnCheckedChangeListener(this);
    cbUninstallSuccess.setOnCheckedChangeListener(this);
    cbDeviceLost.setOnCheckedChangeListener(this);
    cbUninstallFailed.setOnCheckedChangeListener(this);
    cbOtherReason.setOnCheckedChangeListener(this);

    btnNext.setOnClickListener(this);
  }

  /**
   * Request sent on removal. It is created in initData with a default reason and result, and gets
   * its ids once the install query answers.
   */
  private TeardownRequest teardownRequest;

  @Override protected void initData() {
      imageLoader = ImageLoaderFactory.createImageLoader(this);
    // Reads the record from the INTENT_DATA extra that VerifyInfoActivity sets.
    carInfo = (CarInfoBean)getIntent().getExtras().getSerializable(VerifyInfoActivity.INTENT_DATA);

    teardownRequest = new TeardownRequest();
    // These defaults equal the labels of cbReleaseClean and cbUninstallSuccess, so a request sent
    // without touching the boxes still carries a reason and a result.
    teardownRequest.setReleaseReason("结清拆机");
    teardownRequest.setUninstallResult("拆除成功");

    // Both presenters report back to this activity through the listener interfaces it implements.
    installPresenter = new InstallPresenter(this, this);
    uninstallPresenter = new VerifyPresenter(this, this);

    // Without carInfo no query runs, so the request keeps only its defaults and never gets ids.
    if (carInfo != null) {
      showProgress("加载中");
      installPresenter.queryInstallInfo(String.valueOf(carInfo.getObjectid()), String.valueOf(carInfo.getVehicleId()));
    }
  }

  @Override public void onQueryObjectInstallSuccess(InstallDeviceInfo deviceInfo) {
    dismissProgress();
    // A null record leaves the request without ids and the pager without pages.
    if (deviceInfo != null) {
      vehicleID = String.valueOf(deviceInfo.getVehicleID());
      showImages(deviceInfo.getImageList());

      //填充拆机接口所需信息
      teardownRequest.setHoldID(UserManager.getInstance().getHoldId());
      teardownRequest.setObjectID(String.valueOf(deviceInfo.getObjectID()));
      teardownRequest.setLoginID(String.valueOf(UserManager.getInstance().getUser().getUserid()));//当前登录者
      teardownRequest.setLoginName(UserManager.getInstance().getUser().getUsername());
      teardownRequest.setVehicleID(vehicleID);
    }
  }

  /**
   * On query failure the ids come from carInfo instead, so removal can still go ahead. No photos
   * are shown, and the message is not displayed.
   */
  @Override public void onQueryObjectInstallError(String message) {
    dismissProgress();
    if (carInfo != null) {
      vehicleID = String.valueOf(carInfo.getVehicleId());
      //填充拆机接口所需信息
      teardownRequest.setHoldID(UserManager.getInstance().getHoldId());
      teardownRequest.setObjectID(String.valueOf(carInfo.getObjectid()));
      teardownRequest.setLoginID(String.valueOf(UserManager.getInstance().getUser().getUserid()));//当前登录者
      teardownRequest.setLoginName(UserManager.getInstance().getUser().getUsername());
      teardownRequest.setVehicleID(vehicleID);
    }
  }

  @Override public void onUninstallDeviceSuccess() {
    dismissProgress();
    ToastUtils.showToast(this, "设备拆除成功");
    Intent intent = new Intent(this, TeardownListActivity.class);
    // The activity is not finished, so this screen stays on the back stack under the next one.
    intent.putExtra(VEHICLE_ID, vehicleID);
    startActivity(intent);
  }

  @Override public void onUninstallDeviceError(String message) {
    dismissProgress();
    // Empty messages give no toast, but the progress dialog is still dismissed.
    if (!TextUtils.isEmpty(message)) {
      ToastUtils.showToast(this, message);
    }
  }

  private void showImages(String imageUrls) {
    // Each URL is a page. "a,b" gives two pages and "a," gives one, since split drops trailing
    // empty parts.
    if (!TextUtils.isEmpty(imageUrls)) {
      // Null or empty input leaves the placeholder image visible and sets no adapter.
      emptyImage.setVisibility(View.GONE);
      String[] images = imageUrls.split(",");
      imagePagerAdapter = new ImagePagerAdapter(this, images);
      viewPager.setAdapter(imagePagerAdapter);
    }
  }

  /**
   * Clears both release-reason boxes, including the one just tapped. The caller re-checks that box
   * afterwards.
   */
  private void resetReleaseOptions() {
    cbReleaseClean.setChecked(false);
    cbReleaseRepair.setChecked(false);
  }

  /**
   * Clears all four result boxes, including the tapped one, which onCheckedChanged checks again
   * afterwards.
   */
  public void resetRepaireResult() {
    cbUninstallSuccess.setChecked(false);
    cbDeviceLost.setChecked(false);
    cbUninstallFailed.setChecked(false);
    cbOtherReason.setChecked(false);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btNext:
        /**
         * 验证成功之后，调用拆机接口进行设备拆除
         */
        if (teardownRequest != null) {
          showProgress("请求中");
          // Only verification is sent here, using the object id and an empty second argument. The
          // actual removal follows in onVerifyInfoSuccess.
          uninstallPresenter.verifyDevice(teardownRequest.getObjectID(), "");
        }
        break;
      default:
        break;
    }
    super.onClick(v);
  }

  /**
   * Makes each group behave as a single choice. Checking a box clears its whole group, which also
   * unchecks the tapped box; the code then stores that box's label and re-checks it with the final
   * setChecked. CompoundButton does not notify again for the same button from inside its own
   * callback, so this does not loop. Unchecking a box changes nothing in the request, so the
   * previous label stays and a request can carry a value with no box checked.
   */
  @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    switch (buttonView.getId()) {
      case R.id.cb1:
        if (isChecked) {
          resetReleaseOptions();
          teardownRequest.setReleaseReason("结清拆机");
        }
        cbReleaseClean.setChecked(isChecked);
        break;
      case R.id.cb2:
        if (isChecked) {
          resetReleaseOptions();
          teardownRequest.setReleaseReason("维修拆机");
        }
        cbReleaseRepair.setChecked(isChecked);
        break;
      case R.id.cb3:
        if (isChecked) {
          resetRepaireResult();
          teardownRequest.setUninstallResult("拆除成功");
        }
        cbUninstallSuccess.setChecked(isChecked);
        break;
      case R.id.cb4:
        if (isChecked) {
          resetRepaireResult();
          teardownRequest.setUninstallResult("设备丢失");
        }
        cbDeviceLost.setChecked(isChecked);
        break;
      case R.id.cb5:
        if (isChecked) {
          resetRepaireResult();
          teardownRequest.setUninstallResult("拆除失败");
        }
        cbUninstallFailed.setChecked(isChecked);
        break;
      case R.id.cb6:
        if (isChecked) {
          resetRepaireResult();
          teardownRequest.setUninstallResult("其他情况");
        }
        cbOtherReason.setChecked(isChecked);
        break;
      default:
        break;
    }
  }

  @Override public void onVerifyInfoSuccess() {
    showProgress("请求中");
    // Reached after a successful verification from the next button. It sends the request as it
    // stands now, so whatever boxes are checked at this moment decide the reason and result. If no
    // query callback has run yet, the ids are still unset.
    installPresenter.uninstallDevice(teardownRequest);
  }

  @Override public void onVerifyError(String error) {
    // A verification failure ends the chain here, and the request is kept so the user can tap next
    // again.
    dismissProgress();
    if (!TextUtils.isEmpty(error)) {
      ToastUtils.showToast(this, error);
    }
  }

  /**
     * ViewPager显示多张图片适配器
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private String[] imageUrls;
        private List<View> imageViews;
        private Context context;

        /**
         * Builds one page per URL up front and loads each image through the activity's
         * imageLoader, which initData creates before starting the query that leads here.
         */
        public ImagePagerAdapter(Context con, String[] imgUrls) {
            super();
            imageUrls = imgUrls;
            context = con;
            createPageViews(imageUrls);
        }

        private void createPageViews(String[] imgUrls) {
            imageViews = new ArrayList<View>();
            for (String url : imgUrls) {
                View view = View.inflate(context, R.layout.image_view_pager_item, null);
                ImageView img = (ImageView) view.findViewById(R.id.ivAd);
                imageLoader.loadUrl(url, img);
                imageViews.add(view);
            }
        }

        @Override
        public int getCount() {
            // The page count equals the number of URLs, and the views are kept for as long as this
            // adapter lives.
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the cached view for this position and returns that view as the page key, so
            // isViewFromObject can match pages by identity.
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. It stays in imageViews and is added again when the page
            // comes back.
            container.removeView(imageViews.get(position));
        }
    }

    /**
     * Replaced each time showImages receives a non-empty URL list.
     */
    private ImagePagerAdapter imagePagerAdapter;
}
