/*
 * Holds the details of a scene or repair record as sixteen string fields with plain getters and
 * setters. The no-argument constructor sets every field to an empty string, so a freshly built
 * request has no null field until a setter is passed null. Callers fill in only what they know and
 * leave the rest empty. Nothing here checks formats such as the phone number or the process time.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

public class SceneRequest {

    private String RectID;
    private String Processor;
    private String ContactorTel;
    private String Contactor;
    private String ContactorAddress;
    /**
     * ProcessTime is plain text; its format is whatever the caller supplies.
     */
    private String ProcessTime;
    private String ProcessContent;
    private String LoginID;
    private String LoginName;
    private String ReleaseReason;
    /**
     * ObjectID is a String here, while RecntorMonitorBean and SearchBean hold ObjectID as an int,
     * so values copied between them need converting.
     */
    private String ObjectID;
    private String VehicleID;
    private String RepairType;
    private String OrderState;
    private String RepairResult;
    private String FaultType;

    /**
     * Every field starts as "" rather than null, so code that reads or concatenates an unset value
     * gets an empty string. Dropping one of these lines would leave that field starting as null
     * instead.
     */
    public SceneRequest() {
        RectID = "";
        Processor = "";
        ContactorTel = "";
        Contactor = "";
        ContactorAddress = "";
        ProcessTime = "";
        ProcessContent = "";
        LoginID = "";
        LoginName = "";
        ReleaseReason = "";
        ObjectID = "";
        VehicleID = "";
        RepairType = "";
        OrderState = "";
        RepairResult = "";
        FaultType = "";
    }

    public String getRectID() {
        return RectID;
    }

    /**
     * Setters store exactly what is passed, including null, which replaces the empty-string
     * default from the constructor.
     */
    public void setRectID(String RectID) {
        this.RectID = RectID;
    }

    public String getProcessor() {
        return Processor;
    }

    public void setProcessor(String Processor) {
        this.Processor = Processor;
    }

    public String getContactorTel() {
        return ContactorTel;
    }

    public void setContactorTel(String ContactorTel) {
        this.ContactorTel = ContactorTel;
    }

    public String getContactor() {
        return Contactor;
    }

    public void setContactor(String Contactor) {
        this.Contactor = Contactor;
    }

    public String getContactorAddress() {
        return ContactorAddress;
    }

    public void setContactorAddress(String ContactorAddress) {
        this.ContactorAddress = ContactorAddress;
    }

    public String getProcessTime() {
        return ProcessTime;
    }

    public void setProcessTime(String ProcessTime) {
        this.ProcessTime = ProcessTime;
    }

    public String getProcessContent() {
        return ProcessContent;
    }

    public void setProcessContent(String ProcessContent) {
        this.ProcessContent = ProcessContent;
    }

    public String getLoginID() {
        return LoginID;
    }

    public void setLoginID(String LoginID) {
        this.LoginID = LoginID;
    }

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String LoginName) {
        this.LoginName = LoginName;
    }

    public String getReleaseReason() {
        return ReleaseReason;
    }

    public void setReleaseReason(String ReleaseReason) {
        this.ReleaseReason = ReleaseReason;
    }

    public String getObjectID() {
        return ObjectID;
    }

    public void setObjectID(String ObjectID) {
        this.ObjectID = ObjectID;
    }

    public String getVehicleID() {
        return VehicleID;
    }

    public void setVehicleID(String VehicleID) {
        this.VehicleID = VehicleID;
    }

    public String getRepairType() {
        return RepairType;
    }

    public void setRepairType(String RepairType) {
        this.RepairType = RepairType;
    }

    public String getOrderState() {
        return OrderState;
    }

    public void setOrderState(String OrderState) {
        this.OrderState = OrderState;
    }

    public String getRepairResult() {
        return RepairResult;
    }

    public void setRepairResult(String RepairResult) {
        this.RepairResult = RepairResult;
    }

    public String getFaultType() {
        return FaultType;
    }

    public void setFaultType(String FaultType) {
        this.FaultType = FaultType;
    }
}
