// Stand-in server (not the app's real server): alarm summaries, lists, out-of-province and long-stay alarms.
package standin;

public class AlarmApis {

    public static void register(StandInServer s) {
    }
}
