/*
 * Holds only the list of important alarms, with no error or reason fields. Each entry gives the
 * vehicle number, the event description and an address.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

/** Important alarms on the home page. */
public class ImportAlarmBean {
    /**
     * This stays null when it is not set, so check it before iterating over the alarms.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String vehiclenum;
        private String eventdesc;
        private String addr;

        public String getVehiclenum() {
            return vehiclenum;
        }

        public void setVehiclenum(String vehiclenum) {
            this.vehiclenum = vehiclenum;
        }

        public String getEventdesc() {
            return eventdesc;
        }

        public void setEventdesc(String eventdesc) {
            this.eventdesc = eventdesc;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }
    }
}
