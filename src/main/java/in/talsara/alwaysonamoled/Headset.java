/*
 * Shows a full-screen, immersive screen that wakes the device, stays on and appears over the
 * keyguard, and starts a HeadsetFadeThread on itself once that setup is done. It takes every key
 * press for itself, and each time it is paused it asks ActivityManager to bring its own task back
 * to the front.
 */
package in.talsara.alwaysonamoled;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.overlay.HeadsetFadeThread;

public class Headset extends AppCompatActivity {

    /**
     * Passed as the flags argument of moveTaskToFront, so no extra move options are asked for.
     */
    public final static int NO_MOVE_FLAGS = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks every key down as handled, so no key reaches Activity's default
        // handling.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headset);

        // Together these wake the screen, hold it on, and let the window show above the lock
        // screen even when the device was off.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                |WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                |WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                |WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        View headsetLayout = findViewById(R.id.headsetLayout);
        // With IMMERSIVE_STICKY the hidden bars reappear only briefly after a swipe and then hide
        // again.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                |View.SYSTEM_UI_FLAG_LOW_PROFILE
                |View.SYSTEM_UI_FLAG_FULLSCREEN
                |View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        headsetLayout.setSystemUiVisibility(uiOptions);

        // The thread is started last, after the layout, window flags and bar flags are in place.
        new HeadsetFadeThread(this).start();

    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityManager am = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Runs on every pause, so leaving the screen brings its task straight back to the front.
        am.moveTaskToFront(getTaskId(),NO_MOVE_FLAGS);
    }
}
