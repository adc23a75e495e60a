/*
 * Supplies the base body text size, which is always the constant FONT_SIZE, and a helper that
 * focuses a view before asking for the soft keyboard on it.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Text size and keyboard helpers for the app's views.
 */
public final class ThemeUtils {
    /** The size, in sp, of the app's body text; the font size chosen in the settings scales it (UiHelper.wrapContext). */
    public static final float FONT_SIZE = 14f;

    private ThemeUtils() {
    }

    public static float getFontSize() {
        return FONT_SIZE;
    }

    /** Gives view the focus and opens the soft keyboard on it. */
    public static void showKeyboard(Context context, View view) {
        // Focus comes first because InputMethodManager only shows the keyboard for the view that
        // holds input focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not made directly by the user, so the system may
        // decline it. With no input method service, nothing happens.
        if (imm != null)
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
