package mg.mapgoo.com.chedaibao.dev.domain;

/** Reply to a feedback submission; only error is read. */
public class FeedBackResponseBean {
    /**
     * An unset error reads as 0, the same as a reply that carries error 0.
     */
    private int error;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }
}
