package mg.mapgoo.com.chedaibao.utils;

public class CoordConverter {
    /**
     * A vehicle's stored GPS (WGS-84) position in Gaode's GCJ-02, as {latitude, longitude}.
     */
    public static double[] toGaode(double lat, double lon) {
        return CoordinateConverter.wgsToGcj(lat, lon);
    }
}
