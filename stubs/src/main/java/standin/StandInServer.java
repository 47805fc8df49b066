// Stand-in server (not the app's real server): answers the app's requests on this machine's
// loopback from the data it holds (Store) and the request's values. Replies are
// {"error":0,"reason":"","result":...} unless an answer returns a Raw reply.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {
    /** The port the start command uses; tests take any free port. */
    public static final int DEFAULT_PORT = 8765;

    private final Map<String, Api> routes = new HashMap<>();
    private final Store store = new Store();
    private HttpServer server;

    public StandInServer() {
        AccountApis.register(this);
        MapApis.register(this);
        HomeApis.register(this);
        MonitorApis.register(this);
        LocationApis.register(this);
        TrackApis.register(this);
        TargetApis.register(this);
        AlarmApis.register(this);
        LoanApis.register(this);
        InstallApis.register(this);
        SettingsApis.register(this);
    }

    /** Answers requests whose path, without a leading slash and in any case, is the one given. */
    public void route(String path, Api api) {
        routes.put(key(path), api);
    }

    public Store store() {
        return store;
    }

    /** Starts on loopback; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static String key(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.toLowerCase(Locale.ROOT);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Call call = new Call(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody(), store);
            Api api = find(call.path);
            if (api == null) {
                status = 404;
                reply = envelope(404, "no such request: " + call.path, null);
            } else {
                Object result;
                synchronized (store) {
                    result = api.answer(call);
                }
                if (result instanceof Raw) {
                    type = ((Raw) result).contentType;
                    reply = ((Raw) result).body;
                } else {
                    reply = envelope(0, "", result);
                }
            }
        } catch (Fault f) {
            reply = envelope(f.code, f.getMessage(), null);
        } catch (Exception e) {
            status = 500;
            reply = envelope(500, String.valueOf(e), null);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The longest route that the path ends with, so a base URL's own path prefix is ignored. */
    private Api find(String path) {
        String p = key(path);
        while (true) {
            Api api = routes.get(p);
            if (api != null || p.isEmpty()) {
                return api;
            }
            int slash = p.indexOf('/');
            p = slash < 0 ? "" : p.substring(slash + 1);
        }
    }

    private static byte[] envelope(int error, String reason, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("reason", reason);
        o.add("result", Store.GSON.toJsonTree(result));
        return Store.GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    /** Runs the server until the process ends: java standin.StandInServer [port]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        System.out.println("stand-in server on 127.0.0.1:" + new StandInServer().start(port));
    }
}
