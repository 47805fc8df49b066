/*
 * Carries the details of one tracking device and the vehicle bound to it: identifiers such as imei
 * and objectid, the vehicle's plate, frame and engine numbers, colour, SIM and SOS phone numbers,
 * plus binding state. The only constructor fills six fields (imei, mdtname, objectid, objectname,
 * parentuser and vehsim); the rest are filled later through setters and read back through matching
 * getters. Being Serializable, a whole instance can be written out with standard Java
 * serialization.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.io.Serializable;

public class CarInfoBean implements Serializable {

    /**
     * BindMsg is a free-text string kept next to the boolean isInstall; setting one does not
     * change the other, so the two only agree if the caller sets both.
     */
    private String BindMsg;//当前是否有绑定车
    private int DeviceState;
    private int action;

    private int bindUser;
    private int bindVehicleid;
    private String buytime;
    private String cityname;
    private String drivecode;//车架号
    private int holdid;
    private String imei;
    /**
     * After construction isInstall is false, which by the comment here means a vehicle is bound,
     * so an object built without calling setIsInstall(true) reads as bound.
     */
    private boolean isInstall;//true 没有绑定车   false有绑定车
    private String mdtname;
    /**
     * objectid is an int here while CMChild and CMResult keep it as a String, so comparing ids
     * across these classes needs a conversion.
     */
    private int objectid;
    private String objectname;//设备名称
    private String parentuser;//父用户
    private int uid;
    private String vehcode;//车牌号
    private String veheng;//发动机号
    private int vehicleId;
    private String vehname;
    private String vehregcode;//车型号
    private String vehshell;//车身颜色
    private String vehsim;
    private String vehsos;//SOS电话号码

    /**
     * Declaring this constructor removes Java's implicit no-argument constructor, so any code that
     * creates instances must supply these six values; numeric fields not listed start at 0,
     * strings at null.
     */
    public CarInfoBean(String imei, String mdtname, int objectid, String objectname, String parentuser, String vehsim) {
        this.imei = imei;
        this.mdtname = mdtname;
        this.objectid = objectid;
        this.objectname = objectname;
        this.parentuser = parentuser;
        this.vehsim = vehsim;
    }

    public String getBindMsg() {
        return BindMsg;
    }

    public void setBindMsg(String BindMsg) {
        this.BindMsg = BindMsg;
    }

    public int getDeviceState() {
        return DeviceState;
    }

    public void setDeviceState(int DeviceState) {
        this.DeviceState = DeviceState;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getBindUser() {
        return bindUser;
    }

    public void setBindUser(int bindUser) {
        this.bindUser = bindUser;
    }

    public int getBindVehicleid() {
        return bindVehicleid;
    }

    public void setBindVehicleid(int bindVehicleid) {
        this.bindVehicleid = bindVehicleid;
    }

    public String getBuytime() {
        return buytime;
    }

    public void setBuytime(String buytime) {
        this.buytime = buytime;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getDrivecode() {
        return drivecode;
    }

    public void setDrivecode(String drivecode) {
        this.drivecode = drivecode;
    }

    public int getHoldid() {
        return holdid;
    }

    public void setHoldid(int holdid) {
        this.holdid = holdid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * The accessor pair is named isIsInstall and setIsInstall, so bean tools that derive a
     * property name from the accessors see a property called isInstall, not install.
     */
    public boolean isIsInstall() {
        return isInstall;
    }

    public void setIsInstall(boolean isInstall) {
        this.isInstall = isInstall;
    }

    public String getMdtname() {
        return mdtname;
    }

    public void setMdtname(String mdtname) {
        this.mdtname = mdtname;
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

    public String getParentuser() {
        return parentuser;
    }

    public void setParentuser(String parentuser) {
        this.parentuser = parentuser;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getVehcode() {
        return vehcode;
    }

    public void setVehcode(String vehcode) {
        this.vehcode = vehcode;
    }

    public String getVeheng() {
        return veheng;
    }

    public void setVeheng(String veheng) {
        this.veheng = veheng;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehname() {
        return vehname;
    }

    public void setVehname(String vehname) {
        this.vehname = vehname;
    }

    public String getVehregcode() {
        return vehregcode;
    }

    public void setVehregcode(String vehregcode) {
        this.vehregcode = vehregcode;
    }

    public String getVehshell() {
        return vehshell;
    }

    public void setVehshell(String vehshell) {
        this.vehshell = vehshell;
    }

    public String getVehsim() {
        return vehsim;
    }

    public void setVehsim(String vehsim) {
        this.vehsim = vehsim;
    }

    public String getVehsos() {
        return vehsos;
    }

    public void setVehsos(String vehsos) {
        this.vehsos = vehsos;
    }
}
