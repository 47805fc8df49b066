/*
 * Holds only the error code and reason of the password-change reply; it has no result body.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/** Reply to a password change. */
public class ModifyPswResponseBean {
    private int error;
    private String reason;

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
}
