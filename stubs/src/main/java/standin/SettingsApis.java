// Stand-in server (not the app's real server): password, feedback, update check and the other settings.
package standin;

public class SettingsApis {

    public static void register(StandInServer s) {
    }
}
