/*
 * Holds one area record, keeping its coordinates, radius, type text and date as Strings and only
 * PolygonType and alarmtypeid as ints, with no parsing or checks.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

public class RailInfoBean {

    private String areaid;
    private String areaname;
    /**
     * arealon, arealat and radius are text, so callers must parse them before numeric use. They
     * stay null until set, and malformed text is not rejected here.
     */
    private String arealon;
    private String arealat;
    private String radius;
    private String alarmtype;
    private String createdate;
    private String Address;
    /**
     * PolygonType is a primitive int, so an unset value reads as 0 and cannot be told apart from a
     * real 0.
     */
    private int PolygonType;
    /**
     * alarmtypeid and the alarmtype text are set separately, and nothing keeps the two consistent.
     */
    private int alarmtypeid;       //报警类型ID
    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getArealon() {
        return arealon;
    }

    public void setArealon(String arealon) {
        this.arealon = arealon;
    }

    public String getArealat() {
        return arealat;
    }

    public void setArealat(String arealat) {
        this.arealat = arealat;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getAlarmtype() {
        return alarmtype;
    }

    public void setAlarmtype(String alarmtype) {
        this.alarmtype = alarmtype;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public int getPolygonType() {
        return PolygonType;
    }

    public void setPolygonType(int PolygonType) {
        this.PolygonType = PolygonType;
    }

    public int getAlarmtypeid() {
        return alarmtypeid;
    }

    public void setAlarmtypeid(int alarmtypeid) {
        this.alarmtypeid = alarmtypeid;
    }
}
