package mg.mapgoo.com.chedaibao.utils;

/**
 * Cache keys made from text such as a URL, safe to use as a file name.
 */
public class CacheKeyUtils {

    public static String toCacheKey(String text) {
        // MD5 hex is 32 characters of 0-9 and a-f, so any text gives a valid file name.
        return "key_" + PasswordUtil.md5(text);
    }
}
