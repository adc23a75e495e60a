package app.core;

import android.view.animation.Interpolator;

// Interpolator that eases the transition by starting fast and decelerating towards the end (out quint curve).
public final class EaseOutQuintInterpolator implements Interpolator {

  public final int type;

  public EaseOutQuintInterpolator(int type) {
    this.type = type;
  }

  @Override
  public final float getInterpolation(float t) {
    switch (type) {
      default:
        // Shifts t from 0..1 to -1..0 so t^5 + 1 runs from 0 to 1; for example, 0.5 gives 0.96875.
        t--;
        return t * t * t * t * t + 1.0F;
    }
  }
}
