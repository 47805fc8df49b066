package mg.mapgoo.com.chedaibao.dev.domain;

/** Tags the user watches on the home page, joined by commas in result. */
public class SpecialAttentionBean {
    /**
     * Split on commas to get the tags; a single tag has no comma.
     */
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
