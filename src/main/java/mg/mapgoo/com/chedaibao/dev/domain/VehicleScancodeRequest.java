/*
 * Carries the install-position request: object, user and vehicle ids, the position text and the
 * photo list, all as strings.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * Request that saves where a device was installed, with the photos' URLs joined by commas; sent as
 * JSON.
 */
public class VehicleScancodeRequest {
    /**
     * Ids are strings here, so numeric ids must be converted before they are set.
     */
    private String objectID;
    private String userId;
    private String vehicleId;
    private String position;
    /**
     * One string, not a list; with no photos it stays null unless set to something else.
     */
    private String imageList;

    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getImageList() {
        return imageList;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }
}
