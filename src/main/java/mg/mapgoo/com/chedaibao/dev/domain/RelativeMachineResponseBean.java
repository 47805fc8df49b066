package mg.mapgoo.com.chedaibao.dev.domain;

/** Devices related to a vehicle; result is their object ids joined by commas. */
public class RelativeMachineResponseBean {
    private int error;
    /**
     * Split on commas to get the ids; a single id has no comma.
     */
    private String result;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
