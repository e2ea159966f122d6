/*
 * Eases clock animations with an exponentially decaying sine added to 1, so values swing around
 * the end value and settle.
 */
package app.overlay;

import android.animation.TimeInterpolator;

import in.talsara.alwaysonamoled.MiClockView;

public class ClockInterpolator implements TimeInterpolator {
  public ClockInterpolator( MiClockView view) {
  }
  
  public float getInterpolation(float input) {
    return (float)(1.0D + Math.pow(2.0D, -2.0F * input) * Math.sin((input - 0.14285725F) * 6.283185307179586D / 0.571429F));
  }
}
