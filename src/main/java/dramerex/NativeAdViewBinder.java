/*
 * Connects a native ad's container and asset views to the ad's click and touch handling. Views are
 * kept per asset id as weak references and get this binder as their click and touch listener;
 * bindNativeAd then hands the container, the asset map and the binder to the ad's presenter, and
 * later clicks and touches are routed to that presenter. Once the destroyed flag is set, the
 * accessors return null or an empty map and new registrations are ignored. Every method but the
 * constructor locks the binder, so listener callbacks and bind or unbind calls do not interleave.
 */
package dramerex;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.core.DebugSettings;
import core.EmptyMapSingleton;
import core.MapUtils;
import core.NativeAdViewDelegate;
import core.SuspendTask;

import com.google.android.libraries.ads.mobile.sdk.common.BaseAdAssetViewContainer;
import com.google.android.libraries.ads.mobile.sdk.internal.nativead.InternalNativeAd;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class NativeAdViewBinder implements NativeAdViewDelegate {
    public final BaseAdAssetViewContainer assetViewContainer;
    /**
     * Maps asset id to a WeakReference of its view, keeping insertion order.
     */
    public final LinkedHashMap assetViews;
    public View clickableView;
    public final AtomicBoolean destroyed;
    /**
     * While non-null, onClick ignores clicks; onTouch may feed events to it instead.
     */
    public GestureDetector gestureDetector;
    public InternalNativeAd nativeAd;
    public final FrameLayout overlayLayout;
    /**
     * May stay null; onClick then falls back to NativeAdRenderer.DEFAULT_SCALE_TYPE.
     */
    public android.widget.ImageView.ScaleType scaleType;

    public NativeAdViewBinder(BaseAdAssetViewContainer assetViewContainer, FrameLayout overlayLayout) {
        this.assetViewContainer = assetViewContainer;
        this.overlayLayout = overlayLayout;
        assetViewContainer.setOnClickListener(this);
        assetViewContainer.setOnTouchListener(this);
        this.destroyed = new AtomicBoolean(false);
        this.assetViews = new LinkedHashMap();
    }

    public final synchronized void setAssetView(View view, String assetId) {
        if (this.destroyed.get()) {
            return;
        }
        if (view != null) {
            // Weak references let a detached view be collected; getAssetView then returns null for
            // that id.
            this.assetViews.put(assetId, new WeakReference(view));
        } else {
            // A null view only removes the entry; listeners set earlier on the old view stay in
            // place.
            this.assetViews.remove(assetId);
        }
        // Asset 3011 is stored without click and touch handling.
        if ("3011".equals(assetId)) {
            return;
        }
        if (view != null) {
            view.setOnTouchListener(this);
            view.setClickable(true);
            view.setOnClickListener(this);
        }
    }

    public final synchronized View getAssetView(String assetId) {
        if (this.destroyed.get()) {
            return null;
        }
        Reference reference = (WeakReference) this.assetViews.get(assetId);
        // Null when the id is unknown or its view has been collected.
        return reference != null ? (View) reference.get() : null;
    }

    public final synchronized Map getAssetViews() {
        // Values in the returned map are WeakReferences, not views.
        return this.destroyed.get() ? EmptyMapSingleton.INSTANCE : MapUtils.toMap(this.assetViews);
    }

    public final synchronized FrameLayout getContainer() {
        return this.destroyed.get() ? null : this.assetViewContainer;
    }

    public final synchronized FrameLayout getOverlayLayout() {
        return this.destroyed.get() ? null : this.overlayLayout;
    }

    public final ImageView.ScaleType getScaleType() {
        synchronized (this) {
            if (!this.destroyed.get()) {
                return this.scaleType;
            }
            return null;
        }
    }
    public final synchronized void bindNativeAd(InternalNativeAd nativeAd) {
        if (this.destroyed.get()) {
            return;
        }
        // The ad is stored first so that onClick and onTouch can reach its presenter; bind on the
        // ad's q then receives this binder.
        this.nativeAd = nativeAd;
        nativeAd.q.bind(this);
        NativeAdRenderer renderer = nativeAd.l;
        // Throws NullPointerException here if the ad has no renderer, before any task is launched
        // or the presenter is called.
        renderer.getClass();
        // Runs a SuspendTask for the renderer and this binder in the renderer's coroutine scope.
        DebugSettings.launch(renderer.coroutineScope, null, null, new SuspendTask(renderer, this, null, 7), 3);
        // Registers a weak reference to this binder, the container and the live asset map with the
        // ad's e presenter.
        nativeAd.e.register(new WeakReference(this), this.assetViewContainer, this.assetViews, this, this);
    }

    public final synchronized void unbindNativeAd(InternalNativeAd nativeAd) {
        // Unlike the other methods, this one ignores the destroyed flag and leaves this.nativeAd
        // and the asset map set.
        this.overlayLayout.setClickable(false);
        this.overlayLayout.removeAllViews();
        ViewAttachTracker tracker = nativeAd.q.attachTracker;
        View trackedView = tracker.trackedView;
        if (trackedView != null) {
            // The listener is removed before trackedView is cleared below, since after that the
            // tracker no longer has the view to remove it from.
            trackedView.removeOnAttachStateChangeListener(tracker);
        }
        AttachCallback callback = tracker.pendingCallback;
        if (callback != null) {
            tracker.callbackRegistry.remove(callback);
        }
        tracker.pendingCallback = null;
        tracker.stopTracking();
        tracker.trackedView = null;
        AdPresenter presenter = nativeAd.e;
        LinkedHashMap linkedHashMap = this.assetViews;
        // These two calls only throw NullPointerException on a null presenter or asset map; the
        // map is not otherwise used.
        presenter.getClass();
        linkedHashMap.getClass();
        // The references are replaced by empty ones rather than null, so the presenter's fields
        // stay non-null.
        presenter.delegateRef = new WeakReference(null);
        presenter.containerRef = new WeakReference(null);
        // Touch positions restart at (0, 0).
        presenter.lastTouchDown = new Point();
        presenter.lastTouchUp = new Point();
    }

    @Override
    public final synchronized void onClick(View view) {
        // A null view throws NullPointerException here.
        view.getClass();
        if (this.destroyed.get() || this.gestureDetector != null) {
            return;
        }
        // With no bound ad or no presenter the click is dropped.
        InternalNativeAd internalNativeAd = this.nativeAd;
        if (internalNativeAd != null) {
            AdPresenter presenter = internalNativeAd.e;
            if (presenter != null) {
                BaseAdAssetViewContainer baseAdAssetViewContainer = this.assetViewContainer;
                LinkedHashMap linkedHashMap = this.assetViews;
                ImageView.ScaleType scaleType = this.scaleType;
                if (scaleType == null) {
                    scaleType = NativeAdRenderer.DEFAULT_SCALE_TYPE;
                }
                presenter.handleClick(view, baseAdAssetViewContainer, linkedHashMap, scaleType);
            }
        }
    }

    @Override
    public final synchronized boolean onTouch(View view, MotionEvent motionEvent) {
        motionEvent.getClass();
        if (!this.destroyed.get()) {
            InternalNativeAd internalNativeAd = this.nativeAd;
            if (internalNativeAd != null) {
                AdPresenter presenter = internalNativeAd.e;
                if (presenter != null) {
                    // When this flag is on (default false) the touch is not reported here.
                    boolean reportTouchOnIntercept = ((Boolean) internalNativeAd.r.getFlag("gads:report_touch_event_on_intercept_touch:enabled", Boolean.FALSE, FlagKeys.TOUCH_FLAGS)).booleanValue();
                    BaseAdAssetViewContainer baseAdAssetViewContainer = this.assetViewContainer;
                    if (!reportTouchOnIntercept) {
                        presenter.reportTouch(baseAdAssetViewContainer, motionEvent);
                    }
                    InternalNativeAd internalNativeAd2 = this.nativeAd;
                    // The recording and gesture path runs only when this flag is off; it defaults
                    // to on. Example: with both flags at their defaults, the touch is reported to
                    // the presenter and nothing else happens.
                    if (internalNativeAd2 != null && !((Boolean) internalNativeAd2.r.getFlag("gads:native_ad_view:on_intercept_touch_event:enabled", Boolean.TRUE, FlagKeys.TOUCH_FLAGS)).booleanValue()) {
                        InternalNativeAd internalNativeAd3 = this.nativeAd;
                        if (internalNativeAd3 != null) {
                            TouchEventRecorder touchRecorder = internalNativeAd3.s;
                            if (touchRecorder != null) {
                                touchRecorder.record(motionEvent);
                            }
                        }
                        // Gesture mode 0 skips the detector; any other mode stores the touched
                        // view weakly and passes the event to the detector if one is set.
                        if (presenter.getGestureMode() != 0) {
                            presenter.touchedViewRef = new WeakReference(view);
                            GestureDetector detector = this.gestureDetector;
                            if (detector != null) {
                                detector.onTouchEvent(motionEvent);
                            }
                        }
                    }
                    return false;
                }
            }
        }
        return false;
    }
}
