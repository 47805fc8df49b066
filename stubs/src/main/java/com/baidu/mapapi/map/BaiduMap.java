// Stand-in for the Baidu map SDK's BaiduMap (the SDK can't be had here): keeps the overlays, status, settings and
// listeners of one MapView; nothing is drawn. Screen points map to LatLng by Web-Mercator at the current zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;
    private static final float TAP_SLOP = 40f;

    final List<Overlay> overlays = new ArrayList<>();
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f, 0f);
    int mapType = MAP_TYPE_NORMAL;
    boolean trafficEnabled;
    boolean myLocationEnabled;
    MyLocationConfiguration myLocationConfiguration;
    InfoWindow infoWindow;
    OnMapClickListener mapClickListener;
    OnMarkerClickListener markerClickListener;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    BaiduMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.build();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions o : options) {
            added.add(addOverlay(o));
        }
        return added;
    }

    /** Takes every overlay and the info window off the map. */
    public void clear() {
        for (Overlay o : overlays) {
            o.map = null;
        }
        overlays.clear();
        infoWindow = null;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus s = update.status;
        LatLng target = s.target != null ? s.target : status.target;
        float zoom = Float.isNaN(s.zoom) ? status.zoom : s.zoom;
        float overlook = Float.isNaN(s.overlook) ? status.overlook : s.overlook;
        if (update.bounds != null && view.getWidth() > 0 && view.getHeight() > 0) {
            double dx = (update.bounds.northeast.longitude - update.bounds.southwest.longitude) / 360;
            double dy = mercatorY(update.bounds.southwest.latitude) - mercatorY(update.bounds.northeast.latitude);
            zoom = (float) (Math.log(Math.min(view.getWidth() / (256 * dx), view.getHeight() / (256 * dy))) / Math.log(2));
        }
        status = new MapStatus(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)), overlook);
    }

    /** Applied at once: nothing is drawn, so there is nothing to animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** A tap on the view: the top marker within reach gets the marker listener, else the map listener gets the point. */
    void tap(float x, float y) {
        double scale = 256 * Math.pow(2, status.zoom);
        double cx = (status.target.longitude + 180) / 360 * scale;
        double cy = mercatorY(status.target.latitude) * scale;
        Marker hit = null;
        for (Overlay o : overlays) {
            if (o instanceof Marker) {
                Marker m = (Marker) o;
                double mx = (m.position.longitude + 180) / 360 * scale - cx + view.getWidth() / 2f;
                double my = mercatorY(m.position.latitude) * scale - cy + view.getHeight() / 2f;
                // A marker counts as hit within 40 pixels of its point, whatever its icon, anchor
                // or rotation, whereas the Baidu SDK hit-tests the drawn icon.
                if (Math.hypot(mx - x, my - y) <= TAP_SLOP && (hit == null || m.zIndex >= hit.zIndex)) {
                    hit = m;
                }
            }
        }
        if (hit != null) {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(hit);
            }
        } else if (mapClickListener != null) {
            double wx = (cx + x - view.getWidth() / 2f) / scale;
            double wy = (cy + y - view.getHeight() / 2f) / scale;
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
            mapClickListener.onMapClick(new LatLng(lat, wx * 360 - 180));
        }
    }

    /** Web-Mercator y of a latitude, 0 at the top of the world and 1 at the bottom. */
    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
