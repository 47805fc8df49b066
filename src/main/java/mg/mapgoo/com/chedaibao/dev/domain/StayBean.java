/*
 * Holds a page of long-stay alarms as InfoBean items with vehicle number, address and receive time
 * kept as strings, plus an int total.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

/** One page of long-stay alarms; total counts the alarms on all pages. */
public class StayBean {
    /**
     * A primitive int, so an absent total reads as 0.
     */
    private int total;
    private List<InfoBean> info;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {
        private String vehiclenum;
        private String addr;
        /**
         * The receive time stays the reply's string; nothing here parses or orders it.
         */
        private String rcvtime;

        public String getVehiclenum() {
            return vehiclenum;
        }

        public void setVehiclenum(String vehiclenum) {
            this.vehiclenum = vehiclenum;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getRcvtime() {
            return rcvtime;
        }

        public void setRcvtime(String rcvtime) {
            this.rcvtime = rcvtime;
        }
    }
}
