/*
 * Gathers, in one object, the vehicle and device ids, the device's name and SIM, and the login's
 * id and name. Every field is a String, the ids included, so all six are sent as text.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;

/**
 * Request that binds an installed device to a vehicle; sent as JSON and passed on to the
 * install-photo screen in a Bundle.
 */
public class InstallDeviceInfoRequest implements Serializable {
    /**
     * Every field is a String, so the object can be put into a Bundle as Serializable with no
     * extra work.
     */
    private String vehicleID;
    private String objectID;
    private String objectName;
    private String sim;
    private String loginID;
    private String loginName;

    public String getVehicleID() {
        return vehicleID;
    }

    public void setVehicleID(String vehicleID) {
        this.vehicleID = vehicleID;
    }

    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getLoginID() {
        return loginID;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
