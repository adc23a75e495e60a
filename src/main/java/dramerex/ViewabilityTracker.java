/*
 * Tracks whether an ad view is viewable and reports each computed ViewabilityState through
 * callback. Attach, layout and scroll callbacks call startCheck with a reason code: 1 for layout,
 * 2 for attach, detach or attachToView, 3 for scroll and 4 for scroll start or end. startCheck
 * launches a RefreshJob in scope, and the snapshot is built by emitViewabilityState. When
 * activity-lifecycle viewability is enabled, this tracker registers weakly with observerGroup.
 * updateWindowVisibility can then feed it a window visibility that overrides the view's own value.
 * lastVisible and lastCheckTime persist between checks to throttle repeated scroll reports.
 */
package dramerex;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowMetrics;

import app.core.DisplayUtils;
import app.core.ScrollStateListener;
import app.core.SessionHolder;
import app.core.d13;
import app.core.hv;
import app.core.iv;
import app.core.jm0;
import app.core.sz1;
import app.core.u20;
import app.core.un1;
import app.core.vl0;
import app.core.vt1;
import app.core.w20;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Set;

public abstract class ViewabilityTracker
    implements View.OnAttachStateChangeListener,
        ViewTreeObserver.OnGlobalLayoutListener,
        ViewTreeObserver.OnScrollChangedListener,
        ScrollStateListener {
  /**
   * The minimum gap between two scroll reports with the same result, 200 ms.
   */
  public static final long CHECK_DELAY;
  public final Context context;
  public final hv scope;
  public final ScopedRequest callback;
  public final ScreenVisibilityChecker windowHelper;
  public final CsrbConfig config;
  public final AdFormat2 adFormat;
  public final ActivityHolder observerGroup;
  public View view;
  public boolean hasFocus;
  /**
   * The observer is held weakly and reset to an empty reference on removal, so a dead
   * ViewTreeObserver is never kept alive here.
   */
  public WeakReference observerRef;
  public WeakCallbackRelay attachListener;
  /**
   * -1 means no activity-reported visibility; the attach and detach handlers reset it to -1.
   */
  public int lastWindowVisibility;
  public long lastCheckTime;
  public Boolean lastVisible;

  static {
    int unused = u20.d;
    CHECK_DELAY = vl0.D(200, w20.MILLISECONDS);
  }

  public ViewabilityTracker(
      Context context,
      hv scope,
      d13 callback,
      ScreenVisibilityChecker windowHelper,
      SessionHolder sessionHolder,
      CsrbConfig config,
      AdFormat2 adFormat,
      ActivityHolder observerGroup,
      AdConfiguration adConfig) {

    this.context = (Context) context;
    this.scope = (hv) scope;
    this.callback = (ScopedRequest) callback;
    this.windowHelper = (ScreenVisibilityChecker) windowHelper;
    this.config = (CsrbConfig) config;
    this.adFormat = (AdFormat2) adFormat;
    this.observerGroup = (ActivityHolder) observerGroup;
    // Set once from isLockScreenViewable and later passed to isViewVisible on every check.
    this.hasFocus = windowHelper.isLockScreenViewable(adFormat, adConfig);
    this.observerRef = new WeakReference(null);
    this.lastWindowVisibility = -1;
    int unused = u20.d;
    this.lastCheckTime = 0L;
  }

  public static final Object emitViewabilityState(ViewabilityTracker tracker, int reason, vt1 continuation) {
    CsrbConfig config = tracker.config;
    ScreenVisibilityChecker windowHelper = tracker.windowHelper;
    Rect viewRect = new Rect();
    int[] location = new int[2];
    DisplayMetrics metrics = null;
    boolean visible = true;
    // If the view is null, location stays at (0,0) and viewRect stays empty. If locating throws,
    // the failure is only logged and the check goes on.
    try {
      View locatedView = tracker.view;
      if (locatedView != null) {
        locatedView.getLocationOnScreen(location);
      }
      int left = viewRect.left = location[0];
      viewRect.top = location[1];
      View sizedView = tracker.view;
      if (sizedView != null) {
        viewRect.right = left + sizedView.getWidth();
        viewRect.bottom = viewRect.top + sizedView.getHeight();
      }
    } catch (Exception e) {
      AdLog.logWarning("Failed to get view location: " + e.getMessage(), null);
    }
    Rect windowRect = new Rect();
    WindowManager manager = windowHelper.getWindowManager(tracker.context);
    // API 30 and later read the current window bounds; older versions use the default display's
    // metrics. Either way windowRect starts at the origin.
    if (Build.VERSION.SDK_INT >= 30) {
      WindowMetrics currentWindowMetrics = manager.getCurrentWindowMetrics();
      windowRect.right = currentWindowMetrics.getBounds().width();
      windowRect.bottom = currentWindowMetrics.getBounds().height();
    } else {
      DisplayMetrics windowMetrics = new DisplayMetrics();
      manager.getDefaultDisplay().getMetrics(windowMetrics);
      windowRect.right = windowMetrics.widthPixels;
      windowRect.bottom = windowMetrics.heightPixels;
    }
    Rect screenRect = new Rect();
    View resourcesView = tracker.view;
    if (resourcesView != null) {
      Resources resources = resourcesView.getResources();
      if (resources != null) {
        metrics = resources.getDisplayMetrics();
      }
    }
    if (metrics == null) {
      metrics = new DisplayMetrics();
    }
    // The extra pixel lets a view whose left edge equals the screen width still intersect. With a
    // width of 1080, a view at left 1080 counts as on screen and one at 1081 is swiped away.
    screenRect.right = metrics.widthPixels + 1;
    screenRect.bottom = metrics.heightPixels + 1;
    Rect globalVisibleRect = new Rect();
    View globalView = tracker.view;
    boolean globallyVisible = globalView != null ? globalView.getGlobalVisibleRect(globalVisibleRect) : false;
    Rect localVisibleRect = new Rect();
    View localView = tracker.view;
    boolean locallyVisible = localView != null ? localView.getLocalVisibleRect(localVisibleRect) : false;
    Rect hitRect = new Rect();
    View hitView = tracker.view;
    if (hitView != null) {
      hitView.getHitRect(hitRect);
    }
    View windowView = tracker.view;
    int windowVisibility;
    // With no view, the window visibility is treated as 8, View.GONE.
    if (windowView != null) {
      windowVisibility = windowView.getWindowVisibility();
    } else {
      windowVisibility = 8;
    }
    // A visibility reported by the activity lifecycle overrides the window's own value.
    int effectiveVisibility = tracker.lastWindowVisibility;
    if (effectiveVisibility == -1) {
      effectiveVisibility = windowVisibility;
    }
    View checkedView = tracker.view;
    boolean onScreen;
    if (checkedView != null) {
      onScreen = windowHelper.isViewVisible(checkedView, tracker.hasFocus);
    } else {
      onScreen = false;
    }
    boolean swipedAway =
        tracker.adFormat == AdFormat2.SWIPEABLE_INTERSTITIAL && !Rect.intersects(viewRect, screenRect);
    // With lifecycle tracking on, the view is invisible when it is off screen, when a reported
    // visibility other than 0 (VISIBLE) exists, or when it is swiped away. A reported 8 therefore
    // hides the view even if isViewVisible returned true. With tracking off, only the first and
    // last checks apply.
    if (config.isViewabilityActivityLifecycleEnabled()
        ? !onScreen || tracker.lastWindowVisibility != -1 && effectiveVisibility != 0 || swipedAway
        : !onScreen || swipedAway) {
      visible = false;
    }
    int reportedVisibility = config.isViewabilityActivityLifecycleEnabled() ? effectiveVisibility : windowVisibility;
    View viewForRect = tracker.view;
    Context viewContext;
    Rect convertedViewRect;
    // The view, window, global and local rects are converted with the view's context only when
    // both exist, and otherwise become empty. hitRect is passed unconverted.
    if (viewForRect != null && (viewContext = viewForRect.getContext()) != null) {
      convertedViewRect = DisplayUtils.convertRect(viewContext, viewRect);
    } else {
      convertedViewRect = new Rect();
    }
    View attachedView = tracker.view;
    boolean attached = attachedView != null ? attachedView.isAttachedToWindow() : false;
    View viewForWindow = tracker.view;
    Context windowContext;
    Rect convertedWindowRect;
    if (viewForWindow != null && (windowContext = viewForWindow.getContext()) != null) {
      convertedWindowRect = DisplayUtils.convertRect(windowContext, windowRect);
    } else {
      convertedWindowRect = new Rect();
    }
    View viewForGlobal = tracker.view;
    Context globalContext;
    Rect convertedGlobalRect;
    if (viewForGlobal != null && (globalContext = viewForGlobal.getContext()) != null) {
      convertedGlobalRect = DisplayUtils.convertRect(globalContext, globalVisibleRect);
    } else {
      convertedGlobalRect = new Rect();
    }
    View viewForLocal = tracker.view;
    Context localContext;
    Rect convertedLocalRect;
    if (viewForLocal != null && (localContext = viewForLocal.getContext()) != null) {
      convertedLocalRect = DisplayUtils.convertRect(localContext, localVisibleRect);
    } else {
      convertedLocalRect = new Rect();
    }
    ViewabilityState state =
        new ViewabilityState(
            reason,
            visible,
            reportedVisibility,
            convertedViewRect,
            attached,
            convertedWindowRect,
            convertedGlobalRect,
            globallyVisible,
            convertedLocalRect,
            locallyVisible,
            hitRect);
    int unused = u20.d;
    long now = vl0.E(SystemClock.elapsedRealtime(), w20.MILLISECONDS);
    Object outcome = sz1.a;
    // Scroll events with an unchanged result are throttled to one per CHECK_DELAY.
    if (reason != 3
        || !Boolean.valueOf(visible).equals(tracker.lastVisible)
        || u20.c(now, u20.h(tracker.lastCheckTime, CHECK_DELAY)) >= 0) {
      tracker.lastVisible = visible;
      tracker.lastCheckTime = now;
      Object emitted = ((d13) tracker.callback).c(state, continuation);
      // The suspension marker is returned only when the callback suspends, so the caller suspends
      // too; otherwise the unit value sz1.a is returned.
      if (emitted == iv.COROUTINE_SUSPENDED) {
        outcome = emitted;
      }
    }
    return outcome;
  }

  @Override
  public final void onGlobalLayout() {
    startCheck(1);
  }

  @Override
  public final void onScrollChanged() {
    startCheck(3);
  }

  @Override
  public final void onViewAttachedToWindow(View v) {
    v.getClass();
    // A new window invalidates any visibility reported for the previous one.
    lastWindowVisibility = -1;
    ViewTreeObserver vto = v.getViewTreeObserver();
    // Listeners are only added to a live observer, and an IllegalStateException from it is
    // ignored, which leaves the tracker without layout and scroll callbacks.
    if (vto.isAlive()) {
      observerRef = new WeakReference(vto);
      try {
        vto.addOnGlobalLayoutListener(this);
        vto.addOnScrollChangedListener(this);
      } catch (IllegalStateException ignored) {
      }
    }
    if (config.isViewabilityActivityLifecycleEnabled()) {
      ActivityHolder group = observerGroup;
      synchronized (group) {
        group.trackerRefs.add(new WeakReference(this));
      }
    }
    startCheck(2);
  }

  @Override
  public final void onViewDetachedFromWindow(View v) {
    v.getClass();
    lastWindowVisibility = -1;
    // The check starts before the listeners are removed, so detachment still produces a report.
    startCheck(2);
    removeListeners();
  }

  public final void updateWindowVisibility(Activity activity, int visibility) {
    View view = this.view;
    if (view != null) {
      Window window = activity.getWindow();
      if (window != null) {
        View currentDecorView = window.peekDecorView();
        // The value is kept only when the activity's decor view shares this view's root view, so
        // events from other activities' windows are ignored.
        if (currentDecorView != null && jm0.j(view.getRootView(), currentDecorView.getRootView())) {
          this.lastWindowVisibility = visibility;
        }
      }
    }
  }

  public final void attachToView(View view) {
    view.getClass();
    view.addOnAttachStateChangeListener(this);
    // The relay refers to this tracker weakly, so registering it in callbackRelays does not keep
    // the tracker alive.
    WeakCallbackRelay listener = new WeakCallbackRelay(new WeakReference(this), observerGroup);
    attachListener = listener;
    Set weakCallbacks = un1.R(listener);
    ActivityHolder group = observerGroup;
    synchronized (group) {
      group.callbackRelays.addAll(weakCallbacks);
    }
    // For a view that is not yet attached, observer and lifecycle registration waits for
    // onViewAttachedToWindow.
    if (view.isAttachedToWindow()) {
      ViewTreeObserver vto = view.getViewTreeObserver();
      if (vto.isAlive()) {
        observerRef = new WeakReference(vto);
        try {
          vto.addOnGlobalLayoutListener(this);
          vto.addOnScrollChangedListener(this);
        } catch (IllegalStateException ignored) {
        }
      }
      if (config.isViewabilityActivityLifecycleEnabled()) {
        ActivityHolder group2 = observerGroup;
        synchronized (group2) {
          group2.trackerRefs.add(new WeakReference(this));
        }
      }
    }
    startCheck(2);
  }

  public final void removeListeners() {
    ViewTreeObserver vto = (ViewTreeObserver) observerRef.get();
    if (vto != null && vto.isAlive()) {
      try {
        vto.removeOnGlobalLayoutListener(this);
        vto.removeOnScrollChangedListener(this);
      } catch (IllegalStateException ignored) {
      }
    }
    observerRef = new WeakReference(null);
    if (config.isViewabilityActivityLifecycleEnabled()) {
      ActivityHolder group = observerGroup;
      synchronized (group) {
        // Entries whose tracker has been collected are pruned together with this tracker's own
        // entries.
        Iterator it = group.trackerRefs.iterator();
        while (it.hasNext()) {
          WeakReference ref = (WeakReference) it.next();
          if (ref.get() == null || jm0.j(ref.get(), this)) {
            it.remove();
          }
        }
      }
    }
  }

  public final void startCheck(int priority) {
    // Priority 0 is not allowed, and passing it raises a NullPointerException.
    if (priority == 0) {
      throw null;
    }
    vl0.A(new validatorOverlayHandlerProvider(this, priority, null, 1));

    hv scope = this.scope;
    // Scroll checks launch RefreshJob variant 0, and every other reason launches variant 1, each
    // in this tracker's scope.
    if (priority == 3) {
      vl0.u(
          scope,
          null,
          null,
          new RefreshJob(this, null, 0),
          3);
    } else {
      vl0.u(
          scope,
          null,
          null,
          new RefreshJob(this, null, 1),
          3);
    }
  }

  @Override
  public final Object onScrollStart(long value, vt1 continuation) {
    boolean enabled = config.isViewabilityActivityLifecycleEnabled();
    sz1 unit = sz1.a;
    // With lifecycle tracking on, scroll start and end trigger no check; both paths return sz1.a
    // without suspending.
    if (enabled) {
      return unit;
    }
    startCheck(4);
    return unit;
  }

  @Override
  public final Object onScrollEnd(long value, vt1 continuation) {
    boolean enabled = config.isViewabilityActivityLifecycleEnabled();
    sz1 unit = sz1.a;
    // Same rule as onScrollStart: a reason-4 check runs only when lifecycle tracking is off.
    if (enabled) {
      return unit;
    }
    startCheck(4);
    return unit;
  }
}
