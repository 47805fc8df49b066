// Stand-in server (not the app's real server): a reply sent as it is, without the envelope.
package standin;

public class Raw {
    public final String contentType;
    public final byte[] body;

    public Raw(String contentType, byte[] body) {
        this.contentType = contentType;
        this.body = body;
    }

    public static Raw json(Object value) {
        return new Raw("application/json; charset=utf-8",
                Store.GSON.toJson(value).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
