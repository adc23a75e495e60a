/*
 * Base activity that applies the chosen theme before super.onCreate, then runs the application's
 * activity hooks. The first activity of the process runs lib3c_core initialization and
 * initBackground on a new thread; every activity then runs postInit and setupContent on the UI
 * thread. Saved view state is held back until setupContent has built the views. It also counts the
 * activity among the open ones, hands request 10001 results to the registered ResultHandler, and
 * adds ads to layouts that have layoutMain.
 */
package app.core;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import ccc71.at.at_application;

import lib3c.lib3c_core;
import ccc71.st.cpu.R;

import com.google.android.gms.ads.AdSize;

import lib3c.ads.AdsEnabler;

import lib3c.ui.activities.lib3c_activity_control;

/**
 * Base of the app's activities. After onCreate, the Application's hooks run their start-up probes
 * once per process on a background thread; then postInit and setupContent run on the UI thread.
 */
public class BaseActivity extends AppCompatActivity implements ActivityHost {
    /** Set once the hooks' initBackground has run in this process. */
    public static boolean initialized = false;

    public ResultHandler resultHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme chosen in the settings, set and recorded as lib3c_ui_settings does; a screen
        // whose manifest entry names its own theme (cpu_popup's dialog) keeps that one.
        try {
            // A theme of 0 in the activity info means the manifest names none. If the lookup
            // fails, the theme is left as it is. Both theme steps come before super.onCreate and
            // any content view.
            if (getPackageManager().getActivityInfo(getComponentName(), 0).theme == 0)
                setTheme(UiHelper.currentTheme());
        } catch (PackageManager.NameNotFoundException e) {
        }
        UiHelper.applyThemeToActivity(this);

        super.onCreate(savedInstanceState);

        // Posted, so that setupContent runs after the subclass's onCreate.
        ActivityHooks hooks = at_application.activityHooks;
        // Once initialized, or when there are no hooks, only the posted initContent is needed;
        // posting puts it after the subclass's onCreate.
        if (hooks == null || initialized) {
            new Handler(Looper.getMainLooper()).post(() -> initContent(hooks));
        } else {
            new Thread(() -> {
                // Locking the class and checking again means that when two activities start at
                // once, only one runs the initialization. The other waits, then sees initialized
                // set to true.
                synchronized (BaseActivity.class) {
                    if (!initialized) {
                        lib3c_core.initialize(getApplicationContext());
                        hooks.initBackground(this);
                        initialized = true;
                    }
                }
                // Every activity reaches initContent, whether or not its own thread did the
                // initialization.
                runOnUiThread(() -> initContent(hooks));
            }).start();
        }
    }

    public final void initContent(ActivityHooks hooks) {
        if (hooks != null)
            hooks.postInit(this);
        setupContent();
        // Restores what onRestoreInstanceState held, now that setupContent has made the views. It
        // then clears the state so that a later initContent does not restore it twice.
        if (savedViewState != null)
            super.onRestoreInstanceState(savedViewState);
        savedViewState = null;
    }

    /** A rebuild's saved state of the views (the tab shown...), kept until setupContent has made them. */
    private Bundle savedViewState = null;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Not passed to super here: the framework may call this before setupContent has made the
        // views, so the restore waits for initContent.
        savedViewState = savedInstanceState;
    }

    /**
     * Sets up the activity's content once the start-up probes have run.
     */
    public void setupContent() {
    }

    public String getHelpUrl() {
        return null;
    }

    // ActivityHost implementation
    @Override
    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public void onLicenseChanged() {
    }

    @Override
    public void onProStatusChanged() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // As in the settings host: request 10001 hands its data to the pending handler.
        if (requestCode == 10001 && data != null && resultHandler != null)
            resultHandler.handleResult(data, true);

        // super runs for every request, after the handler, so the fragment activity still
        // dispatches results to its fragments. Any result code with non-null data reaches the
        // handler.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Counts the activity among the open ones, which a "recreate" broadcast recreates (lib3c_ui_receiver). */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActivityHelper.initActivity(this);
    }

    /** Recreated when another theme was chosen meanwhile. */
    @Override
    protected void onResume() {
        super.onResume();
        UiHelper.onActivityResumed(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the open list does not keep a destroyed activity.
        lib3c_activity_control.instance.openActivities.remove(this);
        super.onDestroy();
    }

    /**
     * Ads: a content with the layoutMain frame shows the banner (the house ad until an ad loads)
     * and the hourly interstitial, unless the user owns the ads removal.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // onContentChanged fires on every setContentView, so a screen that swaps layouts asks for
        // ads again each time.
        if (findViewById(R.id.layoutMain) == null
                || BillingManager.isPurchased(this, BillingManager.getProducts().getAdsRemovalID(), true))
            return;
        AdsEnabler.loadBannerAd(this, AdSize.SMART_BANNER);
        AdsEnabler.showInterstitial(this);
    }
}
