/*
 * Draws three concentric rings from the current time on every frame: hour on the outside, minute
 * in the middle and second inside. Each ring is a grey full track overlaid with a coloured arc
 * from twelve o'clock, with the 24-hour time in the centre. startClockAnimation posts a
 * self-reposting tick that invalidates once a second. Detaching removes the tick and clears the
 * flag, so a later start posts it again.
 */
package in.talsara.alwaysonamoled;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * A circular clock: three rings whose arcs show the hour, the minute and the second, with the time
 * written in the middle.
 */
public class CircleClockView extends View {

    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF ring = new RectF();
    public boolean ticking;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            postDelayed(this, 1000);
        }
    };

    public CircleClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(40);
    }

    /**
     * Starts the redraw once a second; later calls leave the running one as it is.
     */
    public void startClockAnimation() {
        if (!ticking) {
            ticking = true;
            post(tick);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
        ticking = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is a tenth of the smaller half-size; radii of 0.9, 0.75 and 0.6 of that
        // half-size leave half a stroke between neighbouring rings.
        float stroke = Math.min(cx, cy) / 10;
        ringPaint.setStrokeWidth(stroke);
        // HOUR runs from 0 to 11, plus the minute fraction: at 3:30 the arc is 3.5 / 12 of 360 =
        // 105 degrees.
        drawRing(canvas, cx, cy, Math.min(cx, cy) - stroke, (hour + minute / 60f) / 12f, Color.parseColor("#FF4081"));
        drawRing(canvas, cx, cy, Math.min(cx, cy) - stroke * 2.5f, minute / 60f, Color.parseColor("#00BCD4"));
        drawRing(canvas, cx, cy, Math.min(cx, cy) - stroke * 4, second / 60f, Color.parseColor("#7FFF00"));
        // The text uses HOUR_OF_DAY, so it reads 24-hour time while the ring follows a 12-hour
        // dial; adding a third of the text size lowers the baseline so the digits sit near the
        // centre.
        canvas.drawText(String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), minute), cx,
                cy + textPaint.getTextSize() / 3, textPaint);
    }

    public void drawRing(Canvas canvas, float cx, float cy, float radius, float fraction, int color) {
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        ringPaint.setColor(Color.DKGRAY);
        canvas.drawArc(ring, 0, 360, false, ringPaint);
        ringPaint.setColor(color);
        // -90 degrees is twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(ring, -90, 360 * fraction, false, ringPaint);
    }
}
