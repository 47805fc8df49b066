/*
 * Holds the data for one entry of an alarm notice list: a view type, a count, a group name and the
 * per-item name, device number and description shown for a child item, plus the alarm's device id,
 * position and type numbers. Values go in through setters and come out through getters with no
 * checks or conversion.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 提示条目的实体类
 */
public class ContentBean {

    /**
     * viewType has package access rather than private, so classes in the same package can read or
     * write it without the accessors; it starts at 0.
     */
    int viewType;//条目类型
    private int totalCount;
    private String tvGName;//报警组的名称
    private String tvCName;//小条目中的 报警名称
    private String tvCCarNum;//小条目中的 车 imei
    private String tvCDes;//小条目中的 描述

    private String objectid;
    private double lat;
    private double lon;
    private int alarmtypeid;//推送的 报警编号
    private int alarmid;//推送的 封警或者解警 标志
    /**
     * Like CMChild's field of the same name, alarmType starts at 0 and has no check against any
     * set of values.
     */
    private int alarmType;

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }



    public String getObjectid() {
        return objectid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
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

    public int getAlarmtypeid() {
        return alarmtypeid;
    }

    public void setAlarmtypeid(int alarmtypeid) {
        this.alarmtypeid = alarmtypeid;
    }

    public int getAlarmid() {
        return alarmid;
    }

    public void setAlarmid(int alarmid) {
        this.alarmid = alarmid;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getTvGName() {
        return tvGName;
    }

    public void setTvGName(String tvGName) {
        this.tvGName = tvGName;
    }

    public String getTvCName() {
        return tvCName;
    }

    public void setTvCName(String tvCName) {
        this.tvCName = tvCName;
    }

    public String getTvCCarNum() {
        return tvCCarNum;
    }

    public void setTvCCarNum(String tvCCarNum) {
        this.tvCCarNum = tvCCarNum;
    }

    public String getTvCDes() {
        return tvCDes;
    }

    public void setTvCDes(String tvCDes) {
        this.tvCDes = tvCDes;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
