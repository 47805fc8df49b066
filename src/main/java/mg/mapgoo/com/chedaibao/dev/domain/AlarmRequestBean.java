/*
 * Carries alarm query parameters, all held as Strings, so even page number and page size travel as
 * text; unset fields stay null, and nothing here supplies defaults or checks formats.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

public class AlarmRequestBean {
    private String stime;
    private String holdId;
    private String objectId;
    private String sltDay;
    private String searkey;
    private String alarmtype;
    /**
     * p and psize are not checked to be numeric or positive; any conversion and its failure
     * handling happen wherever they are read.
     */
    private String p;
    private String psize;

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getHoldId() {
        return holdId;
    }

    public void setHoldId(String holdId) {
        this.holdId = holdId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getSltDay() {
        return sltDay;
    }

    public void setSltDay(String sltDay) {
        this.sltDay = sltDay;
    }

    public String getSearkey() {
        return searkey;
    }

    public void setSearkey(String searkey) {
        this.searkey = searkey;
    }

    public String getAlarmtype() {
        return alarmtype;
    }

    public void setAlarmtype(String alarmtype) {
        this.alarmtype = alarmtype;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getPsize() {
        return psize;
    }

    public void setPsize(String psize) {
        this.psize = psize;
    }
}
