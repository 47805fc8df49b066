/*
 * Pairs an object name with an IMEI string in a mutable holder; the constructor takes both, and
 * either can be replaced later through its setter.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

public class TrackItem {

   private String objectname;
    private String imei;

    public TrackItem(String objectname, String imei) {
        this.objectname = objectname;
        this.imei = imei;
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
}
