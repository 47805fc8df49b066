package mg.mapgoo.com.chedaibao.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * Map helpers: positions from the server's strings, GPS positions moved onto the Baidu map, markers
 * and the map centre.
 */
public class CoordinateUtil {
    /**
     * Shared by every caller of isFastClick, so a click anywhere in the app counts against the
     * next one.
     */
    private static long lastClickTime;

    /**
     * The position as given, or null when either value is missing or not a number.
     */
    public static LatLng parseLatLng(String lat, String lon) {
        try {
            // parseDouble throws NullPointerException for null, hence both exceptions.
            return new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    /**
     * A GPS (WGS-84) position in the map's BD-09 coordinates, for drawing.
     */
    public static LatLng convert(LatLng gps) {
        // By way of GCJ-02; positions outside China get only the BD-09 offset.
        double[] latLon = CoordinateConverter.toBaidu(gps.latitude, gps.longitude);
        return new LatLng(latLon[0], latLon[1]);
    }

    /**
     * As convert(LatLng), from the server's strings; they must be numbers.
     */
    public static LatLng convert(String lat, String lon) {
        // Unlike parseLatLng, this throws on null or non-numeric text.
        return convert(new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)));
    }

    public static void moveMapTo(LatLng point, BaiduMap map) {
        map.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
    }

    public static Marker addMarker(LatLng point, BaiduMap map, int iconId) {
        return (Marker) map.addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(iconId)));
    }

    /**
     * Adds the marker and centres the map on it.
     */
    public static void drawPoint(LatLng point, BaiduMap map, int iconId) {
        addMarker(point, map, iconId);
        moveMapTo(point, map);
    }

    /**
     * The car icon turned clockwise by the heading in degrees, centred on the point.
     */
    public static Marker addCarMarker(Resources res, LatLng point, BaiduMap map, int iconId, String direction) {
        Matrix matrix = new Matrix();
        // The heading must be numeric text; null or anything else throws here.
        matrix.postRotate(Float.parseFloat(direction));
        Bitmap icon = BitmapFactory.decodeResource(res, iconId);
        // The new bitmap takes the rotated bounds, e.g. a 40x40 icon at 45 degrees becomes about
        // 57x57; anchor 0.5 keeps its centre on the point.
        Bitmap rotated = Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(), matrix, false);
        return (Marker) map.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromBitmap(rotated)).anchor(0.5f, 0.5f));
    }

    /**
     * Renders an unattached view at its natural size; the bitmap is the view's drawing cache.
     */
    public static Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED lets the view take the size its content asks for, since no parent sizes it.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Two decimals, e.g. 1234.5 becomes "1234.50".
     */
    public static String formatDecimal(double value) {
        // Uses the default locale's decimal sign.
        return String.format("%.2f", value);
    }

    /**
     * True when the last click let through came less than interval ms ago.
     */
    public static boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        // A refused click does not move lastClickTime, e.g. with 500 ms, taps at 0, 300 and 600
        // ms: 0 and 600 pass, 300 is refused.
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
