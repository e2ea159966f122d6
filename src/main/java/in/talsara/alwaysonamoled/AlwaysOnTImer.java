/*
 * Narrows AlwaysService to a daily window: the inherited screen-off receiver asks showsNow, which
 * reads "startTime" and "stopTime" afresh on each screen-off and compares minutes of the day.
 * Equal times, including the two defaults of "00:00", give an empty window, so the screen never
 * opens.
 */
package in.talsara.alwaysonamoled;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * The always-on service limited to the daily window from "startTime" to "stopTime" ("HH:mm"), which
 * may pass midnight.
 */
public class AlwaysOnTImer extends AlwaysService {

    @Override
    public boolean showsNow() {
        SharedPreferences prefs = getSharedPreferences("talsaraPrefName", Context.MODE_PRIVATE);
        int start = minuteOfDay(prefs.getString("startTime", "00:00"));
        int stop = minuteOfDay(prefs.getString("stopTime", "00:00"));
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (start <= stop) {
            return minute >= start && minute < stop;
        }
        // The window passes midnight.
        return minute >= start || minute < stop;
    }

    public static int minuteOfDay(String time) {
        String[] parts = time.split(":");
        // For example "22:30" gives 22 * 60 + 30 = 1350; a value without ':' or with a part that
        // is not a number throws.
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
