/*
 * Holds five values with getters and setters: int eventid and polygonid, and String objectid,
 * msg_type and alarmid.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

public class JPushExtra {

    /**
     * The two ids are ints and read as 0 when never set, while the three String values read as
     * null.
     */
    private int eventid;
    private int polygonid;
    private String objectid;
    private String msg_type;
    private String alarmid;

    public int getEventid() {
        return eventid;
    }

    public void setEventid(int eventid) {
        this.eventid = eventid;
    }

    public int getPolygonid() {
        return polygonid;
    }

    public void setPolygonid(int polygonid) {
        this.polygonid = polygonid;
    }

    public String getObjectid() {
        return objectid;
    }

    public void setObjectid(String objectid) {
        this.objectid = objectid;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getAlarmid() {
        return alarmid;
    }

    public void setAlarmid(String alarmid) {
        this.alarmid = alarmid;
    }
}
