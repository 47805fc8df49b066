package mg.mapgoo.com.chedaibao.dev.domain;

/** Address and place typed on one page of the fraud address editor. */
public class FraudEditBean {
    /**
     * There is one bean per editor page, and both fields stay null until that page's text is
     * stored.
     */
    private String address;
    private String place;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}
