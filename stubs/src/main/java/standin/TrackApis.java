// Stand-in server (not the app's real server): tracks, parking, travel records, rails (fences) and two-point addresses.
package standin;

public class TrackApis {

    public static void register(StandInServer s) {
    }
}
