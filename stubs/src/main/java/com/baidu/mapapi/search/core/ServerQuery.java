// Part of the Baidu SDK stand-in, not an SDK class: asks the stand-in server (base URL from the system property
// standin.url, default http://127.0.0.1:8765/) on OkHttp's background threads and hands the envelope's result to
// the reply on the main looper: NO_ERROR with the result, RESULT_NOT_FOUND for an error reply, NETWORK_ERROR when
// no reply came.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class ServerQuery {
    public interface Reply {
        void done(SearchResult.ERRORNO error, JsonElement result);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .dispatcher(new Dispatcher(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-map-query");
                t.setDaemon(true);
                return t;
            }))).build();

    private ServerQuery() {
    }

    public static void ask(String path, Map<String, String> params, final Reply reply) {
        HttpUrl.Builder url = HttpUrl.get(System.getProperty("standin.url", "http://127.0.0.1:8765/")).newBuilder()
                .addPathSegments(path);
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        CLIENT.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(reply, SearchResult.ERRORNO.NETWORK_ERROR, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
                boolean ok = envelope.has("error") && envelope.get("error").getAsInt() == 0;
                post(reply, ok ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND,
                        ok ? envelope.get("result") : null);
            }
        });
    }

    /** The named string of a result object, or null. */
    public static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static void post(final Reply reply, final SearchResult.ERRORNO error, final JsonElement result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                reply.done(error, result);
            }
        });
    }
}
