// Stand-in for the Baidu map SDK's SuggestionSearch (the SDK can't be had here): asks the stand-in server's
// map/suggestion and hands the places to the listener on the main looper.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.ServerQuery;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * requestSuggestion returns nothing here, while the SDK's returns a boolean telling whether the
 * request was sent, so in this stub every outcome reaches the caller only through the listener.
 */
public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", option.keyword);
        params.put("city", option.city);
        ServerQuery.ask("map/suggestion", params, new ServerQuery.Reply() {
            @Override
            public void done(SearchResult.ERRORNO error, JsonElement result) {
                SuggestionResult r = new SuggestionResult();
                r.error = error;
                if (error == SearchResult.ERRORNO.NO_ERROR) {
                    r.suggestions = new ArrayList<>();
                    for (JsonElement e : result.getAsJsonArray()) {
                        JsonObject o = e.getAsJsonObject();
                        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                        info.key = ServerQuery.text(o, "key");
                        info.city = ServerQuery.text(o, "city");
                        info.district = ServerQuery.text(o, "district");
                        info.pt = new LatLng(o.get("lat").getAsDouble(), o.get("lng").getAsDouble());
                        r.suggestions.add(info);
                    }
                }
                if (listener != null) {
                    listener.onGetSuggestionResult(r);
                }
            }
        });
    }

    /** Results that arrive afterwards go to no one. */
    public void destroy() {
        listener = null;
    }
}
