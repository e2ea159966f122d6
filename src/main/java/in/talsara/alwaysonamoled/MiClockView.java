/*
 * Draws an analog clock that a touch tilts in 3D. A tick posted on attach and removed on detach
 * redraws it once a second. Touches set four fields, two camera rotations and two canvas shifts,
 * from the finger's offset from the centre, and release animates them back to zero. onDraw reads
 * only those fields and the current time, so the ticking, the tilt and the spring-back all meet
 * there.
 */
package in.talsara.alwaysonamoled;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.overlay.ClockAnimatorListener;
import app.overlay.ClockInterpolator;

import java.util.Calendar;

/**
 * An analog clock redrawn each second. A touch tilts the dial toward the finger; on release it
 * springs back flat.
 */
public class MiClockView extends View {

    /** The largest tilt, in degrees, and the largest shift, in pixels. */
    public static final float MAX_ROTATE = 10f;
    public static final float MAX_TRANSLATE = 10f;

    public float cameraRotateX;
    public float cameraRotateY;
    public float canvasTranslateX;
    public float canvasTranslateY;

    public final Camera camera = new Camera();
    public final Matrix cameraMatrix = new Matrix();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ValueAnimator shakeAnimator;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            postDelayed(this, 1000);
        }
    };

    public MiClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(tick);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels a spring-back still running, which would otherwise keep overwriting the
                // fields this touch sets.
                if (shakeAnimator != null && shakeAnimator.isRunning()) {
                    shakeAnimator.cancel();
                }
                tilt(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                tilt(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                springBack();
                return true;
        }
        // Other actions fall through; returning true above keeps the later events of the gesture
        // coming to this view.
        return super.onTouchEvent(event);
    }

    public void tilt(MotionEvent event) {
        // The floor of 1 keeps the division defined while the size is still 0; the offsets are
        // then clamped to -1..1.
        float radius = Math.max(1, Math.min(getWidth(), getHeight()) / 2f);
        float dx = Math.max(-1, Math.min(1, (event.getX() - getWidth() / 2f) / radius));
        float dy = Math.max(-1, Math.min(1, (event.getY() - getHeight() / 2f) / radius));
        // Example: a 200x200 view touched at (10, 10) gives radius 100 and dx = dy = -0.9, so
        // rotateX = 9, rotateY = -9 and both shifts are -9 px.
        cameraRotateX = -dy * MAX_ROTATE;
        cameraRotateY = dx * MAX_ROTATE;
        canvasTranslateX = dx * MAX_TRANSLATE;
        canvasTranslateY = dy * MAX_TRANSLATE;
        invalidate();
    }

    public void springBack() {
        // Each value runs from what the field holds now to 0, so a release springs back from the
        // current tilt; a new ACTION_DOWN cancels it.
        shakeAnimator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("cameraRotateX", cameraRotateX, 0),
                PropertyValuesHolder.ofFloat("cameraRotateY", cameraRotateY, 0),
                PropertyValuesHolder.ofFloat("canvasTranslateX", canvasTranslateX, 0),
                PropertyValuesHolder.ofFloat("canvasTranslateY", canvasTranslateY, 0));
        shakeAnimator.setDuration(1000);
        // ClockInterpolator and ClockAnimatorListener are given this view; the second listener
        // only redraws each frame.
        shakeAnimator.setInterpolator(new ClockInterpolator(this));
        shakeAnimator.addUpdateListener(new ClockAnimatorListener(this));
        shakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                invalidate();
            }
        });
        shakeAnimator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // MAX_TRANSLATE is taken off the radius so the dial stays inside the view when shifted by
        // up to 10 px.
        float radius = Math.min(cx, cy) - MAX_TRANSLATE;

        // The save and restore around the rotations keep them from piling up on the camera across
        // frames; only cameraMatrix keeps the result.
        camera.save();
        camera.rotateX(cameraRotateX);
        camera.rotateY(cameraRotateY);
        camera.getMatrix(cameraMatrix);
        camera.restore();
        // The camera rotates about the origin; moving the centre there first and back afterwards
        // makes the dial pivot on its own centre.
        cameraMatrix.preTranslate(-cx, -cy);
        cameraMatrix.postTranslate(cx, cy);
        canvas.save();
        canvas.concat(cameraMatrix);
        canvas.translate(canvasTranslateX, canvasTranslateY);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 40);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        // Twelve marks 30 degrees apart, each from 0.9 of the radius out to the rim.
        for (int i = 0; i < 12; i++) {
            double angle = Math.toRadians(i * 30);
            canvas.drawLine(cx + (float) Math.sin(angle) * radius * 0.9f, cy - (float) Math.cos(angle) * radius * 0.9f,
                    cx + (float) Math.sin(angle) * radius, cy - (float) Math.cos(angle) * radius, paint);
        }

        Calendar now = Calendar.getInstance();
        float second = now.get(Calendar.SECOND);
        float minute = now.get(Calendar.MINUTE) + second / 60;
        // Fractions carry down: at 3:30:00 minute is 30 and hour is 3.5, so the hour hand points
        // at 105 degrees and the minute hand at 180.
        float hour = now.get(Calendar.HOUR) + minute / 60;
        drawHand(canvas, cx, cy, hour * 30, radius * 0.5f, radius / 15, Color.WHITE);
        drawHand(canvas, cx, cy, minute * 6, radius * 0.75f, radius / 25, Color.WHITE);
        drawHand(canvas, cx, cy, second * 6, radius * 0.85f, radius / 60, Color.parseColor("#FF4081"));
        canvas.restore();
    }

    public void drawHand(Canvas canvas, float cx, float cy, float degrees, float length, float width, int color) {
        double angle = Math.toRadians(degrees);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        // Degrees run clockwise from twelve: sin gives x, and minus cos gives y because screen y
        // grows downward.
        canvas.drawLine(cx, cy, cx + (float) Math.sin(angle) * length, cy - (float) Math.cos(angle) * length, paint);
    }
}
