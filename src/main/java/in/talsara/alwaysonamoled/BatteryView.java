/*
 * Draws a battery outline whose water rises from the bottom to waterTop over 800 ms each time the
 * view is attached, with a wave on its surface and a blinking low-power dot. onSizeChanged derives
 * the body's vertical extent, which bodyTop, bodyBottom and onDraw share. The animators only
 * change fields and invalidate; onDraw rebuilds the whole picture from those fields on every
 * frame. The level and blink animators report through BatteryLevelListener and
 * BatteryViewVisibilityListener.
 */
package in.talsara.alwaysonamoled;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.overlay.BatteryLevelListener;
import app.overlay.BatteryViewVisibilityListener;

/**
 * The charging screen's battery: an outline filled with water up to waterTop, a wave on the water
 * while charging, a blinking indicator at low power, and the level as text. PowerView.updateBattery
 * sets its state; the view only draws it and runs the animators.
 */
public class BatteryView extends View {

    public int chargeState;
    /**
     * Below zero means no reading yet; onSizeChanged then puts waterTop at the body's bottom, so
     * the battery shows empty.
     */
    public int power = -1;
    public int maxPower = 100;
    public float lowPowerRatio = 0.2f;
    public boolean lowPower;
    public boolean isFull;

    public int viewHeight;
    public int bodyHalfHeight;
    public int borderWidth = 6;
    public float waterTop;

    public String powerText = "";
    public int powerColor = Color.WHITE;
    public final Paint powerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public int chargingColor = Color.parseColor("#4CAF50");
    public int fullColor = Color.parseColor("#00BCD4");
    public int normalColor = Color.parseColor("#9E9E9E");
    public int lowColor = Color.parseColor("#F44336");
    public int currentColor = normalColor;

    public float waveOffset;
    public float waveStartX;
    public int waveCount = 2;
    public float waveWidth = 100;
    public boolean waveStarted;
    public boolean bubbleStarted;

    /** The fill-in of the water when the screen opens, from 0 to 1. */
    public float batteryLevel;
    public boolean indicatorVisible;

    public ValueAnimator waveAnimator;
    public ValueAnimator bubbleAnimator;
    public ValueAnimator waveEndAnimator;
    public ValueAnimator bubbleEndAnimator;
    public ValueAnimator lowPowerAnimator;
    public ValueAnimator levelAnimator;

    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path wavePath = new Path();

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(borderWidth);
        powerPaint.setColor(powerColor);
        powerPaint.setTextAlign(Paint.Align.CENTER);
        powerPaint.setTextSize(48);
        // -(2 * 100 + 100) = -300: as waveOffset runs from 0 to 100 the path starts between -300
        // and -200, always left of the clip, so the start of the wave never shows.
        waveStartX = -(waveCount * waveWidth + waveWidth);

        waveAnimator = ValueAnimator.ofFloat(0, waveWidth);
        waveAnimator.setDuration(1000);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // One wave length further is the same wave, so the end value rests at offset 0.
                waveOffset = (Float) animator.getAnimatedValue() % waveWidth;
                invalidate();
            }
        });

        lowPowerAnimator = ValueAnimator.ofInt(0, 1);
        lowPowerAnimator.setDuration(1000);
        lowPowerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // On for the first half of each second, off for the second, so that end() leaves it off.
        lowPowerAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input < 0.5f ? 1f : 0f;
            }
        });
        lowPowerAnimator.addUpdateListener(new BatteryViewVisibilityListener(this));

        levelAnimator = ValueAnimator.ofFloat(0f, 1f);
        levelAnimator.setDuration(800);
        levelAnimator.addUpdateListener(new BatteryLevelListener(this));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarted on every attach, so the water fills from empty each time the view is shown.
        levelAnimator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelled so that the endless wave and blink animators stop redrawing the view once it
        // leaves the window.
        levelAnimator.cancel();
        waveAnimator.cancel();
        lowPowerAnimator.cancel();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With h = 400 and no padding, bodyHalfHeight is 400 * 3 / 8 - 6 = 144, bodyTop is 200 -
        // 150 = 50 and bodyBottom is 200 + 144 = 344.
        viewHeight = h;
        // The body is centred, with room above it for the cap.
        bodyHalfHeight = (h - getPaddingTop() - getPaddingBottom()) * 3 / 8 - borderWidth;
        // Only before a reading; once power is set, a resize leaves waterTop as it is.
        if (power < 0) {
            waterTop = bodyBottom();
        }
    }

    public float bodyTop() {
        return viewHeight / 2 - getPaddingTop() - (bodyHalfHeight + borderWidth);
    }

    public float bodyBottom() {
        return viewHeight / 2 + bodyHalfHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + borderWidth;
        float right = getWidth() - getPaddingRight() - borderWidth;
        float top = bodyTop();
        float bottom = bodyBottom();
        // The cap spans the middle third of the body's width and stands three border widths tall
        // above it.
        float capWidth = (right - left) / 3;
        canvas.drawRect(left + capWidth, top - borderWidth * 3, right - capWidth, top, borderPaint);
        // The outline reaches one border width below bottom, so its stroke lies under the water's
        // lower edge rather than across it.
        canvas.drawRect(left, top, right, bottom + borderWidth, borderPaint);

        // The water rises to waterTop as batteryLevel goes from 0 to 1.
        float water = bottom - (bottom - waterTop) * batteryLevel;
        // Example: bottom 344, waterTop 144 and batteryLevel 0.5 give water = 344 - 200 * 0.5 =
        // 244.
        waterPaint.setColor(currentColor);
        wavePath.reset();
        // The surface is flat when full or when the water is still at the bottom; otherwise crests
        // are borderWidth * 2 = 12 px.
        float amplitude = isFull || water >= bottom ? 0 : borderWidth * 2;
        float x = waveStartX + waveOffset;
        wavePath.moveTo(x, water);
        // Each step adds half a wave length, alternating crest and trough through the control
        // point at its quarter, until the path passes the right edge; rQuadTo is relative, so x
        // mirrors the path's position.
        for (int i = 0; x < right; i++) {
            wavePath.rQuadTo(waveWidth / 4, (i % 2 == 0 ? -amplitude : amplitude), waveWidth / 2, 0);
            x += waveWidth / 2;
        }
        // Going down to the bottom and back to waveStartX closes the water body under the wave.
        wavePath.lineTo(x, bottom);
        wavePath.lineTo(waveStartX, bottom);
        wavePath.close();
        canvas.save();
        // Insetting by half the border keeps the water inside the stroke of the outline's sides.
        canvas.clipRect(left + borderWidth / 2f, top, right - borderWidth / 2f, bottom);
        canvas.drawPath(wavePath, waterPaint);
        canvas.restore();

        // Drawn after the water with the same paint; the water's colour is set again at the start
        // of every draw.
        if (indicatorVisible) {
            waterPaint.setColor(lowColor);
            canvas.drawCircle(getWidth() / 2f, bottom - borderWidth * 4, borderWidth * 2, waterPaint);
        }
        // Centred horizontally by the paint's alignment; y is the text baseline at mid-height.
        canvas.drawText(powerText, getWidth() / 2f, viewHeight / 2f, powerPaint);
    }
}
