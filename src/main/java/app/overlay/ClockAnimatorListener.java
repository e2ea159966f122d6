/*
 * Copies four named values from a multi-property animator into the clock view's camera rotation
 * and canvas translation fields on each frame.
 */
package app.overlay;

import android.animation.ValueAnimator;

import in.talsara.alwaysonamoled.MiClockView;

public class ClockAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
  public final MiClockView miClockView;

  public ClockAnimatorListener( MiClockView miClockView) {
    this.miClockView = miClockView;
  }
  
  /**
   * Each name must match a property on the animator; for an unknown name getAnimatedValue returns
   * null and the Float unboxing throws.
   */
  public void onAnimationUpdate(ValueAnimator animator) {
    miClockView.cameraRotateX = (Float)animator.getAnimatedValue("cameraRotateX");
    miClockView.cameraRotateY = (Float)animator.getAnimatedValue("cameraRotateY");
    miClockView.canvasTranslateX = (Float)animator.getAnimatedValue("canvasTranslateX");
    miClockView.canvasTranslateY = (Float)animator.getAnimatedValue("canvasTranslateY");
  }
}
