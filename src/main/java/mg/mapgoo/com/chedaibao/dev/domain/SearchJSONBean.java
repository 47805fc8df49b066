/*
 * Wraps the vehicle search reply: an int error code, reason text and the matches as a list of
 * SearchBean items.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

import java.util.List;

/** Reply to a vehicle search. */
public class SearchJSONBean {
    private int error;
    private String reason;
    /**
     * Null unless set, so a reply without matches may leave no list at all.
     */
    private List<SearchBean> result;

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

    public List<SearchBean> getResult() {
        return result;
    }

    public void setResult(List<SearchBean> result) {
        this.result = result;
    }
}
