/*
 * Holds the save-vehicle reply: reason text and a result with the vehicle id as an int, a
 * wired-or-wireless flag, and two device counts kept as strings.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * Reply to saving a vehicle: the new vehicle id and how many wired and wireless devices it already
 * has.
 */
public class SaveCarBean {
    private String reason;
    /**
     * Null unless set; this class has no error field, only reason.
     */
    private ResultBean result;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Primitive int, so a reply without an id leaves 0.
         */
        private int vehicleID;
        private int isWireless;//0 有线，1 无线
        /**
         * The counts are strings, so comparing or adding them needs parsing first.
         */
        private String wired0;//已绑定的无线设备数
        private String wired1;//已绑定的有线设备数

        public int getVehicleID() {
            return vehicleID;
        }

        public void setVehicleID(int vehicleID) {
            this.vehicleID = vehicleID;
        }

        public int getIsWireless() {
            return isWireless;
        }

        public void setIsWireless(int isWireless) {
            this.isWireless = isWireless;
        }

        public String getWired0() {
            return wired0;
        }

        public void setWired0(String wired0) {
            this.wired0 = wired0;
        }

        public String getWired1() {
            return wired1;
        }

        public void setWired1(String wired1) {
            this.wired1 = wired1;
        }
    }
}
