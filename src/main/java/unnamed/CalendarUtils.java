package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/** Today in UTC, as the date picker compares years. */
public final class CalendarUtils {
    private CalendarUtils() {
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    }
}
