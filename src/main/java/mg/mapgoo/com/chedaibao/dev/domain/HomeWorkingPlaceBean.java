/*
 * Holds a Virtual and a True description of home and work places as Strings, two Virtual times as
 * Strings, and one home and one work coordinate pair as doubles. There is no logic: each setter
 * stores its argument and each getter returns it.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

public class HomeWorkingPlaceBean {

    private String VirtualHomePlace;
    private String VirtualHomeAddr;
    private String VirtualWorkAddr;
    private String VirtualWorkPlace;
    /**
     * Times are kept as raw Strings, and this class does no parsing, formatting or validation, so
     * the format is whatever the setter received.
     */
    private String VirtualHomeTime;
    /**
     * The field and its accessors are spelled Vitrual, so callers must use getVitrualWorkingTime
     * and setVitrualWorkingTime exactly. The pair is HomeTime and WorkingTime, not WorkTime.
     */
    private String VitrualWorkingTime;
    /**
     * The True side has only addresses and places, with no time fields, and its work fields say
     * Working while the Virtual side says Work.
     */
    private String TrueHomeAddr;
    private String TrueWorkingAddr;
    private String TrueWorkingPlace;
    private String TrueHomePlace;
    /**
     * The four coordinates carry neither a Virtual nor a True prefix, so the class itself does not
     * say which set they belong to; unset values read as 0.0.
     */
    private double HomeLat;
    private double HomeLon;
    private double WorkingLat;
    private double WorkingLon;

    public String getVirtualHomePlace() {
        return VirtualHomePlace;
    }

    public void setVirtualHomePlace(String VirtualHomePlace) {
        this.VirtualHomePlace = VirtualHomePlace;
    }

    public String getVirtualHomeAddr() {
        return VirtualHomeAddr;
    }

    public void setVirtualHomeAddr(String VirtualHomeAddr) {
        this.VirtualHomeAddr = VirtualHomeAddr;
    }

    public String getVirtualWorkAddr() {
        return VirtualWorkAddr;
    }

    public void setVirtualWorkAddr(String VirtualWorkAddr) {
        this.VirtualWorkAddr = VirtualWorkAddr;
    }

    public String getVirtualWorkPlace() {
        return VirtualWorkPlace;
    }

    public void setVirtualWorkPlace(String VirtualWorkPlace) {
        this.VirtualWorkPlace = VirtualWorkPlace;
    }

    public String getVirtualHomeTime() {
        return VirtualHomeTime;
    }

    public void setVirtualHomeTime(String VirtualHomeTime) {
        this.VirtualHomeTime = VirtualHomeTime;
    }

    public String getVitrualWorkingTime() {
        return VitrualWorkingTime;
    }

    public void setVitrualWorkingTime(String VitrualWorkingTime) {
        this.VitrualWorkingTime = VitrualWorkingTime;
    }

    public String getTrueHomeAddr() {
        return TrueHomeAddr;
    }

    public void setTrueHomeAddr(String TrueHomeAddr) {
        this.TrueHomeAddr = TrueHomeAddr;
    }

    public String getTrueWorkingAddr() {
        return TrueWorkingAddr;
    }

    public void setTrueWorkingAddr(String TrueWorkingAddr) {
        this.TrueWorkingAddr = TrueWorkingAddr;
    }

    public String getTrueWorkingPlace() {
        return TrueWorkingPlace;
    }

    public void setTrueWorkingPlace(String TrueWorkingPlace) {
        this.TrueWorkingPlace = TrueWorkingPlace;
    }

    public String getTrueHomePlace() {
        return TrueHomePlace;
    }

    public void setTrueHomePlace(String TrueHomePlace) {
        this.TrueHomePlace = TrueHomePlace;
    }

    public double getHomeLat() {
        return HomeLat;
    }

    public void setHomeLat(double HomeLat) {
        this.HomeLat = HomeLat;
    }

    public double getHomeLon() {
        return HomeLon;
    }

    public void setHomeLon(double HomeLon) {
        this.HomeLon = HomeLon;
    }

    public double getWorkingLat() {
        return WorkingLat;
    }

    public void setWorkingLat(double WorkingLat) {
        this.WorkingLat = WorkingLat;
    }

    public double getWorkingLon() {
        return WorkingLon;
    }

    public void setWorkingLon(double WorkingLon) {
        this.WorkingLon = WorkingLon;
    }
}
