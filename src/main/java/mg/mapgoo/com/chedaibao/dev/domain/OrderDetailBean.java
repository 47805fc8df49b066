/*
 * Holds the detail of one record as twelve String fields and an int RecID, each with a getter and
 * setter, plus a toString that prints all thirteen in declaration order. Unlike
 * MaintenBean.ResultBean, it is not Serializable, and its extra fields include the report phone,
 * the report and release reasons, the fault description and the IDs.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

public class OrderDetailBean {

    private String FaultDesc;
    private String IMEI;
    /**
     * ObjectID is a String here, while MonitorBean.InfoBean stores ObjectID as an int, so
     * comparing the two needs a conversion.
     */
    private String ObjectID;
    private String ObjectName;
    private String OrderState;
    /**
     * RecID is the only primitive field, so it reads 0 when unset, while every other field reads
     * null.
     */
    private int RecID;
    private String ReleaseReason;
    private String ReportDate;
    private String ReportMan;
    private String ReportPhone;
    private String ReportReason;
    private String VehicleID;
    private String VehicleName;

    public String getFaultDesc() {
        return FaultDesc;
    }

    public void setFaultDesc(String FaultDesc) {
        this.FaultDesc = FaultDesc;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getObjectID() {
        return ObjectID;
    }

    public void setObjectID(String ObjectID) {
        this.ObjectID = ObjectID;
    }

    public String getObjectName() {
        return ObjectName;
    }

    public void setObjectName(String ObjectName) {
        this.ObjectName = ObjectName;
    }

    public String getOrderState() {
        return OrderState;
    }

    public void setOrderState(String OrderState) {
        this.OrderState = OrderState;
    }

    public int getRecID() {
        return RecID;
    }

    public void setRecID(int RecID) {
        this.RecID = RecID;
    }

    public String getReleaseReason() {
        return ReleaseReason;
    }

    public void setReleaseReason(String ReleaseReason) {
        this.ReleaseReason = ReleaseReason;
    }

    public String getReportDate() {
        return ReportDate;
    }

    public void setReportDate(String ReportDate) {
        this.ReportDate = ReportDate;
    }

    public String getReportMan() {
        return ReportMan;
    }

    public void setReportMan(String ReportMan) {
        this.ReportMan = ReportMan;
    }

    public String getReportPhone() {
        return ReportPhone;
    }

    public void setReportPhone(String ReportPhone) {
        this.ReportPhone = ReportPhone;
    }

    public String getReportReason() {
        return ReportReason;
    }

    public void setReportReason(String ReportReason) {
        this.ReportReason = ReportReason;
    }

    public String getVehicleID() {
        return VehicleID;
    }

    public void setVehicleID(String VehicleID) {
        this.VehicleID = VehicleID;
    }

    public String getVehicleName() {
        return VehicleName;
    }

    public void setVehicleName(String VehicleName) {
        this.VehicleName = VehicleName;
    }

    @Override
    public String toString() {
        // String fields appear in single quotes and RecID appears bare. A null field prints as
        // 'null', for example ReportPhone='null', which matches the literal text "null".
        return "OrderDetailBean{" +
                "FaultDesc='" + FaultDesc + '\'' +
                ", IMEI='" + IMEI + '\'' +
                ", ObjectID='" + ObjectID + '\'' +
                ", ObjectName='" + ObjectName + '\'' +
                ", OrderState='" + OrderState + '\'' +
                ", RecID=" + RecID +
                ", ReleaseReason='" + ReleaseReason + '\'' +
                ", ReportDate='" + ReportDate + '\'' +
                ", ReportMan='" + ReportMan + '\'' +
                ", ReportPhone='" + ReportPhone + '\'' +
                ", ReportReason='" + ReportReason + '\'' +
                ", VehicleID='" + VehicleID + '\'' +
                ", VehicleName='" + VehicleName + '\'' +
                '}';
    }
}
