/* Stand-in for the B4A runtime's DateTime keyword: ticks are epoch milliseconds of the wall clock. */
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTime {
    private static String dateFormat = "MM/dd/yyyy";
    private static String timeFormat = "HH:mm:ss";

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static void setDateFormat(String format) {
        dateFormat = format;
    }

    public static String Date(long ticks) {
        return new SimpleDateFormat(dateFormat, java.util.Locale.US).format(new Date(ticks));
    }

    public static String Time(long ticks) {
        return new SimpleDateFormat(timeFormat, java.util.Locale.US).format(new Date(ticks));
    }
}
