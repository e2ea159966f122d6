package app.overlay;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.Calendar;

@TargetApi(Build.VERSION_CODES.O)
public class TimeWordsFormatter {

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
        System.out.println(cal.toString());

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        // min/5 is already integer division, so round changes nothing. For example, 34 gives 6,
        // "Half".
        int mDiv5 = Math.round(min/5);
        // The remainder picks the prefix: 0 Bang On, 1 Just Gone, 2 About, 3 Nearly, 4 empty.
        int mMod5 = min % 5;

        int usehour;
        String hourWord;

        usehour = hour;
        // From 35 minutes on, the phrase counts toward the next hour. At 23:35 usehour becomes 24,
        // the second Midnight. For example, 14:47 gives "About A Quarter To Three".
        if(mDiv5 > 6) usehour = hour+1; //use the next hour
        hourWord = hourWords[usehour];

        // Parts are joined by single spaces even when one is empty, e.g. 15:00 gives "Bang On
        // Three".
        String str = prefixes[mMod5] + " " + minuteWords[mDiv5] + " " + hourWord;

        return str;
    }
}
