/*
 * Phrases the current local time in words from three tables: minutes mod 5 picks a prefix, the
 * five-minute block picks a minute phrase and the 24-hour value picks the hour word.
 */
package app.overlay;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.Calendar;

@TargetApi(Build.VERSION_CODES.O)
public class TimeWordsFormatter {

    /**
     * Indexed by minutes mod 5; index 4 is empty, so four minutes into a block gets no prefix.
     */
    public String prefixes[] = {
            "Bang On",
            "Just Gone",
            "About",
            "Nearly",
            ""
    };

    public String minuteWords[] = {
            "",
            "Five Past",
            "Ten Past",
            "A Quarter Past",
            "Twenty Past",
            "Twenty-Five Past",
            "Half",
            "Twenty-Five To",
            "Twenty To",
            "A Quarter To",
            "Ten To",
            "Five To",
            ""
    };

    /**
     * Twenty-five entries so index 24, reached when 23:35 and later round up, is valid.
     */
    public String hourWords[] = {
            "Midnight",
            "One",
            "Two",
            "Three",
            "Four",
            "Five",
            "Six",
            "Seven",
            "Eight",
            "Nine",
            "Ten",
            "Eleven",
            "Noon", //start of pm
            "One",
            "Two",
            "Three",
            "Four",
            "Five",
            "Six",
            "Seven",
            "Eight",
            "Nine",
            "Ten",
            "Eleven",
            "Midnight"

    };

    public String currentTimeInWords(){
        Calendar cal = Calendar.getInstance();
        // Prints the calendar's full state to standard output on every call.
        System.out.println(cal.toString());

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        // For example, 34 gives 6, "Half".
        int fiveMinuteIndex = min / 5;
        int prefixIndex = min % 5;

        int displayHour = hour;
        String hourWord;

        // From 35 minutes on, the phrase counts toward the next hour. At 23:35 displayHour becomes 24,
        // the second Midnight. For example, 14:47 gives "About A Quarter To Three".
        if(fiveMinuteIndex > 6) displayHour = hour+1; //use the next hour
        hourWord = hourWords[displayHour];

        // Empty parts leave doubled spaces; 12:00 gives "Bang On  Noon".
        return prefixes[prefixIndex] + " " + minuteWords[fiveMinuteIndex] + " " + hourWord;
    }
}
