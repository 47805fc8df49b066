// Stand-in server (not the app's real server): one request as the answers read it: its path,
// its query, form or JSON values, its token and its uploaded files.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Call {
    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, List<String>> headers;
    public final JsonObject json;
    public final Store store;

    Call(String method, String path, String query, Map<String, List<String>> headers, String contentType,
         InputStream in, Store store) throws IOException {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.store = store;
        byte[] body = readAll(in);
        parseForm(query);
        JsonObject parsed = null;
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("multipart/")) {
            parseMultipart(body, type);
        } else if (type.contains("json") || (body.length > 0 && body[0] == '{')) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                parsed = e.getAsJsonObject();
                for (Map.Entry<String, JsonElement> en : parsed.entrySet()) {
                    if (en.getValue().isJsonPrimitive()) {
                        params.put(en.getKey(), en.getValue().getAsString());
                    }
                }
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
        json = parsed == null ? new JsonObject() : parsed;
    }

    /** The value named, or null. */
    public String param(String name) {
        return params.get(name);
    }

    /** The value named, or the fallback when it is absent or empty. */
    public String param(String name, String fallback) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public double doubleParam(String name, double fallback) {
        try {
            return Double.parseDouble(param(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The value named, refused with a fault when it is missing. */
    public String required(String name) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new Fault(1, "缺少参数" + name);
        }
        return v;
    }

    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    /** The token the request carries, in its "authtoken" header or value. */
    public String token() {
        String t = header("authtoken");
        return t != null ? t : param("authtoken");
    }

    /** The signed-in user the token names; refused when there is none. */
    public JsonObject user() {
        JsonObject u = store.userByToken(token());
        if (u == null) {
            throw new Fault(401, "登录已失效，请重新登录");
        }
        return u;
    }

    private void parseForm(String text) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) {
                continue;
            }
            String head = part.substring(0, sep);
            String content = part.substring(sep + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                files.put(m.group(1), bytes);
            } else {
                params.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
