/*
 * Persists the home screen alarm filter as JSON in the shared cache under one key, and reads it
 * back through a lazily created singleton. getAlarmFilter rebuilds the filter from the cache on
 * every call, saveAlarmFilter overwrites that entry, and getAlarmTypesString joins the filter's
 * map values into one comma-separated string.
 */
package mg.mapgoo.com.chedaibao.pub;

import android.text.TextUtils;

import com.google.gson.Gson;

import mg.mapgoo.com.chedaibao.dev.domain.HomeAlarmFilter;
import mg.mapgoo.com.chedaibao.utils.CacheHolder;

public class AlarmFilterManager {

    private static AlarmFilterManager sInstance;

    private HomeAlarmFilter alarmFilter;

    /**
     * Double-checked locking creates the instance once, and later calls skip the lock.
     */
    public static AlarmFilterManager getInstance(){
        if (sInstance==null){
            synchronized (AlarmFilterManager.class){
                if (sInstance==null){
                    sInstance=new AlarmFilterManager();
                }
            }
        }
        return sInstance;
    }

    public HomeAlarmFilter getAlarmFilter() {
        String savedFilter = CacheHolder.getCache().getAsString("home_alarm_types");
        // When nothing is saved, a default filter is returned rather than null.
        if (TextUtils.isEmpty(savedFilter)) {
            alarmFilter = new HomeAlarmFilter();
        } else {
            alarmFilter = new Gson().fromJson(savedFilter, HomeAlarmFilter.class);
        }

        return alarmFilter;
    }

    public void saveAlarmFilter(HomeAlarmFilter filter) {
        String saveFiltersString = new Gson().toJson(filter);
        CacheHolder.getCache().put("home_alarm_types", saveFiltersString);
    }

    public String getAlarmTypesString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String alarmType : getAlarmFilter().getAlarmMap().values()) {
            stringBuilder.append(alarmType + ",");
        }

        String result = stringBuilder.toString();
        // Drops the trailing comma: values a and b give "a,b", and an empty map gives an empty
        // string.
        if (!TextUtils.isEmpty(result)) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

}
