/*
 * Plain holder for one plate search result: object and vehicle IDs, IMEI, SIM, engine and shelf
 * codes, a logo reference, and brand, series and type names and codes. Each field has a getter and
 * setter that pass the value through unchanged, with no logic. All field names are lowercase. The
 * two IDs are ints, so an unset objectid or vehicleid reads as 0 rather than null.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

public class SearchPlateBean {
    private String bardname;
    private String enginecode;
    private String imei;
    /**
     * imgLogo is stored as given; this class never loads, resolves or checks it.
     */
    private String imgLogo;
    /**
     * objectid and vehicleid are separate ints; nothing here ties one to the other.
     */
    private int objectid;
    private String objectname;
    private String shelfcode;
    private String sim;
    private int vehicleid;
    private String vehiclename;
    /**
     * Series and type each come as a code and a name pair; setting one never updates the other.
     */
    private String vehseriescode;
    private String vehseriesname;
    private String vehtypecode;
    private String vehtypename;

    public String getBardname() {
        return bardname;
    }

    public void setBardname(String bardname) {
        this.bardname = bardname;
    }

    public String getEnginecode() {
        return enginecode;
    }

    public void setEnginecode(String enginecode) {
        this.enginecode = enginecode;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImgLogo() {
        return imgLogo;
    }

    public void setImgLogo(String imgLogo) {
        this.imgLogo = imgLogo;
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

    public String getShelfcode() {
        return shelfcode;
    }

    public void setShelfcode(String shelfcode) {
        this.shelfcode = shelfcode;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public int getVehicleid() {
        return vehicleid;
    }

    public void setVehicleid(int vehicleid) {
        this.vehicleid = vehicleid;
    }

    public String getVehiclename() {
        return vehiclename;
    }

    public void setVehiclename(String vehiclename) {
        this.vehiclename = vehiclename;
    }

    public String getVehseriescode() {
        return vehseriescode;
    }

    public void setVehseriescode(String vehseriescode) {
        this.vehseriescode = vehseriescode;
    }

    public String getVehseriesname() {
        return vehseriesname;
    }

    public void setVehseriesname(String vehseriesname) {
        this.vehseriesname = vehseriesname;
    }

    public String getVehtypecode() {
        return vehtypecode;
    }

    public void setVehtypecode(String vehtypecode) {
        this.vehtypecode = vehtypecode;
    }

    public String getVehtypename() {
        return vehtypename;
    }

    public void setVehtypename(String vehtypename) {
        this.vehtypename = vehtypename;
    }
}
