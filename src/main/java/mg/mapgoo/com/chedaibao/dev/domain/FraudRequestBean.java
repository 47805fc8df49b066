/*
 * Holds search criteria and paging state for a list query: five String filters plus a page number
 * p and a page size psize.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

public class FraudRequestBean {
    private String holdId;
    private String searchKey;
    private String homeKey;
    private String workKey;
    private String riskLevel;
    /**
     * A new bean reads p as 1 and psize as 20, and resetCurrenPage returns p to this same starting
     * value.
     */
    private int p=1;
    private int psize=20;

    public String getHoldId() {
        return holdId;
    }

    public void setHoldId(String holdId) {
        this.holdId = holdId;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getHomeKey() {
        return homeKey;
    }

    public void setHomeKey(String homeKey) {
        this.homeKey = homeKey;
    }

    public String getWorkKey() {
        return workKey;
    }

    public void setWorkKey(String workKey) {
        this.workKey = workKey;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public int getPsize() {
        return psize;
    }

    public void setPsize(int psize) {
        this.psize = psize;
    }

    public void resetCurrenPage(){
        p=1;
    }
    /**
     * Advances p by one with no upper bound. For example, after resetCurrenPage and two calls p is
     * 3, and psize is left unchanged.
     */
    public void currentPagePluse(){
        p++;
    }
}
