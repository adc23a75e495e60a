/*
 * Handles a bridge request that sets the ad's background and window blur. It reads the
 * transparentBackground and blurRadius parameters, paints the controller's ad view either
 * transparent or opaque black, and stores both values on the controller. On API 31 and above, when
 * the gads:enable_blur_transparent_background setting is on (default true), it also applies the
 * radius to the activity window. A missing or unparseable radius takes a second path that runs the
 * same steps with radius 0. Every path returns Unit.INSTANCE.
 */
package dramerex;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import core.BridgeHandler;
import app.core.Continuation;
import app.core.NumberParser;
import app.core.Unit;

import java.util.Map;

public final class BlurBackgroundHandler implements BridgeHandler {
  public final BaseAdController controller;

  public BlurBackgroundHandler(BaseAdController controller) {
    // getClass() serves as a null check, so a null controller fails in the constructor rather than
    // on first use.
    controller.getClass();
    this.controller = controller;
  }

  @Override
  public final Object handle(AdRequestScope scope, Map params, Continuation continuation) {
    // Only the exact string "1" turns transparency on; an absent key or any other value leaves the
    // background opaque.
    boolean transparent = "1".equals(params.get("transparentBackground"));
    String radiusText = (String) params.get("blurRadius");
    int blurRadius;
    if (radiusText != null) {
      Integer parsedRadius = NumberParser.parseOrNull(radiusText);
      if (parsedRadius != null) {
        blurRadius = parsedRadius.intValue();
        BaseAdController target = this.controller;
        View adView = target.adView;
        if (adView != null) {
          int color;
          if (transparent) {
            color = 0;
          } else {
            // -16777216 is the ARGB int 0xFF000000, which is opaque black; the 0 above is fully
            // transparent.
            color = -16777216;
          }

          adView.setBackgroundColor(color);
        }

        // The controller's fields are updated even when no blur is applied afterwards, for example
        // below API 31 or with the setting off.
        this.controller.transparentBackground = transparent;
        this.controller.blurRadius = blurRadius;
        if (Build.VERSION.SDK_INT >= 31) {
          BaseAdController blurTarget = this.controller;
          boolean enabled = ((Boolean) blurTarget.settings.lookup("gads:enable_blur_transparent_background", true, AdExperimentFlags.flagSource)).booleanValue();
          if (enabled) {
            Activity activity = blurTarget.activity;
            if (activity != null) {
              Window window = activity.getWindow();
              if (window != null) {
                window.setBackgroundBlurRadius(blurRadius);
                return Unit.INSTANCE;
              }
            }

            return Unit.INSTANCE;
          }
        }

        return Unit.INSTANCE;
      }
    }

    // This path is reached when blurRadius is absent or not a number, such as "abc". The radius is
    // then 0, so on API 31+ the window blur is set to zero.
    blurRadius = 0;
    BaseAdController target = this.controller;
    View adView = target.adView;
    if (adView != null) {
      int color;
      if (transparent) {
        color = 0;
      } else {
        color = -16777216;
      }

      adView.setBackgroundColor(color);
    }

    this.controller.transparentBackground = transparent;
    this.controller.blurRadius = blurRadius;
    if (Build.VERSION.SDK_INT >= 31) {
      BaseAdController blurTarget = this.controller;
      boolean enabled = ((Boolean) blurTarget.settings.lookup("gads:enable_blur_transparent_background", true, AdExperimentFlags.flagSource)).booleanValue();
      if (enabled) {
        Activity activity = blurTarget.activity;
        if (activity != null) {
          Window window = activity.getWindow();
          if (window != null) {
            window.setBackgroundBlurRadius(blurRadius);
            return Unit.INSTANCE;
          }
        }

        return Unit.INSTANCE;
      }
    }

    return Unit.INSTANCE;
  }

  @Override
  public final int getPriority() {
    return 15;
  }
}
