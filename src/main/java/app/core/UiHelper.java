/*
 * Applies the chosen look by three means: wrapContext rebuilds an activity's base context for
 * language and font size, currentTheme maps the light or dark setting to a style, and a weak map
 * remembers the theme each activity was created with, so onActivityResumed can recreate activities
 * whose theme no longer matches. An activity that never calls applyThemeToActivity is never
 * recorded, so no restart is ever detected for it. Small helpers for URLs, theme drawables and
 * screen state sit alongside.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;

import ccc71.at.at_application;
import ccc71.st.cpu.R;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Applies the look chosen in the settings to the activities: light or dark theme, language, font
 * size and theme colour.
 */
public final class UiHelper {
    /** The theme each activity was created with, to recreate it once another theme is chosen. */
    private static final Map<Activity, Integer> activityThemes = new WeakHashMap<>();

    private UiHelper() {
    }

    /** The app's settings handler (its settings screen and headers). */
    public static SettingsHandler getTheme() {
        return at_application.settingsHandler;
    }

    /** The style of the theme chosen in the settings. */
    public static int currentTheme() {
        return Preferences.isLightTheme() ? R.style.AT_Theme_Light : R.style.AT_Theme_Dark;
    }

    /**
     * The base context of an activity with the language and the font size chosen in the settings;
     * base itself when both are the system's.
     */
    public static Context wrapContext(Context base) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(base);
        String language = prefs.getString(base.getString(R.string.PREFSKEY_LANGUAGE), "");
        float fontScale = 1f;
        try {
            // The font size is stored as a string: "1.3" gives a scale of 1.3, a missing key gives
            // "1.0", and text that is not a number keeps 1.
            fontScale = Float.parseFloat(prefs.getString(base.getString(R.string.PREFSKEY_FONT_SIZE), "1.0"));
        } catch (NumberFormatException e) {
            // not a number: the system's font size
        }
        // With neither setting changed the base context is returned as it is, and no new context
        // is created.
        if (language.isEmpty() && fontScale == 1f)
            return base;

        // The configuration is copied, so the resources' own configuration stays as it is.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        if (!language.isEmpty())
            config.setLocale(new Locale(language));
        // The setting multiplies the system's scale, e.g. a system scale of 1.15 with a setting of
        // 1.3 gives 1.495.
        config.fontScale *= fontScale;
        return base.createConfigurationContext(config);
    }

    /**
     * Reads the theme choice again as the activity is attached, so that with the system's theme
     * it follows the system's current day/night mode.
     */
    public static void applyBaseTheme(Activity activity) {
        Preferences.init(activity.getApplicationContext());
    }

    /** Records the theme the activity is created with; call it right after setTheme. */
    public static void applyThemeToActivity(Activity activity) {
        // The map holds its activity keys weakly, so a destroyed activity does not stay reachable
        // through it.
        activityThemes.put(activity, currentTheme());
    }

    /** Colours the status bar with the app's theme colour. */
    public static void setupActivity(Activity activity) {
        activity.getWindow().setStatusBarColor(AppPaths.getThemeColor());
    }

    /** Has the window lay out its content again around the system bars. */
    public static void adjustForDecor(View decorView) {
        ViewCompat.requestApplyInsets(decorView);
    }

    /** Recreates the activity when another theme was chosen while it was in the background. */
    public static void onActivityResumed(Activity activity) {
        if (isRestartRequired(activity)) {
            // forgotten, so that a second call for the same resume recreates it only once
            activityThemes.remove(activity);
            activity.recreate();
        }
    }

    /** True when the activity was created with a theme other than the one chosen now. */
    public static boolean isRestartRequired(Context activity) {
        Integer theme = activityThemes.get(activity);
        // An activity that was never recorded never needs a restart; theme is unboxed here, so
        // equal style ids compare as equal.
        return theme != null && theme != currentTheme();
    }

    public static void openUrl(Context context, String url) {
        try {
            // When no installed activity handles the URL, startActivity throws
            // ActivityNotFoundException, which is only logged.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w("3c.ui", "No application to open " + url);
        }
    }

    /** The drawable the context's theme gives to attr, null when it gives none. */
    public static Drawable getAttrDrawable(Context context, int attr) {
        TypedValue value = new TypedValue();
        // resolveAttribute follows references; a value with no resource behind it, such as a plain
        // colour, gives resourceId 0 and so null.
        if (!context.getTheme().resolveAttribute(attr, value, true) || value.resourceId == 0)
            return null;
        // AppCompatResources also inflates vector drawables on older platforms.
        return AppCompatResources.getDrawable(context, value.resourceId);
    }

    /** True while the screen is on (the device is interactive). */
    public static boolean isScreenOn(Context context) {
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }
}
