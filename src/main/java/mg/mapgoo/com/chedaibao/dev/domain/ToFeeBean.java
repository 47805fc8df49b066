/*
 * Holds a page of vehicles due for renewal: each InfoBean gives an int object id, the vehicle and
 * holder names and the time left, next to an int total.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

/** One page of vehicles due for renewal; total counts the vehicles on all pages. */
public class ToFeeBean {
    /**
     * Primitive int, so an absent total reads as 0.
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
        /**
         * An int here, while some other replies carry object ids as strings.
         */
        private int objectid;
        private String objectname;
        private String holdname;
        /**
         * Kept as the reply's string; any countdown or unit comes with the text, not from code
         * here.
         */
        private String timeleft;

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

        public String getHoldname() {
            return holdname;
        }

        public void setHoldname(String holdname) {
            this.holdname = holdname;
        }

        public String getTimeleft() {
            return timeleft;
        }

        public void setTimeleft(String timeleft) {
            this.timeleft = timeleft;
        }
    }
}
