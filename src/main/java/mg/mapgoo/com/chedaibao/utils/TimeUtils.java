package mg.mapgoo.com.chedaibao.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * Now as "yyyy-MM-dd HH:mm:ss", so text order is time order.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * Today as "yyyy-MM-dd", the day a message list is queried for.
     */
    public static String getQueryTime() {
        // Uses the device clock and time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
