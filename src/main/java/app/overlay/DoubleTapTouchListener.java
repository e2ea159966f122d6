/*
 * Feeds every touch on a view to a gesture detector; a double tap sends an "exit" broadcast from
 * the service.
 */
package app.overlay;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import in.talsara.alwaysonamoled.AlwaysOnservice;

public class DoubleTapTouchListener implements View.OnTouchListener {
    public final AlwaysOnservice service;
    public GestureDetector detector;

    public DoubleTapTouchListener(AlwaysOnservice service) {
        this.service = service;

        detector = new GestureDetector(service, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                Intent i = new Intent("exit");
                // The intent carries only the action, so it reaches whichever receivers registered
                // a filter for "exit".
                DoubleTapTouchListener.this.service.sendBroadcast(i);
                return super.onDoubleTap(event);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        detector.onTouchEvent(motionEvent);
        // Returning true claims every event, so the view's own touch handling never runs.
        return true;
    }
}
