/*
 * Turns gestures on an ad view into clicks reported through AdPresenter.performClick. A confirmed
 * single tap reports code 48 when the presenter's state is 0 or its click options allow tap
 * clicks. A fling becomes a direction code (1 right, 2 left, 8 down, 4 up) that must equal the
 * presenter's state, then passes allow-list flags read from the ad data and is reported with code
 * 16, optionally with the swipe's points and duration attached. Every other callback only
 * null-checks its event, and all boolean callbacks return false.
 */
package dramerex;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.core.AdViewBinder;
import app.core.ContextHolder;
import app.core.SysFs;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * A {@link GestureDetector.OnGestureListener} and {@link GestureDetector.OnDoubleTapListener} that
 * reports taps and custom click gestures as clicks on the ad.
 */
public final class GestureClickHandler
    implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
  /** The ad presenter that displays the ad. */
  public final AdPresenter adPresenter;

  /** The ad view that the gesture is attached to. */
  public final WeakReference<View> viewRef;

  /**
   * Creates a {@link GestureClickHandler} for the given ad presenter.
   *
   * @param adPresenter The ad presenter for which the {@link GestureClickHandler} handles the
   *     clicks.
   * @param viewRef The view that the gesture is attached to.
   */
  public GestureClickHandler(AdPresenter adPresenter, WeakReference<View> viewRef) {
    // The presenter is required because every click path reads its fields.
    if (adPresenter == null) {
      throw new NullPointerException();
    }
    this.adPresenter = adPresenter;
    this.viewRef = viewRef;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e) {
    // Each callback throws NullPointerException on a null event instead of ignoring it.
    if (e == null) {
      throw new NullPointerException();
    }
    // State 0 lets taps through whatever the options say; a nonzero state, which onFling treats as
    // the one allowed swipe direction, needs allowsTapClick.
    if (adPresenter.getState() == 0 || adPresenter.clickOptions.allowsTapClick()) {
      AdViewBinder adViewBinder = adPresenter.adView.get();
      // Without a bound ad view there is nothing to build click info from, so the tap is only
      // logged.
      if (adViewBinder == null) {
        Logger3.logError("Ad should be associated with an ad view before click happens.", null, 6);
      } else {
        // The cast throws ClassCastException if the bound binder is any other type.
        NativeAdViewBinder binder = (NativeAdViewBinder) adViewBinder;
        FrameLayout container = binder.getContainer();
        Map assetViews = binder.getAssetViews();
        ImageView.ScaleType scaleType = binder.getMediaScaleType();
        // A missing media scale type falls back to CENTER_INSIDE.
        ClickInfo clickInfo = SysFs.buildClickInfo(adPresenter.adSession,
            adPresenter.adConfiguration, adPresenter.clickReporter, container, assetViews,
            scaleType == null ? ImageView.ScaleType.CENTER_INSIDE : scaleType);
        // The tap path finds the clicked asset from the presenter's tracked view, while onFling
        // uses the view held in viewRef.
        String assetId = adPresenter.findClickedAssetId((View) adPresenter.trackedView.get(),
            binder.getAssetViews());
        ContextHolder clickSignals = adPresenter.clickReporter.createClickSignals(assetId,
            adPresenter.touchStartPoint, adPresenter.touchEndPoint);
        AdPresenter.performClick(adPresenter, binder.getContainer(), clickInfo, assetId,
            clickSignals, 48);
      }
    }
    return false;
  }

  @Override
  public boolean onDoubleTapEvent(MotionEvent e) {
    if (e == null) {
      throw new NullPointerException();
    }
    return false;
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    if (e == null) {
      throw new NullPointerException();
    }
    return false;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    if (e == null) {
      throw new NullPointerException();
    }
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e) {
    if (e == null) {
      throw new NullPointerException();
    }
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    // Only e2 is checked; e1 may be null here.
    if (e2 == null) {
      throw new NullPointerException();
    }
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e) {
    if (e == null) {
      throw new NullPointerException();
    }
  }

  @Override
  public boolean onDoubleTap(MotionEvent e) {
    if (e == null) {
      throw new NullPointerException();
    }
    return false;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    if (e2 == null) {
      throw new NullPointerException();
    }
    // Without the first event there is no start position, so no duration can be measured and no
    // click is made.
    if (e1 == null) {
      return false;
    }
    int direction;
    // The dominant axis picks the direction: velocityX -300 and velocityY 120 gives 300 > 120 with
    // negative X, so 2. Equal magnitudes fall to the Y branch, and zero on both axes returns
    // false.
    if (Math.abs(velocityX) > Math.abs(velocityY)) {
      if (velocityX > 0.0f) {
        direction = 1;
      } else {
        direction = 2;
      }
    } else if (velocityY > 0.0f) {
      direction = 8;
    } else if (velocityY < 0.0f) {
      direction = 4;
    } else {
      return false;
    }
    // State 0 never matches any of 1, 2, 4 or 8, so flings can only click when the state names a
    // direction.
    if (direction != adPresenter.getState()) {
      return false;
    }
    int durationMs;
    // Duration is distance over velocity times 1000: a 300 pixel move at 1500 px/s gives 300 /
    // 1500 * 1000 = 200 ms. The chosen axis's velocity is nonzero by the branch above, so the
    // division is defined.
    if (direction == 1 || direction == 2) {
      durationMs = (int) (1000f * ((e2.getX() - e1.getX()) / velocityX));
    } else if (direction == 4 || direction == 8) {
      durationMs = (int) (1000f * ((e2.getY() - e1.getY()) / velocityY));
    } else {
      durationMs = 0;
    }
    View view = viewRef.get();
    ClickReporter clickReporter = adPresenter.clickReporter;
    ContextHolder contextHolder = adPresenter.adData;
    boolean hasGestureOverride = adPresenter.clickOptions.getGestureOverride() != null;
    boolean sdkGestureAllowed = false;
    // Any exception while reading the flag leaves it false.
    if (contextHolder != null) {
      try {
        sdkGestureAllowed = contextHolder.get("allow_sdk_custom_click_gesture").asBoolean();
      } catch (Exception unused) {
      }
    }
    ContextHolder gestureSignal = null;
    // With the SDK flag on, the remaining checks are skipped; otherwise a gesture override blocks
    // the click outright, and without one both allow_custom_click_gesture and
    // enableCustomClickGesture must be set.
    if (!sdkGestureAllowed) {
      if (hasGestureOverride) {
        Logger3.warn(
            "Custom click reporting failed. Ad unit id is not in the allow list.", null);
        return false;
      }
      boolean customGestureAllowed = false;
      if (contextHolder != null) {
        try {
          customGestureAllowed = contextHolder.get("allow_custom_click_gesture").asBoolean();
        } catch (Exception unused) {
        }
      }
      if (!customGestureAllowed) {
        Logger3.warn(
            "Custom click reporting failed. Ad unit id is not in the allow list.", null);
        return false;
      }
      if (!adPresenter.customClickGestureEnabled.get()) {
        Logger3.warn(
            "Custom click reporting failed. enableCustomClickGesture is not set.", null);
        return false;
      }
    }
    AdViewBinder adViewBinder = adPresenter.adView.get();
    // Same requirement as the tap path: no bound ad view means the gesture is only logged.
    if (adViewBinder == null) {
      Logger3.logError(
          "Ad should be associated with an ad view before calling performClickForCustomGesture()",
          null, 6);
    } else {
      NativeAdViewBinder binder = (NativeAdViewBinder) adViewBinder;
      FrameLayout container = binder.getContainer();
      Map assetViews = binder.getAssetViews();
      ImageView.ScaleType scaleType = binder.getMediaScaleType();
      ClickInfo clickInfo = SysFs.buildClickInfo(adPresenter.adSession,
          adPresenter.adConfiguration, adPresenter.clickReporter, container, assetViews,
          scaleType == null ? ImageView.ScaleType.CENTER_INSIDE : scaleType);
      // The view comes from a weak reference and may be null once collected.
      String assetId = adPresenter.findClickedAssetId(view, binder.getAssetViews());
      ContextHolder clickSignals = clickReporter.createClickSignals(assetId,
          adPresenter.touchStartPoint, adPresenter.touchEndPoint);
      // contextHolder is non-null here, since this flag can only become true after reading from
      // it.
      if (sdkGestureAllowed) {
        // Attach the swipe's start point, end point and duration to the ad data.
        Point startPoint = adPresenter.touchStartPoint;
        Point endPoint = adPresenter.touchEndPoint;
        try {
          ContextHolder start = new ContextHolder();
          // A missing point leaves an empty object under its key.
          if (startPoint != null) {
            start.putNumber("x", startPoint.x);
            start.putNumber("y", startPoint.y);
          }
          ContextHolder end = new ContextHolder();
          if (endPoint != null) {
            end.putNumber("x", endPoint.x);
            end.putNumber("y", endPoint.y);
          }
          ContextHolder signal = new ContextHolder();
          signal.putObject("start_point", start);
          signal.putObject("end_point", end);
          signal.putNumber("duration_ms", durationMs);
          gestureSignal = signal;
        } catch (Exception ex) {
          Logger3.error("Error occurred while grabbing custom click gesture signals.", ex);
        }
        // If building the signal threw, gestureSignal is still null and that null is written under
        // this key.
        contextHolder.putObject("custom_click_gesture_signal", gestureSignal);
      }
      // 16 distinguishes gesture clicks from the 48 used for taps.
      AdPresenter.performClick(adPresenter, binder.getContainer(), clickInfo, assetId,
          clickSignals, 16);
    }
    return false;
  }
}
