// Stand-in server (not the app's real server): the multi-car watch screens' car search and tracks.
package standin;

public class TargetApis {

    public static void register(StandInServer s) {
    }
}
