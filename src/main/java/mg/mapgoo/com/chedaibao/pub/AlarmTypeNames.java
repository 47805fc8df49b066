/*
 * Holds a fixed lookup from alarm type keys to display names, filled once by the static
 * initializer when the class loads.
 */
package mg.mapgoo.com.chedaibao.pub;

import java.util.HashMap;
import java.util.Map;

/**
 * 报警类型数据 常量数据
 */

public class AlarmTypeNames {
    /**
     * Keys are "alarmType" followed by a numeric alarm code. A code with no entry makes get return
     * null, so callers need a fallback name.
     */
    private static Map<String, String> alarmTypeNames = new HashMap<String, String>();

    static {
        alarmTypeNames.put("alarmType1000", "SOS报警");
        alarmTypeNames.put("alarmType1002", "断电报警");
        alarmTypeNames.put("alarmType1006", "低电压报警");
        alarmTypeNames.put("alarmType1012", "位移");
        alarmTypeNames.put("alarmType1055", "进行政区域报警");
        alarmTypeNames.put("alarmType1056", "出行政区域报警");
        alarmTypeNames.put("alarmType1111", "进二押点报警");
        alarmTypeNames.put("alarmType1112", "二押停留报警");
        alarmTypeNames.put("alarmType1113", "二押久留报警");
        alarmTypeNames.put("alarmType1116", "拆除报警");
        alarmTypeNames.put("alarmType1117", "疑似屏蔽报警");
        alarmTypeNames.put("alarmType1120", "长停上线提醒");
        alarmTypeNames.put("alarmType1040", "进围栏报警");
        alarmTypeNames.put("alarmType1041", "出围栏报警");
        alarmTypeNames.put("alarmType1003", "震动报警");
        alarmTypeNames.put("alarmType1130", "登记地址异常");
    }

    /**
     * Returns the shared map itself rather than a copy, so a put or remove by any caller changes
     * the names every other caller sees.
     */
    public static Map<String, String> getAlarmTypeNames() {
        return alarmTypeNames;
    }
}
