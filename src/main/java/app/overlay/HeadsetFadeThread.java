/*
 * Runs off the UI thread: waits 1.5 s, starts a 500 ms fade of the headset image, waits for the
 * fade to end, then finishes the headset screen.
 */
package app.overlay;

import in.talsara.alwaysonamoled.Headset;
import in.talsara.alwaysonamoled.R;

public class HeadsetFadeThread extends Thread {

    public final Headset headset;

    public HeadsetFadeThread(Headset headset) {
        super();
        this.headset = headset;
    }

    public void run() {
        try {
            sleep(1500);

            headset.findViewById(R.id.headsetImage).animate().alpha(0.0f).setDuration(500);

            sleep(500);

            headset.finish();

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
