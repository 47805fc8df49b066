/*
 * Holds the holder-search reply: an error code and a reason, plus a list of matching holders. Each
 * holder carries an int id, a name and a bgName.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

/** Holders found by a holder search on the device-allocation screen. */
public class DeviceAlloBean {
    private int error;
    private String reason;
    /**
     * This stays null when it is not set, so check it before iterating over the search results.
     */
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

    public static class ResultBean {
        /**
         * holdID is an int here, while UserManager.getHoldId returns a String, so comparing the
         * two needs a conversion.
         */
        private int holdID;
        private String name;
        private String bgName;

        public int getHoldID() {
            return holdID;
        }

        public void setHoldID(int holdID) {
            this.holdID = holdID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBgName() {
            return bgName;
        }

        public void setBgName(String bgName) {
            this.bgName = bgName;
        }
    }
}
