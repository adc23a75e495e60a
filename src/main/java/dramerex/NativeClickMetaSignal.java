/*
 * Signal with id 38 that builds click metadata from the current native ad view state and emits it
 * under the name nativeClickMetaReady. If no listener exists, the listener is destroyed or the ad
 * has no presenter, an empty ContextHolder is emitted instead, so collect emits on every path.
 */
package dramerex;

import core.AdSignal;
import app.core.ContextHolder;
import core.ContinuationHandle;
import core.NativeAdEventListener;
import core.SuspendState;
import core.UnitResult;

import com.google.android.libraries.ads.mobile.sdk.internal.nativead.InternalNativeAd;

import java.util.Map;

public final class NativeClickMetaSignal implements AdSignal {
  public final AdPresenter clickMetaProvider;

  public NativeClickMetaSignal(AdPresenter clickMetaProvider) {
    if (clickMetaProvider == null) {
      throw new NullPointerException("clickMetaProvider");
    }
    this.clickMetaProvider = clickMetaProvider;
  }

  @Override
  public Object collect(
      AdRequestScope adRequestInfoMutableSet, Map map, ContinuationHandle continuation) {
    ContextHolder clickMetaSignal;
    NativeAdEventListener eventListener =
        (NativeAdEventListener) clickMetaProvider.eventListenerProvider.get();
    if (eventListener == null) {
      clickMetaSignal = new ContextHolder();
    } else {
      // The listener is cast to NativeAdViewBinder, so a listener of another type throws
      // ClassCastException.
      NativeAdViewBinder nativeAdTrackingEventListener = (NativeAdViewBinder) eventListener;
      // Locking the binder keeps destroyed, nativeAd and the asset fields consistent for the whole
      // read, as long as code that changes them locks the same object.
      synchronized (nativeAdTrackingEventListener) {
        if (nativeAdTrackingEventListener.destroyed.get()) {
          clickMetaSignal = new ContextHolder();
        } else {
          InternalNativeAd presentedNativeAd = nativeAdTrackingEventListener.nativeAd;
          // This local shadows the field: it is the presenter of the shown ad, not the one given
          // to the constructor.
          AdPresenter clickMetaProvider =
              presentedNativeAd != null ? presentedNativeAd.e : null;
          if (clickMetaProvider == null) {
            clickMetaSignal = new ContextHolder();
          } else {
            // A null scaleType falls back to Constants.IMAGE_SCALE_TYPE.
            clickMetaSignal =
                clickMetaProvider.buildClickMeta(
                    nativeAdTrackingEventListener.assetViewContainer,
                    nativeAdTrackingEventListener.scaleType == null
                        ? Constants.IMAGE_SCALE_TYPE
                        : nativeAdTrackingEventListener.scaleType,
                    nativeAdTrackingEventListener.assetViews);
          }
        }
      }
    }
    Object result =
        adRequestInfoMutableSet.emitSignal(clickMetaSignal, "nativeClickMetaReady", continuation);
    // If emitting suspends, the suspension marker is passed up so the caller suspends too;
    // otherwise completion is reported as the unit result.
    if (result == SuspendState.COROUTINE_SUSPENDED) {
      return result;
    }
    return UnitResult.INSTANCE;
  }

  @Override
  public int getSignalId() {
    return 38;
  }
}
