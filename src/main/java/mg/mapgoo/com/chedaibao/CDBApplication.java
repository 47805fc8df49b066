/*
 * Sets up the app's shared services once per process and keeps a list of live activities. onCreate
 * stores the instance in pThis, then initializes networking, caches, preferences, image loading,
 * maps, the image picker, the page size and push messaging before parsing a bundled city file.
 * Activities are appended by putActivity, so the list runs oldest to newest and the last entry
 * counts as the top; the remaining methods look up, finish or drop entries, and exit finishes all
 * of them before ending the process.
 */
package mg.mapgoo.com.chedaibao;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.baidu.lbsapi.BMapManager;
import com.baidu.mapapi.SDKInitializer;
import com.car.brand.util.PreferenceUtilSDK;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import mg.mapgoo.com.chedaibao.api.ApiClient;
import mg.mapgoo.com.chedaibao.dev.slidedrawer.GlideImageLoader;
import mg.mapgoo.com.chedaibao.pub.CarCityCache;
import mg.mapgoo.com.chedaibao.pub.Constants;
import mg.mapgoo.com.chedaibao.pub.LogUtil;
import mg.mapgoo.com.chedaibao.pub.favorite.DatabaseHelper;
import mg.mapgoo.com.chedaibao.utils.CacheHolder;
import mg.mapgoo.com.chedaibao.utils.PreferenceUtils;

public class CDBApplication extends MultiDexApplication {

    /**
     * Created lazily by getDatabaseHelper using pThis, so it can only be built after onCreate has
     * run.
     */
    protected static DatabaseHelper databaseHelper = null;
    public static CDBApplication pThis;

    private List<Activity> activityStack;
    public BMapManager mBMapManager = null;
    public static final int MAX_SELECT = 3;

    public List<Activity> getmActivityTask() {
        return activityStack;
    }

    private int userStaticType = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtil.init(this);

        // Set first so that static accessors such as getDatabaseHelper have an instance from here
        // on.
        pThis = this;

        activityStack = new LinkedList<>();
        ApiClient.init(getApplicationContext());
        ApiClient.getInstance().initApiService();

        CacheHolder.init(this);
        PreferenceUtils.init(this);
        PreferenceUtilSDK.init(this);

        // 初始化ImageLoader
        initImageLoader(this);
        initMapManager(this);

        initImagePicker();

        // Needs PreferenceUtils.init above; a stored rowNum overrides the default page size of 10.
        Constants.PAGE_SIZE = PreferenceUtils.getInt("rowNum", 10);

        JPushInterface.setDebugMode(true);
        //初始化极光推送
        JPushInterface.init(this);

        loadAssetJson("car_city.json");
    }

    private void initImagePicker() {

        //打开图片选择器
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //不允许裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(MAX_SELECT);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(getResources().getInteger(R.integer.image_pic_focus_width));                   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(getResources().getInteger(R.integer.image_pic_focus_height));                  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(getResources().getInteger(R.integer.image_pic_out_put_x));                        //保存文件的宽度。单位像素
        imagePicker.setOutPutY(getResources().getInteger(R.integer.image_pic_out_put_y));                        //保存文件的高度。单位像素
    }

    public void putActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Finishes the activity before dropping it; an activity not in the list is still finished.
        activity.finish();
        activityStack.remove(activity);
    }

    public Activity getTopActivity() {
        return activityStack.size() > 0 ? activityStack.get(activityStack.size() - 1) : null;
    }

    public void finishActivity(Class<?> cs) {
        // Iterator removal lets matching entries be dropped mid-loop without
        // ConcurrentModificationException; the class must match exactly, so subclasses of cs are
        // kept.
        for (Iterator<Activity> it = activityStack.iterator(); it.hasNext(); ) {
            Activity activity = it.next();

            if (activity.getClass().equals(cs)) {
                it.remove();
                activity.finish();
            }
        }


    }

    public boolean exitActivity(Class<?> cs) {
        // Only tests whether an activity of exactly class cs is in the list; nothing is finished.
        for (Iterator<Activity> it = activityStack.iterator(); it.hasNext(); ) {
            Activity activity = it.next();
            if (activity.getClass().equals(cs)) {
                return true;
            }
        }
        return false;
    }


    public Activity getLastIActivity(int MoveStep) {

        // MoveStep counts back from the top: with four entries, 0 gives index 3 and 1 gives index
        // 2. A list of one or none gives null, and a MoveStep of at least the list size throws
        // IndexOutOfBoundsException.
        return activityStack.size() > 1 ? activityStack.get(activityStack.size() - (MoveStep + 1)) : null;

    }

    public void finishActivityExLast() {
        if (activityStack != null && activityStack.size() > 0) {
            // Walks from the newest entry down to index 1, so only the first-added activity
            // survives; with three entries, indexes 2 and 1 are finished.
            for (int i = activityStack.size() - 1; i > 0; i--) {
                Activity activity = activityStack.get(i);
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        for (Iterator<Activity> it = activityStack.iterator(); it.hasNext(); ) {
            Activity activity = it.next();
            // Null entries are skipped and stay in the list.
            if (activity != null) {
                it.remove();
                activity.finish();

            }
        }
    }

    public void exit() {
        finishAllActivity();
        // All tracked activities are finished before the process is killed.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public int getCurrentUserStaticType() {
        return userStaticType;
    }

    public void setCurrentUserStaticType(int type) {
        userStaticType = type;
    }


    public static DatabaseHelper getDatabaseHelper() {
        // Built on first use through OrmLite's OpenHelperManager and cached in the static field
        // for later calls.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(pThis,
                    DatabaseHelper.class);
        }
        return databaseHelper;
    }

    public static CDBApplication getpThis() {
        return pThis;
    }

    public void initMapManager(Context context) {
        // Any exception in map setup or the font change is swallowed, so onCreate continues; a
        // throw from SDKInitializer also skips the font change.
        try {
            SDKInitializer.initialize(this);

            if (mBMapManager == null) {
                mBMapManager = new BMapManager(context);
            }

            // 固定字体缩放比例
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            // A font scale of 1 ignores the user's system font size setting for this app's
            // resources.
            configuration.fontScale = (float) 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } catch (Exception ex) {

        }
    }

    private void initImageLoader(Context context) {
        // LIFO processing serves the most recently requested images first, and denying multiple
        // sizes keeps only one decoded size of each image in memory; disk cache files are named by
        // the MD5 of the image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(
                        new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    //读取assets下的json文件
    private void loadAssetJson(String fileName) {
        try {

            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            // Lines are joined with no separator and the whole text goes to CarCityCache; a
            // missing or unreadable asset is only logged.
            while ((line = bufReader.readLine()) != null)
                Result += line;

            CarCityCache.getInstance().parseCities(Result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
