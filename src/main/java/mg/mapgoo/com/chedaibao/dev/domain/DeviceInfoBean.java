/*
 * Wraps a response about devices or vehicles: an error code, a reason text and a list of
 * ResultBean entries, each describing one device with its IMEI, SIM, names, vehicle brand and
 * series, service expiry and several state numbers. The outer getters and setters and the nested
 * ResultBean's accessors only store and return values. Unlike the beans above, neither class
 * implements Serializable, so standard Java serialization of an instance throws
 * NotSerializableException.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

/**
 * 车辆或者终端的信息
 */
public class DeviceInfoBean {

    /**
     * error starts at 0, reason and result at null; the class keeps the three independent, so the
     * result list may be null whatever error holds.
     */
    private int error;
    private String reason;
    private List<ResultBean> result;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * ResultBean is static, so entries can be created on their own without a DeviceInfoBean
     * instance.
     */
    public static class ResultBean {
        private int canstate;
        /**
         * expiredate is stored as a string and expiredays as an int, and each setter changes only
         * its own field, so the two can drift apart unless both are set together.
         */
        private String expiredate;
        private int expiredays;
        private int id;
        private String imei;
        /**
         * isadmin, operatstate and canstate are plain ints with no range check, and this class
         * attaches no meaning to their values.
         */
        private int isadmin;
        private String objectname;
        private int operatstate;
        private String sim;
        private String vehbrand;
        private String vehbrandCode;
        private String vehlog;
        private String vehname;
        private String vehseries;
        private String vehtype;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getObjectname() {
            return objectname;
        }

        public void setObjectname(String objectname) {
            this.objectname = objectname;
        }

        public String getSim() {
            return sim;
        }

        public void setSim(String sim) {
            this.sim = sim;
        }

        public int getIsadmin() {
            return isadmin;
        }

        public void setIsadmin(int isadmin) {
            this.isadmin = isadmin;
        }

        public int getExpiredays() {
            return expiredays;
        }

        public void setExpiredays(int expiredays) {
            this.expiredays = expiredays;
        }

        public String getExpiredate() {
            return expiredate;
        }

        public void setExpiredate(String expiredate) {
            this.expiredate = expiredate;
        }

        public int getOperatstate() {
            return operatstate;
        }

        public void setOperatstate(int operatstate) {
            this.operatstate = operatstate;
        }

        public int getCanstate() {
            return canstate;
        }

        public void setCanstate(int canstate) {
            this.canstate = canstate;
        }

        public String getVehname() {
            return vehname;
        }

        public void setVehname(String vehname) {
            this.vehname = vehname;
        }

        public String getVehbrand() {
            return vehbrand;
        }

        public void setVehbrand(String vehbrand) {
            this.vehbrand = vehbrand;
        }

        public String getVehseries() {
            return vehseries;
        }

        public void setVehseries(String vehseries) {
            this.vehseries = vehseries;
        }

        public String getVehtype() {
            return vehtype;
        }

        public void setVehtype(String vehtype) {
            this.vehtype = vehtype;
        }

        public String getVehlog() {
            return vehlog;
        }

        public void setVehlog(String vehlog) {
            this.vehlog = vehlog;
        }

        public String getVehbrandCode() {
            return vehbrandCode;
        }

        public void setVehbrandCode(String vehbrandCode) {
            this.vehbrandCode = vehbrandCode;
        }
    }
}
