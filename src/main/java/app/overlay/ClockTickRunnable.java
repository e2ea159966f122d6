/*
 * Refreshes the clock, then reposts itself on the view's handler to repeat each second.
 */
package app.overlay;

import in.talsara.alwaysonamoled.TextClock;

public class ClockTickRunnable implements Runnable {

    public final TextClock clock;

    public ClockTickRunnable(TextClock clock) {
        this.clock = clock;
    }

    public void run() {
        clock.updateTime();
        // run again in 1 s
        if (clock.getHandler() != null) {
            clock.getHandler().postDelayed(this, 1000);
        }
    }
}
