/*
 * Holds six String request parameters that share names with part of MonitorRequestBean, but there
 * is no default here, so state stays null until setState is called.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

public class RecentRequestBean {

    private String holdID;
    private String type;
    private String isobd;
    private String pos;
    private String objs;
    /**
     * Every field, state included, is null on a new instance.
     */
    private String state;

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getHoldID() {
        return holdID;
    }

    public void setHoldID(String holdID) {
        this.holdID = holdID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsobd() {
        return isobd;
    }

    public void setIsobd(String isobd) {
        this.isobd = isobd;
    }

    public String getObjs() {
        return objs;
    }

    public void setObjs(String objs) {
        this.objs = objs;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
