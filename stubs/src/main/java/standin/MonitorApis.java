// Stand-in server (not the app's real server): car lists, favourites, recent cars, group filters and device allocation.
package standin;

public class MonitorApis {

    public static void register(StandInServer s) {
    }
}
