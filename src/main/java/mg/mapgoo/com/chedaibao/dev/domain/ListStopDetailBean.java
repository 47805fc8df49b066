/*
 * Holds one stop record as plain fields with getters and setters, and turns the stored latitude
 * and longitude into a map point in two ways: getLatLng passes it through CoordinateUtil.convert,
 * while getOriginalLatLng returns it unchanged.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import com.baidu.mapapi.model.LatLng;

import mg.mapgoo.com.chedaibao.utils.CoordinateUtil;

public class ListStopDetailBean {
    private String stopID;
    private String lastStopTimes;

    private String Address;
    private int Objectid;
    private String STime;
    private String ETime;
    private double Lon;
    private double Lat;
    /**
     * MinuteSpan, CurMileage and RunMileage are kept exactly as set, with no unit conversion, so
     * getters return the same numbers the setters received.
     */
    private int MinuteSpan;
    private double CurMileage;
    private double RunMileage;

    public String getStopID() {
        return stopID;
    }

    public void setStopID(String stopID) {
        this.stopID = stopID;
    }

    public String getLastStopTimes() {
        return lastStopTimes;
    }

    public void setLastStopTimes(String lastStopTimes) {
        this.lastStopTimes = lastStopTimes;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getObjectid() {
        return Objectid;
    }

    public void setObjectid(int objectid) {
        Objectid = objectid;
    }

    public String getSTime() {
        return STime;
    }

    public void setSTime(String STime) {
        this.STime = STime;
    }

    public String getETime() {
        return ETime;
    }

    public void setETime(String ETime) {
        this.ETime = ETime;
    }

    /**
     * Lon and Lat are primitive doubles that default to 0.0, so a bean whose setters were never
     * called yields a point at 0,0 from both LatLng methods rather than failing.
     */
    public double getLon() {
        return Lon;
    }

    public void setLon(double lon) {
        Lon = lon;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public int getMinuteSpan() {
        return MinuteSpan;
    }

    public void setMinuteSpan(int minuteSpan) {
        MinuteSpan = minuteSpan;
    }

    public double getCurMileage() {
        return CurMileage;
    }

    public void setCurMileage(double curMileage) {
        CurMileage = curMileage;
    }

    public double getRunMileage() {
        return RunMileage;
    }

    public void setRunMileage(double runMileage) {
        RunMileage = runMileage;
    }

    /**
     * Returns the stored position passed through CoordinateUtil.convert, for drawing on the map;
     * use getOriginalLatLng when the raw values are needed.
     */
    public LatLng getLatLng() {
        // The constructor takes latitude first, then longitude, so swapping the arguments would
        // move every marker; a new LatLng is built on each call, so it always reflects the latest
        // setLat and setLon.
        return CoordinateUtil.convert(new LatLng(Lat, Lon));
    }

    /**
     * This builds a fresh LatLng from the two fields on each call, so a point returned earlier
     * does not follow later setLat or setLon calls.
     */
    public LatLng getOriginalLatLng() {
        return new LatLng(Lat, Lon);
    }

}
