/*
 * Integer helpers over numeric strings.
 */
package mg.mapgoo.com.chedaibao.utils;

public class DateUtils {
    /**
     * Months "1" to "12" index days[month - 1]. February is always 28, and any other value throws.
     */
    public static int getDaysInMonth(String monthStr) {
        int month = Integer.parseInt(monthStr);
        int[] days = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        return days[month - 1];
    }

    public static int subtract(String num1, String num2) {
        return Integer.parseInt(num1) - Integer.parseInt(num2);
    }
}
