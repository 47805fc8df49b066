/*
 * Wraps the device-removal list reply: an int error code, reason text and one ResultBean per
 * device with its object name and IMEI.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

/** Devices installed on a vehicle, listed for removal. */
public class TeardownListBean {
    /**
     * A primitive int, so a missing error field reads as 0.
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

    public static class ResultBean {
        private String objectName;
        /**
         * Held as a string, so leading zeros and long digit runs survive unchanged.
         */
        private String imei;

        public String getObjectName() {
            return objectName;
        }

        public void setObjectName(String objectName) {
            this.objectName = objectName;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }
    }
}
