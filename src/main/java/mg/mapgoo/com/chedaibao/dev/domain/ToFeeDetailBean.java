/*
 * Holds the fee details for one object: its ID, name, IMEI, holder, device type and type ID, and
 * SIM data such as balance, service state, package, remaining flow and activation time. It also
 * holds the time left and a user balance description. The class implements Serializable, so an
 * instance can be passed whole through Java serialization. Every field is an int or a String,
 * which keeps that possible. Values pass through getters and setters unchanged.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure. Adding or
 * removing a field gives a different value, and data serialized under the old structure will not
 * deserialize.
 */
public class ToFeeDetailBean implements Serializable {

    private int objectid;
    private String objectname;
    private String imei;
    private String holdName;
    private String mdtType;
    private String sim;
    /**
     * simBalance, simFlowLeftValue and timeleft are strings, so any comparison or arithmetic on
     * them needs parsing first.
     */
    private String simBalance;
    private String simServiceState;
    private String simPackageName;
    private String simFlowLeftValue;
    private String simActiveTime;
    private String timeleft;
    private String userBalanceDesc;
    /**
     * mdtTypeID is a String, the same type as RenewRequest's mdtTypeID, so it can be copied across
     * without conversion.
     */
    private String mdtTypeID;

    public String getMdtTypeID() {
        return mdtTypeID;
    }

    public void setMdtTypeID(String mdtTypeID) {
        this.mdtTypeID = mdtTypeID;
    }

    public String getUserBalanceDesc() {
        return userBalanceDesc;
    }

    public void setUserBalanceDesc(String userBalanceDesc) {
        this.userBalanceDesc = userBalanceDesc;
    }

    public int getObjectid() {
        return objectid;
    }

    public void setObjectid(int objectid) {
        this.objectid = objectid;
    }

    public String getObjectname() {
        return objectname;
    }

    public void setObjectname(String objectname) {
        this.objectname = objectname;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getHoldName() {
        return holdName;
    }

    public void setHoldName(String holdName) {
        this.holdName = holdName;
    }

    public String getMdtType() {
        return mdtType;
    }

    public void setMdtType(String mdtType) {
        this.mdtType = mdtType;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getSimBalance() {
        return simBalance;
    }

    public void setSimBalance(String simBalance) {
        this.simBalance = simBalance;
    }

    public String getSimServiceState() {
        return simServiceState;
    }

    public void setSimServiceState(String simServiceState) {
        this.simServiceState = simServiceState;
    }

    public String getSimPackageName() {
        return simPackageName;
    }

    public void setSimPackageName(String simPackageName) {
        this.simPackageName = simPackageName;
    }

    public String getSimFlowLeftValue() {
        return simFlowLeftValue;
    }

    public void setSimFlowLeftValue(String simFlowLeftValue) {
        this.simFlowLeftValue = simFlowLeftValue;
    }

    public String getSimActiveTime() {
        return simActiveTime;
    }

    public void setSimActiveTime(String simActiveTime) {
        this.simActiveTime = simActiveTime;
    }

    public String getTimeleft() {
        return timeleft;
    }

    public void setTimeleft(String timeleft) {
        this.timeleft = timeleft;
    }
}
