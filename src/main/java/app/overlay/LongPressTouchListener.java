/*
 * A long press on a view gives a short vibration and sends an "exit" broadcast from the service,
 * detected by a gesture detector fed every touch.
 */
package app.overlay;

import android.content.Intent;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import in.talsara.alwaysonamoled.AlwaysOnservice;

public class LongPressTouchListener implements View.OnTouchListener {
    public final AlwaysOnservice service;
    public final Vibrator vibrator;
    public GestureDetector detector;

    public LongPressTouchListener(final AlwaysOnservice service, final Vibrator vibrator) {
        this.service = service;
        this.vibrator = vibrator;
        detector = new GestureDetector(service, new GestureDetector.SimpleOnGestureListener() {
            // Single taps and downs are reported as handled but do nothing.
            @Override public boolean onSingleTapUp(MotionEvent event) {
                return true; }

            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {
                // Vibrates for 30 ms as feedback before the broadcast; the vibrator comes from the
                // caller.
                vibrator.vibrate(30);
                Intent i = new Intent("exit");
                LongPressTouchListener.this.service.sendBroadcast(i);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        detector.onTouchEvent(motionEvent);
        // Returning true consumes every event, so the view's own click handling never runs.
        return true;
    }
}
