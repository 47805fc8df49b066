/*
 * Maps six Chinese labels, held in the constants, to numeric codes stored as Strings, in a fixed
 * insertion order.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class HomeAlarmFilter implements Serializable {

    public static final String CT = "长停";
    public static final String DD = "断电";
    public static final String YJ = "越界";
    public static final String DY = "低压";
    public static final String WY = "位移";
    public static final String EY = "二押";

    public HomeAlarmFilter() {

        // The alarmMap initializer runs before this body, so the map already exists here.
        // LinkedHashMap keeps insertion order, so iteration yields WY, DY, YJ, DD, EY, CT, not the
        // constants' declaration order.
        alarmMap.put(WY, String.valueOf(1012));
        alarmMap.put(DY, String.valueOf(1006));
        alarmMap.put(YJ, String.valueOf(1056));
        alarmMap.put(DD, String.valueOf(1002));
        alarmMap.put(EY, String.valueOf(1111));
        alarmMap.put(CT, String.valueOf(1000));
    }

    private LinkedHashMap<String, String> alarmMap = new LinkedHashMap<>();

    /**
     * The map is not copied, so changes by a caller also change this filter's map.
     */
    public LinkedHashMap<String, String> getAlarmMap() {
        return alarmMap;
    }

    public void setAlarmMap(LinkedHashMap alarmMap) {
        this.alarmMap = alarmMap;
    }
}
