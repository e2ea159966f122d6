/*
 * Background loop that sleeps a second, then posts a UI-thread task that rewrites the date and
 * time text views of the edge screen. Interrupting the thread ends the loop, either at the loop
 * check or by breaking the sleep.
 */
package app.overlay;

import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.widget.TextView;

import in.talsara.alwaysonamoled.Edge;
import in.talsara.alwaysonamoled.R;

// Re-render the time and date every second
public class ClockTickThread extends Thread {
    public final Edge edge;
    public ClockTickThread(Edge edge) {
        super();
        this.edge = edge;
    }

    @Override
    public void run() {
        try {
            while (!isInterrupted()) {
                // Only the sleep runs on this thread; views are touched only inside the posted
                // runnable.
                Thread.sleep(1000);
                edge.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Full weekday name, abbreviated month and day of month.
                        final SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMM d");
                        String currentDate = sdf.format(Calendar.getInstance());
                        ((TextView) edge.findViewById( R.id.dTxt)).setText(currentDate);

                        // update time
                        String timeString = edge.formatTime();
                        ((TextView) edge.findViewById( R.id.hTxt)).setText(timeString);
                    }
                });
            }
        }
        catch (InterruptedException e) {
            // An interrupt during sleep lands here and ends run, so the thread stops after
            // logging.
            e.printStackTrace();
        }
    }
}
