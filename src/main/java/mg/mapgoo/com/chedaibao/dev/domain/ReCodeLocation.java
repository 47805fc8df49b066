package mg.mapgoo.com.chedaibao.dev.domain;

/** Coordinates geocoded from an address typed in the fraud address editor. */
public class ReCodeLocation {
    /**
     * Both default to 0, so a location never set points at 0,0.
     */
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
