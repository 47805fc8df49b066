package mg.mapgoo.com.chedaibao.dev.domain;

/** Reply to adding a double-mortgage point; result is the server's message text. */
public class AddDoublePointResponseBean {
    /**
     * error and reason travel with every reply; result is plain text, not a nested object.
     */
    private int error;
    private String reason;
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
