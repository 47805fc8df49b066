// Stand-in server (not the app's real server): a car's position, its settings, related devices, two-point lookups and reverse geocoding.
package standin;

public class LocationApis {

    public static void register(StandInServer s) {
    }
}
