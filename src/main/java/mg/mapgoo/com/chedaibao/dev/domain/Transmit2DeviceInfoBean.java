/*
 * Holds ten text fields describing a vehicle and its device in a mutable, serializable bean. Every
 * field starts with a value, so a fresh instance returns no null from any getter until a setter is
 * passed null. Eight fields start empty, and two of them, vehicleid and shelfCode, start at "0".
 * Each getter and setter reads or writes one field directly, with no checks or conversion.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;

public class Transmit2DeviceInfoBean implements Serializable {
    private String brandNameCode = "";
    private String seriesNameCode = "";
    private String typeNameCode = "";
    /**
     * Starts at "0" rather than empty, so Integer.parseInt on an unset value gives zero instead of
     * throwing NumberFormatException.
     */
    private String vehicleid = "0";
    private String objectID = "";
    private String engineCode = "";
    private String shelfCode = "0";
    private String holdId = "";
    private String carLicense = "";
    private String carHostName = "";

    public String getCarHostName() {
        return carHostName;
    }

    public void setCarHostName(String carHostName) {
        this.carHostName = carHostName;
    }

    public String getCarLicense() {
        return carLicense;
    }

    public void setCarLicense(String carLicense) {
        this.carLicense = carLicense;
    }

    /**
     * Kept as text here, while WeekInstallBean.ObjectData keeps holdId as an int, so copying
     * between them needs a conversion.
     */
    public String getHoldId() {
        return holdId;
    }

    public void setHoldId(String holdId) {
        this.holdId = holdId;
    }

    public String getBrandNameCode() {
        return brandNameCode;
    }

    public void setBrandNameCode(String brandNameCode) {
        this.brandNameCode = brandNameCode;
    }

    public String getSeriesNameCode() {
        return seriesNameCode;
    }

    public void setSeriesNameCode(String seriesNameCode) {
        this.seriesNameCode = seriesNameCode;
    }

    public String getTypeNameCode() {
        return typeNameCode;
    }

    public void setTypeNameCode(String typeNameCode) {
        this.typeNameCode = typeNameCode;
    }

    public String getVehicleid() {
        return vehicleid;
    }

    public void setVehicleid(String vehicleid) {
        this.vehicleid = vehicleid;
    }

    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public String getEngineCode() {
        return engineCode;
    }

    public void setEngineCode(String engineCode) {
        this.engineCode = engineCode;
    }

    public String getShelfCode() {
        return shelfCode;
    }

    public void setShelfCode(String shelfCode) {
        this.shelfCode = shelfCode;
    }
}
