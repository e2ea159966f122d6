package app.overlay;

import android.annotation.TargetApi;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.os.Build;
import android.widget.TextView;

import in.talsara.alwaysonamoled.MainActivity;
import in.talsara.alwaysonamoled.R;

import java.util.Date;
import java.util.Locale;

// Re-render the time and date every second
public class DateTimeUpdateThread extends Thread {

    public final MainActivity activity;

    public DateTimeUpdateThread(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                // Sleeping first means both fields stay as laid out for up to one second.
                Thread.sleep(1000);
                // TextView updates must run on the UI thread, so each tick is posted to the
                // activity.
                activity.runOnUiThread(new Runnable() {
                    @TargetApi(Build.VERSION_CODES.N)
                    @Override
                    public void run() {

                        TextView dateView = activity.findViewById(R.id.date);
                        TextView timeView = activity.findViewById(R.id.time);

                        // 24-hour time with seconds, e.g. 14:05:09.
                        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                        String currentTime = sdf.format(Calendar.getInstance());

                        // The pattern alternates fixed fields with localized strings: dd, date,
                        // MM, month, yy, month, E, day. The strings go in unquoted, so any letters
                        // in them are read as pattern letters. yy is the two-digit calendar
                        // year.
                        String format=(new StringBuilder())
                                .append("dd")
                                .append(activity.getString(R.string.date))
                                .append("MM")
                                .append(activity.getString(R.string.month))
                                .append("yy")
                                .append(activity.getString(R.string.month))
                                .append("E")
                                .append(activity.getString(R.string.day))
                                .toString();

                        // Construct a SimpleDateFormat using the format string
                        java.text.SimpleDateFormat sdfDate = new java.text.SimpleDateFormat(format, Locale.getDefault());

                        // Both views are looked up again on every tick.
                        timeView.setText("Time: " + currentTime);
                        dateView.setText("Date: " + sdfDate.format(new Date()));
                    }
                });
            }
        }
        catch (InterruptedException e) {
            // An interrupt during sleep ends the update loop.
            e.printStackTrace();
        }
    }
}
