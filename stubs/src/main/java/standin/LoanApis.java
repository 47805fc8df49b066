// Stand-in server (not the app's real server): anti-fraud, visits, renewals, fees and weekly installs.
package standin;

public class LoanApis {

    public static void register(StandInServer s) {
    }
}
