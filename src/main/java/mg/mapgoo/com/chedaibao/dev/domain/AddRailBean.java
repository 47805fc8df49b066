package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * Reply to adding, editing, binding or unbinding an electronic fence. After an add, result holds
 * the new area's rules, which the bind request sends on.
 */
public class AddRailBean {
    private int error;
    private String reason;
    /**
     * Kept as raw text so the rules reach the bind request unchanged, without being parsed here.
     */
    private String result;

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
