/*
 * Turns an integer animator into an on/off switch for the battery view's indicator, redrawing on
 * every frame.
 */
package app.overlay;

import android.animation.ValueAnimator;

import in.talsara.alwaysonamoled.BatteryView;

public class BatteryViewVisibilityListener implements ValueAnimator.AnimatorUpdateListener {

    public final BatteryView batteryView;
    public BatteryViewVisibilityListener(BatteryView batteryView) {
        this.batteryView = batteryView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int visible = (Integer) animator.getAnimatedValue();
        // Only the value 1 shows the indicator; 0 and every other value hide it.
        batteryView.indicatorVisible = ( visible == 1 );
        batteryView.invalidate();
    }
}
