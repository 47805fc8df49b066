// Stand-in server (not the app's real server): device installation, checks, repair, teardown, scanning and uploads.
package standin;

public class InstallApis {

    public static void register(StandInServer s) {
    }
}
