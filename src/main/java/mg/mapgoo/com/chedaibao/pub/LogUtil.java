/*
 * Configures XLog so that messages go both to logcat and to a date-named ".log" file, then offers
 * tag-based wrappers that all check one enable switch. init reads the public static level and tag
 * at the moment it runs, so those must be set before init to take effect. The file printer is kept
 * in printer for other code to reach.
 */
package mg.mapgoo.com.chedaibao.pub;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.ClassicFlattener;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

import java.io.File;

import mg.mapgoo.com.chedaibao.utils.AppInitializer;

/**
 * Log 统一配置
 */
public class LogUtil {

    /**
     * 日志文件保存的文件夹名
     */
    public static String logDirName = "cdb";

    /**
     * 默认的日志输出级别
     */
    public static int logLevel = LogLevel.WARN;
    /**
     * 默认的日志打印TAG
     */
    public static String logTag = "X-LOG";

    public static int keepDays = 7;
    /**
     * 日志的总开关默认打开
     */
    private static boolean enabled = true;

    public static void init(Context context) {

        /*日志的全局配置*/
        LogConfiguration config = new LogConfiguration.Builder()
                .logLevel(logLevel)//默认的日志输出级别
                .tag(logTag)//默认的TAG
                .build();

        AndroidPrinter androidPrinter = new AndroidPrinter();
        FilePrinter filePrinter = new FilePrinter
                .Builder(getLogDirectory(context))//文件夹路径
                .fileNameGenerator(new LogFileNameGenerator())//文件名生成规则
                .backupStrategy(new NeverBackupStrategy())    //备份策略
                .logFlattener(new ClassicFlattener())        //打印格式
                .build();
        /*初始化*/
        XLog.init(config, androidPrinter, filePrinter);
        // Assigned after XLog.init, so printer stays null until init has run.
        printer = filePrinter;
        AppInitializer.getInstance().init(context);

    }

    public static Printer printer;


    /**
     * 文件夹路径，如果SDCard 可以用，则保存到SDCard目录上，否则保存在应用内部的文件夹中
     */
    @NonNull
    public static String getLogDirectory(Context context) {
        // Uses shared external storage when it is mounted, otherwise the app's private files
        // directory; either way the path ends in logDirName/logcat, e.g. "cdb/logcat".
        String dirPath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dirPath = new File(Environment.getExternalStorageDirectory(), logDirName + File.separator + "logcat").getPath();
        } else {
            dirPath = new File(context.getFilesDir(), logDirName + File.separator + "logcat").getPath();
        }
        return dirPath;
    }

    /**
     * Keeps the parent's date-based name and appends ".log", so entries from one day go to the
     * same file.
     */
    public static class LogFileNameGenerator extends DateFileNameGenerator {
        @Override
        public String generateFileName(int logLevel, long timestamp) {
            return super.generateFileName(logLevel, timestamp) + ".log";
        }
    }

    /**
     * Each wrapper logs only while enabled is true; tag(tag) replaces the default logTag for that
     * single call.
     */
    public static void w(String tag, String msg, Throwable tr) {
        if (enabled) XLog.tag(tag).w(msg, tr);
    }

    public static void e(String msg) {
        if (enabled) XLog.e(msg);
    }

    public static void e(String tag, String msg) {
        if (enabled) XLog.tag(tag).e(msg);
    }

    /**
     * The error methods are aliases that forward to the matching e method.
     */
    public static void error(String msg) {
        e(msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

}
