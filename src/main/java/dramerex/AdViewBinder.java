/*
 * Links a native ad view binder into the rest of the ad. bindAdView hands the same binder to the
 * state holder's layout holder and to the session's binder holder, making each write while holding
 * that holder's lock. Then, only if the binder exposes an asset container, it records that
 * container on the tracker and attaches it.
 */
package dramerex;

import android.widget.FrameLayout;

import app.core.AdContainerTracker;

public final class AdViewBinder {
    public final AdSession adSession;
    public final AdStateHolder adStateHolder;
    public final AdContainerTracker adContainer;

    /**
     * Each getClass call throws NullPointerException on a null argument, so none of the three
     * fields can be null.
     */
    public AdViewBinder(AdContainerTracker adContainer, AdStateHolder adStateHolder, AdSession adSession) {
        adContainer.getClass();
        adStateHolder.getClass();
        adSession.getClass();
        this.adContainer = adContainer;
        this.adStateHolder = adStateHolder;
        this.adSession = adSession;
    }

    public final void bindAdView(NativeAdViewBinder nativeAdViewBinder) {
        AdStateHolder stateHolder = this.adStateHolder;
        DispatchHolder dispatchHolder = stateHolder.layoutHolder;
        synchronized (dispatchHolder) {
            dispatchHolder.payload = nativeAdViewBinder;
        }
        AdSession session = this.adSession;
        DispatchHolder dispatchHolder2 = session.binderHolder;
        synchronized (dispatchHolder2) {
            dispatchHolder2.payload = nativeAdViewBinder;
        }

        FrameLayout container = nativeAdViewBinder.getAssetViewContainer();
        // A binder without an asset container leaves the tracker's container fields as they were.
        if (container != null) {
            ViewabilityTracker tracker = this.adContainer;
            tracker.getClass();
            tracker.containerView = container;
            tracker.containerAttached = true;
            tracker.attachContainer(container);
        }
    }
}
