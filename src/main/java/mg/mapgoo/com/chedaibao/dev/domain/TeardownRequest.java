/*
 * Collects the values of a teardown request as seven strings with plain getters and setters. There
 * are no constructor defaults and no checks, so every field starts as null.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

public class TeardownRequest {

    /**
     * The IDs are kept as text, so int object IDs taken from other beans need converting to String
     * before being set here.
     */
    private String vehicleID;
    private String objectID;
    private String loginID;
    private String holdID;
    private String loginName;
    private String releaseReason;
    /**
     * UninstallResult is the only capitalized field; its accessors still follow the plain
     * getUninstallResult and setUninstallResult pattern.
     */
    private String UninstallResult;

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

    public String getLoginID() {
        return loginID;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }

    public String getHoldID() {
        return holdID;
    }

    public void setHoldID(String holdID) {
        this.holdID = holdID;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getReleaseReason() {
        return releaseReason;
    }

    public void setReleaseReason(String releaseReason) {
        this.releaseReason = releaseReason;
    }

    public String getUninstallResult() {
        return UninstallResult;
    }

    public void setUninstallResult(String UninstallResult) {
        this.UninstallResult = UninstallResult;
    }
}
