// Stand-in server (not the app's real server): one request path's answer, computed from the
// request and the store.
package standin;

public interface Api {
    /**
     * Returns the "result" of the reply envelope, or a {@link Raw} reply; throws {@link Fault}
     * for an error reply.
     */
    Object answer(Call call) throws Exception;
}
