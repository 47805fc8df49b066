/*
 * Base class for drawing a group of Baidu map overlays. Subclasses supply options through
 * buildOptions. draw removes the previous overlays, adds each option to the map and keeps the
 * returned handles; clear removes them, and zoomToFit frames the markers among them.
 * overlayOptions and overlays are filled together by draw and emptied together by clear. A null
 * map turns draw, clear and zoomToFit into no-ops.
 */
package mg.mapgoo.com.chedaibao.dev.targets;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类提供一个能够显示和管理多个 Overlay 的基类<br>
 * 用该类管理 Overlay：<br>
 * 1. 构造 OverlayManager 子类的实例<br>
 * 2. 调用 {@link #draw() }<br>
 * 调用 {@link #clear() } 从地图中删除 Overlay
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

    /**
     * 地图对象
     */
    protected BaiduMap mBaiduMap = null;
    /**
     * 保存Overlay列表
     */
    protected List<OverlayOptions> overlayOptions = null;
    /**
     * Holds the handles returned by addOverlay, in option order, so that clear can remove them and
     * zoomToFit can read marker positions.
     */
    protected List<Overlay> overlays = null;

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
        // Both fields are still null when the constructor runs, so each instance always gets fresh
        // lists.
        if (overlayOptions == null) {
            overlayOptions = new ArrayList<OverlayOptions>();
        }
        if (overlays == null) {
            overlays = new ArrayList<Overlay>();
        }
    }

    /**
     * 覆写此方法以设置 Overlay数据，比如自定义图标，自定义内容等<br>
     * 此方法在 draw 中被调用<br>
     */
    public abstract List<OverlayOptions> buildOptions();

    public List<Overlay> getOverlays() {
        return overlays;
    }

    /**
     * 将所有Overlay 添加到地图上
     */
    public final void draw() {
        if (mBaiduMap == null) {
            return;
        }
        // Clearing first means calling draw again replaces the overlays rather than stacking
        // duplicates on the map.
        clear();
        // If buildOptions returns null, the previous overlays are removed and nothing new is
        // drawn.
        if (buildOptions() != null) {
            overlayOptions.addAll(buildOptions());
        }
        for (OverlayOptions option : overlayOptions) {
            overlays.add(mBaiduMap.addOverlay(option));
        }
    }

    /**
     * 将所有Overlay 从 地图上删除
     */
    public final void clear() {
        if (mBaiduMap == null) {
            return;
        }
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlayOptions.clear();
        overlays.clear();
    }


    public void zoomToFit() {
        // An empty overlay list returns early and leaves the map view unchanged.
        if (mBaiduMap == null || overlays.size() == 0) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Only Marker positions bound the view; other overlay types such as polylines are not
        // included.
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
            }
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder
                .build()));
    }


}
