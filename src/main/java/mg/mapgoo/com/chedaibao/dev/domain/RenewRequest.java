/*
 * Gathers the seven values of a renewal request as strings, with no defaults, parsing or checks,
 * so each field stays null until its setter runs. Numeric-looking values such as period, times and
 * the IDs are kept as text exactly as given.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

public class RenewRequest {

    private String mdtTypeID;
    private String objectID;
    private String period;
    private String times;
    private String holdID;
    private String userID;
    private String billingRule;

    public String getMdtTypeID() {
        return mdtTypeID;
    }

    public void setMdtTypeID(String mdtTypeID) {
        this.mdtTypeID = mdtTypeID;
    }

    public String getObjectID() {
        return objectID;
    }

    public void setObjectID(String objectID) {
        this.objectID = objectID;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getHoldID() {
        return holdID;
    }

    public void setHoldID(String holdID) {
        this.holdID = holdID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getBillingRule() {
        return billingRule;
    }

    /**
     * Like every other field, billingRule is free text that this class never checks against any
     * fixed set.
     */
    public void setBillingRule(String billingRule) {
        this.billingRule = billingRule;
    }
}
