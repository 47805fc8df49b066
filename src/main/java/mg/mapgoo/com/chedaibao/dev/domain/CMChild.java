/*
 * Holds one alarm record for a vehicle device: address, alarm number, description, latitude and
 * longitude, device id, record id, time and plate, each set and read through plain getters and
 * setters. A separate int, alarmType, is meant to hold one of the ALARM_TYPE_* constants declared
 * here, while alarmtypeid keeps its own number, and no code here links the two. The class
 * implements Serializable, so an instance can be written out with standard Java serialization.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;

public class CMChild implements Serializable {

    private String addr;//地址
    private int alarmtypeid;//报警编号
    private String eventdesc;//描述
    private double lat;//纬度
    private double lon;//经度
    private String objectid;//车imei号
    private int recid;
    private String time;//时间
    private String vehiclenum;//车牌

    /**
     * The six constants run from 0 to 5; CT and WY carry no description in this class.
     */
    public static final int ALARM_TYPE_PO=0;//设备断电
    public static final int ALARM_TYPE_EY=1;//长时间停车
    public static final int ALARM_TYPE_YJ=2;//越界
    public static final int ALARM_TYPE_CT=3;
    public static final int ALARM_TYPE_WY=4;
    public static final int ALARM_TYPE_DY=5;//二押
    /**
     * A new instance reports 0 here until setAlarmType is called, which equals ALARM_TYPE_PO, so
     * an unset type cannot be told apart from that constant.
     */
    private int alarmType;//报警类型，取值为上面的 ALARM_TYPE_* 常量
    private int alarmid;

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getAlarmid() {
        return alarmid;
    }

    public void setAlarmid(int alarmid) {
        this.alarmid = alarmid;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getAlarmtypeid() {
        return alarmtypeid;
    }

    public void setAlarmtypeid(int alarmtypeid) {
        this.alarmtypeid = alarmtypeid;
    }

    public String getEventdesc() {
        return eventdesc;
    }

    public void setEventdesc(String eventdesc) {
        this.eventdesc = eventdesc;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getObjectid() {
        return objectid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    public int getRecid() {
        return recid;
    }

    public void setRecid(int recid) {
        this.recid = recid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVehiclenum() {
        return vehiclenum;
    }

    public void setVehiclenum(String vehiclenum) {
        this.vehiclenum = vehiclenum;
    }

    @Override
    public String toString() {
        return "CMChild{" +
                "addr='" + addr + '\'' +
                ", alarmtypeid=" + alarmtypeid +
                ", eventdesc='" + eventdesc + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                ", objectid='" + objectid + '\'' +
                ", recid=" + recid +
                ", time='" + time + '\'' +
                ", vehiclenum='" + vehiclenum + '\'' +
                '}';
    }
}
