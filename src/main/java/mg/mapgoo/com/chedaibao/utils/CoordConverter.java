package mg.mapgoo.com.chedaibao.utils;

public class CoordConverter {
    /**
     * A vehicle's stored position (the map's BD-09, as the server gives it) in Gaode's GCJ-02, as
     * {latitude, longitude}.
     */
    public static double[] toGaode(double lat, double lon) {
        // Only the BD-09 to GCJ-02 step; no GPS conversion is involved.
        return CoordinateConverter.convertToGaode(lat, lon);
    }
}
