/*
 * Holds one shared DiskCache; init must run before getCache, which otherwise returns null.
 */
package mg.mapgoo.com.chedaibao.utils;

import android.content.Context;

public class CacheHolder {
    private static DiskCache cache;

    public static void init(Context context){
        cache=DiskCache.getInstance(context);
    }

    public static DiskCache getCache(){
        return cache;
    }
}
