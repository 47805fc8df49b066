/*
 * Holds one record with three int ids, a position string, a creation time string, an image list
 * string and a remark, as a plain getter/setter container.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

public class InstallDeviceInfo {

    private int RecID;
    private int VehicleID;
    private int ObjectID;
    private String Position;
    private String CreateTime;
    /**
     * ImageList is a single String, not a collection; splitting it into items, if needed, is left
     * to callers.
     */
    private String ImageList;
    /**
     * Remark is typed Object, so it accepts any value, and a caller has to check or cast it before
     * using it as text.
     */
    private Object Remark;

    public int getRecID() {
        return RecID;
    }

    public void setRecID(int RecID) {
        this.RecID = RecID;
    }

    public int getVehicleID() {
        return VehicleID;
    }

    public void setVehicleID(int VehicleID) {
        this.VehicleID = VehicleID;
    }

    public int getObjectID() {
        return ObjectID;
    }

    public void setObjectID(int ObjectID) {
        this.ObjectID = ObjectID;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String Position) {
        this.Position = Position;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getImageList() {
        return ImageList;
    }

    public void setImageList(String ImageList) {
        this.ImageList = ImageList;
    }

    public Object getRemark() {
        return Remark;
    }

    public void setRemark(Object Remark) {
        this.Remark = Remark;
    }
}
