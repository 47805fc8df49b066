/*
 * Holds the device-login query reply: an error code and a reason, plus a nested result that
 * carries one int flag.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * Reply to the device-login state query: result.isDeviceLogin is 1 when logging in by device number
 * is on.
 */
public class DeviceLoginBean {
    private int error;
    private String reason;
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * This is an int rather than a boolean. Only 1 is described as on, so test for == 1
         * instead of treating any nonzero value as on.
         */
        private int isDeviceLogin;

        public int getIsDeviceLogin() {
            return isDeviceLogin;
        }

        public void setIsDeviceLogin(int isDeviceLogin) {
            this.isDeviceLogin = isDeviceLogin;
        }
    }
}
