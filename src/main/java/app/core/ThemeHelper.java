package app.core;

import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives views built outside the activity's theme (e.g. inflated with the application context) the
 * text colour of the theme chosen: dark text on the light theme, light text on the dark one.
 */
public final class ThemeHelper {
    private ThemeHelper() {
    }

    public static void applyTheme(Context context, View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(Preferences.isLightTheme() ? Color.BLACK : Color.WHITE);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                applyTheme(context, group.getChildAt(i));
        }
    }

    /** context in the theme chosen in the settings, for views made outside an activity. */
    public static Context getThemedContext(Context context) {
        return new ContextThemeWrapper(context, UiHelper.currentTheme());
    }
}
