/*
 * Sets up app-wide services from a Context: the Universal Image Loader configuration, the app key
 * held by RequestUtils, and a lazily opened OrmLite database helper. initApplication stores the
 * context in a static field that getHelper later uses, so initApplication has to run before
 * getHelper.
 */
package com.car.brand.db;

import android.content.Context;

import com.car.brand.util.RequestUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.j256.ormlite.android.apptools.OpenHelperManager;

public class AppInitUtils {
    private static AppInitUtils instance;
    private static Context mContext;
    /** 数据库帮助类的实例 */
    protected static DatabaseHelperLibrary mDatabaseHelper = null;  

    private AppInitUtils() {
    }

    /**
     * Every call replaces the stored context and reruns image loader and app key setup, while the
     * returned instance is created once and then reused.
     */
    public static AppInitUtils initApplication(Context context) {
        if (instance == null) {
            instance = new AppInitUtils();
        }
        mContext = context;
        initImageLoad(mContext);
        return instance;
    }

    /**
     * The image loader is configured with the argument, but the app key is read with the stored
     * mContext, so the two contexts can differ when this is called on its own.
     */
    public static void initImageLoad (Context context){
        initImageLoader(context);
        initAppKey(mContext);
    }
    
    public static String getToken() {
        return RequestUtils.getToken();
    }

    public static void initAppKey(final Context context) {
        RequestUtils.setAppKey(RequestUtils.getAppKey(context));
    }

    /**
     * 获取数据库帮助类实例
     */
    public static DatabaseHelperLibrary getHelper() {
        // The helper is opened once from mContext and cached, so later calls return the same
        // helper even after initApplication stores a different context.
        if (mDatabaseHelper == null) {
            mDatabaseHelper = OpenHelperManager.getHelper(mContext,
                    DatabaseHelperLibrary.class);
        }
        return mDatabaseHelper;
    }
    
    public static void initImageLoader(Context context) {
        // LIFO processing serves the newest display requests first, MD5 names give each image URL
        // a fixed disk file name, and only one size per image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }
    
}
