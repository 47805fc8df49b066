/*
 * Describes a point of interest: its name, id, longitude and latitude with a coordinate type,
 * address, type and group ids, creation time, remark, radius and audit status, plus owner fields.
 * The only constructor sets the name and address; every other field is filled through setters, and
 * each getter returns what was last stored.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

public class DoublePointInfoBean {

    /**
     * appkey, holdID, poiGroupName and operation are typed as Object, so callers must cast what
     * they read back and can store values of any type without a compile-time check.
     */
    private Object appkey;
    private int userID;
    private Object holdID;
    private String poiname;
    private int poi_id;
    /**
     * Longitude and latitude are plain doubles that start at 0.0; coordtype is kept beside them,
     * but nothing here converts or validates the pair against it.
     */
    private double lng;
    private double lat;
    private int coordtype;
    private String address;
    private int poitypeid;
    private int poiGroupID;
    private String createtime;
    private Object poiGroupName;
    private Object operation;
    private String remark;
    /**
     * radius is an int with no lower bound, so zero or a negative value is stored unchanged.
     */
    private int radius;
    private String auditStatus;

    /**
     * With this constructor declared there is no no-argument constructor, so every instance needs
     * a name and an address at creation, and numeric ids start at 0 until set.
     */
    public DoublePointInfoBean(String poiname, String address) {
        this.poiname = poiname;
        this.address = address;
    }

    public Object getAppkey() {
        return appkey;
    }

    public void setAppkey(Object appkey) {
        this.appkey = appkey;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public Object getHoldID() {
        return holdID;
    }

    public void setHoldID(Object holdID) {
        this.holdID = holdID;
    }

    public String getPoiname() {
        return poiname;
    }

    public void setPoiname(String poiname) {
        this.poiname = poiname;
    }

    public int getPoi_id() {
        return poi_id;
    }

    public void setPoi_id(int poi_id) {
        this.poi_id = poi_id;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getCoordtype() {
        return coordtype;
    }

    public void setCoordtype(int coordtype) {
        this.coordtype = coordtype;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPoitypeid() {
        return poitypeid;
    }

    public void setPoitypeid(int poitypeid) {
        this.poitypeid = poitypeid;
    }

    public int getPoiGroupID() {
        return poiGroupID;
    }

    public void setPoiGroupID(int poiGroupID) {
        this.poiGroupID = poiGroupID;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public Object getPoiGroupName() {
        return poiGroupName;
    }

    public void setPoiGroupName(Object poiGroupName) {
        this.poiGroupName = poiGroupName;
    }

    public Object getOperation() {
        return operation;
    }

    public void setOperation(Object operation) {
        this.operation = operation;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }
}
