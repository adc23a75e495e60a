/*
 * Decides whether an ad view can really be seen and which context to use for window services.
 * isViewVisible requires an interactive screen, a shown view with visible area, and either an
 * unlocked keyguard or permission to show on the lock screen. isLockScreenViewable derives that
 * permission from CsrbConfig flags and the ad configuration. getWindowManager looks the service up
 * on the context chosen by getActivityContext.
 */
package dramerex;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;

import app.core.LibraryDatabase;
import app.core.Lists;

import java.util.List;

public final class ScreenVisibilityChecker {
    public final PowerManager powerManager;
    public final ActivityHolder activityFinder;
    public final CsrbConfig configReader;
    public final KeyguardManager keyguardManager;

    public ScreenVisibilityChecker(Context context, ActivityHolder activityFinder, CsrbConfig configReader) {
        this.activityFinder = activityFinder;
        this.configReader = configReader;
        this.powerManager = context.getSystemService(PowerManager.class);
        this.keyguardManager = context.getSystemService(KeyguardManager.class);
    }

    public final boolean isViewVisible(View view, boolean isLockScreenViewable) {
        // Short-circuits in order; getLocalVisibleRect and getGlobalVisibleRect return false when
        // no part of the view is on screen.
        return this.powerManager.isInteractive()
                && view.getVisibility() == View.VISIBLE
                && view.isShown()
                && view.getLocalVisibleRect(new Rect())
                && view.getGlobalVisibleRect(new Rect())
                && (isLockScreenViewable || !this.keyguardManager.isKeyguardLocked());
    }

    public final boolean isLockScreenViewable(AdFormat2 adFormat, AdConfiguration adConfiguration) {
        adFormat.getClass();
        adConfiguration.getClass();
        CsrbConfig config = this.configReader;
        config.getClass();
        LibraryDatabase database = AdFormat2.libraryDatabase;
        List formatIds = (List) config.getFlagValue("gads:lock_screen_viewable_formats", Lists.of("native"), AdExperimentFlags.lockScreenViewableFormats);
        // Parsed as list-match OR (allowlist flag AND enableLockScreenAd): a key in the list,
        // which defaults to native, passes alone, and otherwise both the flag (default true) and
        // the configuration switch must be true.
        return formatIds.contains(adFormat.key)
                || ((Boolean) config.getFlagValue("gads:lockscreen_display_allowlist", true, AdExperimentFlags.lockScreenDisplayAllowlist))
                && adConfiguration.enableLockScreenAd;
    }

    public final WindowManager getWindowManager(Context context) {
        context.getClass();
        Context ctx = this.getActivityContext(context);
        Object systemService = ctx.getSystemService(WindowManager.class);
        systemService.getClass();
        return (WindowManager) systemService;
    }

    /**
     * Prefers the given context when it is an Activity, then the holder's current activity, and
     * finally falls back to the original context.
     */
    public final Context getActivityContext(Context context) {
        context.getClass();

        Object activity = null;

        if (context instanceof Activity) {
            activity = context;
        }

        if (activity instanceof Context) {
            return (Context) activity;
        }

        Object foundActivity = this.activityFinder.getCurrentActivity();

        if (foundActivity instanceof Context) {
            return (Context) foundActivity;
        }

        return context;
    }
}
