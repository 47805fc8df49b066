/*
 * Collects string parameters for a paged monitoring request, keeping the page number P as decimal
 * text. resetP sets it back to the first page and pluseP advances it, so resetP or setP must run
 * before the first pluseP. Every field starts null except state, which defaults to "0".
 */
package mg.mapgoo.com.chedaibao.dev.domain;

public class MonitorRequestBean {

    private String userId;
    private String P;
    private String PageSize;
    private String Key;
    private String Order;
    private String Sort;
    private String holdID;
    private String type;
    private String isobd;
    private String pos;
    private String objs;
    private String groupID;
    /**
     * Every new instance starts with state "0" unless setState overrides it.
     */
    private String state = "0";
    private String isWireless;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getIsWireless() {
        return isWireless;
    }

    public void setIsWireless(String isWireless) {
        this.isWireless = isWireless;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getP() {
        return P;
    }

    public void setP(String P) {
        this.P = P;
    }

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String PageSize) {
        this.PageSize = PageSize;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getOrder() {
        return Order;
    }

    public void setOrder(String Order) {
        this.Order = Order;
    }

    public String getSort() {
        return Sort;
    }

    public void setSort(String Sort) {
        this.Sort = Sort;
    }

    public String getHoldID() {
        return holdID;
    }

    /**
     * The parameter is capitalized, but the value goes into the lowercase holdID field that
     * getHoldID reads.
     */
    public void setHoldID(String HoldID) {
        this.holdID = HoldID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsobd() {
        return isobd;
    }

    public void setIsobd(String isobd) {
        this.isobd = isobd;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getObjs() {
        return objs;
    }

    public void setObjs(String objs) {
        this.objs = objs;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * This sets P to the text "1" whatever its previous value was.
     */
    public void resetP() {
        setP(String.valueOf(1));
    }

    /**
     * P is parsed as a decimal int and written back one higher, so "3" becomes "4". If P is null
     * or not a number, Integer.parseInt throws NumberFormatException, which is why resetP or setP
     * has to come first. At Integer.MAX_VALUE the increment wraps to a negative number.
     */
    public void pluseP() {
        int p = Integer.parseInt(getP());
        p++;
        setP(String.valueOf(p));
    }

}
