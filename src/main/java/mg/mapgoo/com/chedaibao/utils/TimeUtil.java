package mg.mapgoo.com.chedaibao.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtil {
    /**
     * Shortens a server time "yyyy-MM-dd HH:mm:ss" to "MM-dd HH:mm"; any other text is returned
     * as it is.
     */
    public static String formatTime(String time) {
        try {
            // Text after the seconds is ignored by parse; a null time throws, since only
            // ParseException is caught.
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
