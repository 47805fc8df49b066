// Stand-in server (not the app's real server): an error reply, {"error":code,"reason":reason}.
package standin;

public class Fault extends RuntimeException {
    public final int code;

    public Fault(int code, String reason) {
        super(reason);
        this.code = code;
    }
}
