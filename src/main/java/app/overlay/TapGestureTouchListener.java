/*
 * Turns a single tap on a view into opening the camera through the service, feeding every touch to
 * a gesture detector.
 */
package app.overlay;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import in.talsara.alwaysonamoled.AlwaysOnservice;

public class TapGestureTouchListener implements View.OnTouchListener {
    public final AlwaysOnservice service;
    public GestureDetector detector;

    public TapGestureTouchListener(AlwaysOnservice service) {
        this.service = service;

        detector = new GestureDetector(service, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                AlwaysOnservice.openCamera(TapGestureTouchListener.this.service);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent event) {
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        detector.onTouchEvent(motionEvent);
        // Returning true consumes all events, so the view's own click handling never runs.
        return true;
    }
}
