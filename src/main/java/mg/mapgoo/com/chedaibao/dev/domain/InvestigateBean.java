/*
 * Holds thirteen values for one record: VehiclePlate, VisitMan, HoldID, three int statuses,
 * Lat/Lon, Location, PhotoList, Remark, DetailInfo and VisitTime. Its only constructor fills every
 * field at once, and each setter can replace one value afterwards.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

public class InvestigateBean {
    private String VehiclePlate;
    private String VisitMan;
    private int HoldID;
    private int HomeStatus;
    private int CompanyStatus;
    private int VisitStatus;
    private double Lat;
    private double Lon;
    private String Location;
    private String Remark;
    private String DetailInfo;
    /**
     * VisitTime is a String with no parsing here, so it keeps whatever format the caller passes.
     */
    private String VisitTime;

    /**
     * Because this is the sole constructor, Java adds no no-argument constructor, so new
     * InvestigateBean() does not compile. Arguments are positional: the three ints after holdID
     * are homeStatus, companyStatus and visitStatus in that order, lat comes before lon, and
     * photoList sits between location and remark. Swapping same-typed arguments still compiles but
     * stores values in the wrong fields.
     */
    public InvestigateBean(String vehiclePlate, String visitMan, int holdID, int homeStatus, int companyStatus, int visitStatus, double lat, double lon, String location, String photoList, String remark, String detailInfo, String visitTime) {
        VehiclePlate = vehiclePlate;
        VisitMan = visitMan;
        HoldID = holdID;
        HomeStatus = homeStatus;
        CompanyStatus = companyStatus;
        VisitStatus = visitStatus;
        Lat = lat;
        Lon = lon;
        Location = location;
        PhotoList = photoList;
        Remark = remark;
        DetailInfo = detailInfo;
        VisitTime = visitTime;
    }

    /**
     * PhotoList is declared below these accessors and below the constructor that assigns it;
     * declaration order within the class body does not affect this.
     */
    public String getPhotoList() {
        return PhotoList;
    }

    public void setPhotoList(String photoList) {
        PhotoList = photoList;
    }

    private String PhotoList;

    public String getVehiclePlate() {
        return VehiclePlate;
    }

    public void setVehiclePlate(String vehiclePlate) {
        VehiclePlate = vehiclePlate;
    }

    public String getVisitMan() {
        return VisitMan;
    }

    public void setVisitMan(String visitMan) {
        VisitMan = visitMan;
    }

    public int getHoldID() {
        return HoldID;
    }

    public void setHoldID(int holdID) {
        HoldID = holdID;
    }

    public int getHomeStatus() {
        return HomeStatus;
    }

    public void setHomeStatus(int homeStatus) {
        HomeStatus = homeStatus;
    }

    public int getCompanyStatus() {
        return CompanyStatus;
    }

    public void setCompanyStatus(int companyStatus) {
        CompanyStatus = companyStatus;
    }

    public int getVisitStatus() {
        return VisitStatus;
    }

    public void setVisitStatus(int visitStatus) {
        VisitStatus = visitStatus;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public double getLon() {
        return Lon;
    }

    public void setLon(double lon) {
        Lon = lon;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getDetailInfo() {
        return DetailInfo;
    }

    public void setDetailInfo(String detailInfo) {
        DetailInfo = detailInfo;
    }

    public String getVisitTime() {
        return VisitTime;
    }

    public void setVisitTime(String visitTime) {
        VisitTime = visitTime;
    }
}
