/*
 * Carries one record's two sets of home and work locations, a Virtual set and a True set, keyed by
 * RecID, ObjectID and VehicleID. Each set has an address, a place string and a latitude/longitude
 * pair. There is no logic: every setter stores its argument and every getter returns the stored
 * value, so unset ints and doubles read as 0 and unset Strings read as null.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

public class FraudDescBean {

    /**
     * The three ids are ints, so an id that was never set reads as 0 rather than null, and a
     * caller cannot tell an unset id from an id of 0 through this class.
     */
    private int RecID;
    private int ObjectID;
    private int VehicleID;
    private String VirtualHomeAddr;
    private String VirtualHomePlace;
    /**
     * Coordinates are primitive doubles, so a missing position reads as 0.0, which this class
     * cannot tell apart from a real 0.0 coordinate.
     */
    private double VirtualHomeLat;
    private double VirtualHomeLon;
    /**
     * In the Virtual set the address and place fields say Work while the coordinates say Working,
     * and each accessor repeats its field's spelling, so getVirtualWorkAddr pairs with
     * getVirtualWorkingLat.
     */
    private String VirtualWorkAddr;
    private String VirtualWorkPlace;
    private double VirtualWorkingLat;
    private double VirtualWorkingLon;
    /**
     * In the True set every work field says Working, for example getTrueWorkingAddr and
     * getTrueWorkingLat, unlike the Virtual set's getVirtualWorkAddr.
     */
    private String TrueHomeAddr;
    private String TrueHomePlace;
    private double TrueHomeLat;
    private double TrueHomeLon;
    private String TrueWorkingAddr;
    private String TrueWorkingPlace;
    private double TrueWorkingLat;
    private double TrueWorkingLon;

    /**
     * Accessors are grouped in a different order from the fields, with ObjectID before RecID and
     * then True before Virtual; the order has no effect on behavior.
     */
    public int getObjectID() {
        return ObjectID;
    }

    public void setObjectID(int ObjectID) {
        this.ObjectID = ObjectID;
    }


    public int getRecID() {
        return RecID;
    }

    public void setRecID(int RecID) {
        this.RecID = RecID;
    }

    public String getTrueHomeAddr() {
        return TrueHomeAddr;
    }

    public void setTrueHomeAddr(String TrueHomeAddr) {
        this.TrueHomeAddr = TrueHomeAddr;
    }

    public double getTrueHomeLat() {
        return TrueHomeLat;
    }

    public void setTrueHomeLat(double TrueHomeLat) {
        this.TrueHomeLat = TrueHomeLat;
    }

    public double getTrueHomeLon() {
        return TrueHomeLon;
    }

    public void setTrueHomeLon(double TrueHomeLon) {
        this.TrueHomeLon = TrueHomeLon;
    }

    public String getTrueHomePlace() {
        return TrueHomePlace;
    }

    public void setTrueHomePlace(String TrueHomePlace) {
        this.TrueHomePlace = TrueHomePlace;
    }

    public String getTrueWorkingAddr() {
        return TrueWorkingAddr;
    }

    public void setTrueWorkingAddr(String TrueWorkingAddr) {
        this.TrueWorkingAddr = TrueWorkingAddr;
    }

    public double getTrueWorkingLat() {
        return TrueWorkingLat;
    }

    public void setTrueWorkingLat(double TrueWorkingLat) {
        this.TrueWorkingLat = TrueWorkingLat;
    }

    public double getTrueWorkingLon() {
        return TrueWorkingLon;
    }

    public void setTrueWorkingLon(double TrueWorkingLon) {
        this.TrueWorkingLon = TrueWorkingLon;
    }

    public String getTrueWorkingPlace() {
        return TrueWorkingPlace;
    }

    public void setTrueWorkingPlace(String TrueWorkingPlace) {
        this.TrueWorkingPlace = TrueWorkingPlace;
    }

    public int getVehicleID() {
        return VehicleID;
    }

    public void setVehicleID(int VehicleID) {
        this.VehicleID = VehicleID;
    }

    public String getVirtualHomeAddr() {
        return VirtualHomeAddr;
    }

    public void setVirtualHomeAddr(String VirtualHomeAddr) {
        this.VirtualHomeAddr = VirtualHomeAddr;
    }

    public double getVirtualHomeLat() {
        return VirtualHomeLat;
    }

    public void setVirtualHomeLat(double VirtualHomeLat) {
        this.VirtualHomeLat = VirtualHomeLat;
    }

    public double getVirtualHomeLon() {
        return VirtualHomeLon;
    }

    public void setVirtualHomeLon(double VirtualHomeLon) {
        this.VirtualHomeLon = VirtualHomeLon;
    }

    public String getVirtualHomePlace() {
        return VirtualHomePlace;
    }

    public void setVirtualHomePlace(String VirtualHomePlace) {
        this.VirtualHomePlace = VirtualHomePlace;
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

    public double getVirtualWorkingLat() {
        return VirtualWorkingLat;
    }

    public void setVirtualWorkingLat(double VirtualWorkingLat) {
        this.VirtualWorkingLat = VirtualWorkingLat;
    }

    public double getVirtualWorkingLon() {
        return VirtualWorkingLon;
    }

    public void setVirtualWorkingLon(double VirtualWorkingLon) {
        this.VirtualWorkingLon = VirtualWorkingLon;
    }
}
