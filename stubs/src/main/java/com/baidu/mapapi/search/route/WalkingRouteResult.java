// Stand-in for the Baidu map SDK's WalkingRouteResult (the SDK can't be had here): a result kind the app's listener takes but never asks for.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
