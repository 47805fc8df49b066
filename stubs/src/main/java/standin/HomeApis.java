// Stand-in server (not the app's real server): home dashboard, message box, important alarms, special attention, statistics, the account tree and switch, the user's details.
package standin;

public class HomeApis {

    public static void register(StandInServer s) {
    }
}
