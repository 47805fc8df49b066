package mg.mapgoo.com.chedaibao.utils;

/**
 * Converts between the GPS (WGS-84), Gaode (GCJ-02) and Baidu (BD-09) coordinate systems with the
 * published formulas. Every method takes latitude then longitude and returns {latitude, longitude}.
 * Points outside China are not shifted between WGS-84 and GCJ-02.
 */
public class CoordinateConverter {
    /**
     * Semi-major axis and eccentricity squared of the Krasovsky ellipsoid that the GCJ-02 formulas
     * use.
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    /**
     * Scales degrees inside the small BD-09 sine and cosine corrections.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * GPS to Baidu, the inverse of fromBaidu.
     */
    public static double[] toBaidu(double lat, double lon) {
        double[] gcj = wgsToGcj(lat, lon);
        return gcjToBd(gcj[0], gcj[1]);
    }

    /**
     * Baidu to GPS, the inverse of toBaidu.
     */
    public static double[] fromBaidu(double lat, double lon) {
        double[] gcj = convertToGaode(lat, lon);
        // GCJ-02 to WGS-84 has no closed form: the shift at the GCJ point is taken off again.
        double[] shifted = wgsToGcj(gcj[0], gcj[1]);
        // Equals gcj minus the shift at gcj; the shift at the true GPS point differs slightly, so
        // the result is close, not exact.
        return new double[]{gcj[0] * 2 - shifted[0], gcj[1] * 2 - shifted[1]};
    }

    /**
     * Baidu to Gaode.
     */
    public static double[] convertToGaode(double lat, double lon) {
        // Removes the fixed Baidu offset first, then undoes the small radial and angular terms
        // gcjToBd added.
        double x = lon - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    static double[] wgsToGcj(double lat, double lon) {
        // A rough box around China; outside it points come back unshifted, so toBaidu and
        // fromBaidu apply only the BD-09 step there.
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lon};
        }
        // The offset depends on the distance from 35 N, 105 E; both transforms take x as the
        // longitude offset and y as the latitude offset.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // Turns the offsets from metres into degrees: latitude by the meridian radius of
        // curvature, longitude by the radius of the parallel.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lon + dLon};
    }

    private static double[] gcjToBd(double lat, double lon) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        // Adds the fixed Baidu offset last, the step convertToGaode takes off first.
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
