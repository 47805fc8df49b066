package mg.mapgoo.com.chedaibao.utils;

import com.elvishew.xlog.XLog;

/**
 * Short log calls through the XLog setup that LogUtil.init makes.
 */
public class Logger {

    public static void e(String msg) {
        XLog.e(msg);
    }

    public static void d(String msg) {
        XLog.d(msg);
    }

    public static void error(String tag, String msg) {
        // Tags only this message; e and d use the default tag.
        XLog.tag(tag).e(msg);
    }
}
