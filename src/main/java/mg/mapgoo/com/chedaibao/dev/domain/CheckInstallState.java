/*
 * Holds an install-check reply: an error code, a reason text and a list of strings in result.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

/** Install-check reply with a nonzero error: result lists the problems found. */
public class CheckInstallState {
    private int error;
    private String reason;
    /**
     * This stays null until it is set, so callers should allow for both null and an empty list.
     */
    private List<String> result;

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

    public List<String> getResult() {
        return result;
    }

    public void setResult(List<String> result) {
        this.result = result;
    }
}
