/*
 * Groups small view helpers tied to the chosen theme: a recursive text-colour pass, a themed
 * context for views made outside an activity, and a pair that saves and restores a list's scroll
 * place in a Bundle. The scroll state uses the keys "position" and "top", so restoreScrollState
 * only understands bundles that saveScrollState made.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Gives views built outside the activity's theme (e.g. inflated with the application context) the
 * text colour of the theme chosen: dark text on the light theme, light text on the dark one.
 */
public final class ThemeHelper {
    private ThemeHelper() {
    }

    public static void applyTheme(Context context, View view) {
        // TextView covers its subclasses such as Button and EditText. Other leaf views, such as
        // images, are left as they are, and groups are walked depth-first.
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

    /** Where the list is scrolled to: its first visible row and that row's offset from the top. */
    public static Bundle saveScrollState(ListView list) {
        Bundle state = new Bundle();
        View first = list.getChildAt(0);
        state.putInt("position", list.getFirstVisiblePosition());
        // Example: first visible row 12, whose view top is 40 in a list with top padding 8, saves
        // 12 and 32. An empty list has no child 0, so top is 0.
        state.putInt("top", first != null ? first.getTop() - list.getPaddingTop() : 0);
        return state;
    }

    /** Scrolls the list back to where saveScrollState found it. */
    public static void restoreScrollState(ListView list, Bundle state) {
        // A missing key reads as 0, so an empty Bundle scrolls to the top.
        list.setSelectionFromTop(state.getInt("position"), state.getInt("top"));
    }
}
