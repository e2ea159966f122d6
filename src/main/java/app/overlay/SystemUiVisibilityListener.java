/*
 * Puts a view back into sticky immersive full screen whenever the system reports the full screen
 * flag cleared.
 */
package app.overlay;

import android.view.View;

import in.talsara.alwaysonamoled.AlwaysOnservice;

public class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final View view;

    public SystemUiVisibilityListener(AlwaysOnservice service, View view) {
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Go back to immersive full screen as soon as the system bars are shown again
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            // Hides the status and navigation bars; the layout flags keep content laid out as if
            // the bars were hidden, so it does not jump when they show. Sticky mode lets a swipe
            // reveal the bars briefly.
            view.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
