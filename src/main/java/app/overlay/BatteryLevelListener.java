/*
 * Copies each animation frame's float value into the battery view's level and requests a redraw,
 * so the drawn level follows the animator.
 */
package app.overlay;

import android.animation.ValueAnimator;

import in.talsara.alwaysonamoled.BatteryView;

public class BatteryLevelListener implements ValueAnimator.AnimatorUpdateListener {

    public final BatteryView batteryView;
    public BatteryLevelListener(BatteryView batteryView) {
        this.batteryView = batteryView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        batteryView.batteryLevel = (Float) animator.getAnimatedValue();
        batteryView.invalidate();
    }
}
