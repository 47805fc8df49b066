// Stand-in for the Baidu map SDK's DrivingRouteResult (the SDK can't be had here): the driving routes found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
    List<DrivingRouteLine> routeLines;

    /** The routes, or null when the search failed. */
    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
