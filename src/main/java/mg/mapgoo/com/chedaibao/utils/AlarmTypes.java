/*
 * Static lookup from alarm keys of the form "alarmType" plus a numeric code to their Chinese
 * display names, filled once when the class loads.
 */
package mg.mapgoo.com.chedaibao.utils;

import java.util.HashMap;
import java.util.Map;

public class AlarmTypes {
    /**
     * Public and mutable, so other code can add or replace entries at run time.
     */
    public static Map<String,String> map = new HashMap();
    static {
        map.put("alarmType1000", "SOS报警");
        map.put("alarmType1002", "断电报警");
        map.put("alarmType1006", "低电压报警");
        map.put("alarmType1012", "位移");
        map.put("alarmType1055", "进行政区域报警");
        map.put("alarmType1056", "出行政区域报警");
        map.put("alarmType1111", "进二押点报警");
        map.put("alarmType1112", "二押停留报警");
        map.put("alarmType1113", "二押久留报警");
        map.put("alarmType1116", "拆除报警");
        map.put("alarmType1117", "疑似屏蔽报警");
        map.put("alarmType1120", "长停上线提醒");
        map.put("alarmType1040", "进围栏报警");
        map.put("alarmType1041", "出围栏报警");
        map.put("alarmType1003", "震动报警");
        map.put("alarmType1130", "登记地址异常");
    }
    /**
     * Returns null for any key not put in the static block.
     */
    public static String getAlarmName(String key){
        String name = map.get(key);
        return name;
    }
}
