/*
 * Gathers the values for editing one record: the RecID and VehicleID, new home and work addresses,
 * new home and work coordinates, and the HomePlace and WorkPlace strings. Every value except RecID
 * is a String, including the coordinates and the vehicle id.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

public class FraudEditRequest {
    /**
     * Coordinates are Strings here, so whatever text a caller sets is passed through as is, with
     * no parsing or range check in this class.
     */
    private String NewWorkLng;
    private String NewWorkLat;
    private String HomePlace;
    private String VehicleID;//车辆ID

    public String getWorkPlace() {
        return WorkPlace;
    }

    public void setWorkPlace(String WorkPlace) {
        this.WorkPlace = WorkPlace;
    }

    /**
     * Declared after its accessors, but field position in a class body has no effect; WorkPlace is
     * a plain String like HomePlace.
     */
    private String WorkPlace;



    private int RecID;//记录ID

    private String NewHomeAddr;//新的家庭地址
    private String NewWorkAddr;//新的工作地点

    private String NewHomeLng;//新的家庭地址经度
    private String NewHomeLat;//新的家庭地址纬度
    public int getRecID() {
        return RecID;
    }

    public void setRecID(int RecID) {
        this.RecID = RecID;
    }

    public String getNewHomeAddr() {
        return NewHomeAddr;
    }

    public void setNewHomeAddr(String NewHomeAddr) {
        this.NewHomeAddr = NewHomeAddr;
    }

    public String getNewWorkAddr() {
        return NewWorkAddr;
    }

    public void setNewWorkAddr(String NewWorkAddr) {
        this.NewWorkAddr = NewWorkAddr;
    }

    public String getNewHomeLng() {
        return NewHomeLng;
    }

    public void setNewHomeLng(String NewHomeLng) {
        this.NewHomeLng = NewHomeLng;
    }

    public String getNewHomeLat() {
        return NewHomeLat;
    }

    public void setNewHomeLat(String NewHomeLat) {
        this.NewHomeLat = NewHomeLat;
    }

    public String getNewWorkLng() {
        return NewWorkLng;
    }

    public void setNewWorkLng(String NewWorkLng) {
        this.NewWorkLng = NewWorkLng;
    }

    public String getNewWorkLat() {
        return NewWorkLat;
    }

    public void setNewWorkLat(String NewWorkLat) {
        this.NewWorkLat = NewWorkLat;
    }

    public String getHomePlace() {
        return HomePlace;
    }

    public void setHomePlace(String HomePlace) {
        this.HomePlace = HomePlace;
    }

    public String getVehicleID() {
        return VehicleID;
    }

    public void setVehicleID(String VehicleID) {
        this.VehicleID = VehicleID;
    }

}
