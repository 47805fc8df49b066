/*
 * Keeps the way points of a planned driving route and draws them as one polyline. setRouteLine
 * replaces the stored points but does not redraw them, so addToMap must be called afterwards.
 * zoomToSpan fits the map view to the same points.
 */
package mg.mapgoo.com.chedaibao.pub;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * A planned driving route drawn on the map as one line through the way points of its steps.
 */
public class RouteOverlay {
    private final BaiduMap baiduMap;
    private final List<LatLng> points = new ArrayList<>();
    private Overlay line;

    public RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setRouteLine(DrivingRouteLine routeLine) {
        // Clearing the list first means a new route never continues the previous one.
        points.clear();
        for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
    }

    public void addToMap() {
        // Only the most recent overlay is kept, so calling this twice leaves the first line on the
        // map with no reference to remove it.
        line = baiduMap.addOverlay(new PolylineOptions().width(10).color(0xff128adc).points(points));
    }

    public void removeFromMap() {
        // Requires an earlier addToMap call, since line is null until then.
        line.remove();
    }

    /**
     * Fits the whole route in the map view.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }
}
