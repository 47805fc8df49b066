/*
 * Process-wide singleton that exposes a fixed, ordered map of seven labels to drawable resources
 * and loads and saves an AppFilter as JSON under the cache key "app_filter_info". getAppFilter
 * reads and parses the cached string on every call, and setAppFilter serializes and writes it, so
 * the cache, not the appFilter field, is where the saved value lives.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mapgoo.chedaibaodscd.baidu.R;

import java.util.LinkedHashMap;

import mg.mapgoo.com.chedaibao.utils.CacheHolder;

public class AppFilterManager {
    private static AppFilterManager instance;

    private AppFilter appFilter;

    /**
     * LinkedHashMap keeps insertion order, so iterating yields the seven entries in the order the
     * constructor adds them.
     */
    private LinkedHashMap<String, Integer> appInfos = new LinkedHashMap<>();

    public LinkedHashMap<String, Integer> getAppInfos() {
        return appInfos;
    }

    private AppFilterManager() {
        appInfos.put("设备维护", R.drawable.app_device_protect_ic);
        appInfos.put("设备拆除", R.drawable.app_device_remove_ic);
        appInfos.put("续费管理", R.drawable.app_continue_pay_ic);
        appInfos.put("多目标", R.drawable.app_multi_target_ic);
        appInfos.put("增加拖车", R.drawable.app_tow_car_ic);
        appInfos.put("反欺诈", R.drawable.app_antifraud_btn);
        appInfos.put("贷后访查", R.drawable.app_investigate_btn);
    }

    /**
     * Returns a new empty AppFilter when nothing is cached. Every call replaces the field with a
     * freshly parsed object, so objects handed out earlier do not see later saves.
     */
    public AppFilter getAppFilter() {
        String string = CacheHolder.getCache().getAsString("app_filter_info");
        if (TextUtils.isEmpty(string)) {
            appFilter = new AppFilter();
        } else {
            appFilter = new Gson().fromJson(string, AppFilter.class);
        }
        return appFilter;
    }

    /**
     * Writes only to the cache, leaving the appFilter field as it was; the next getAppFilter call
     * picks up the saved value.
     */
    public void setAppFilter(AppFilter appFilter) {
        CacheHolder.getCache().put("app_filter_info", new Gson().toJson(appFilter));
    }

    public static AppFilterManager getInstance() {
        if (instance == null) {
            synchronized (AppFilterManager.class) {
                if (instance == null) {
                    instance = new AppFilterManager();
                }
            }
        }
        return instance;
    }
}
