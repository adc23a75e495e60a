/*
 * Static lookups of device and overlay-widget settings: whether the app runs on an emulator, and
 * the overlay text's colour, size and typeface, each read anew from Build or the preferences on
 * every call.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;

import ccc71.st.cpu.R;

/**
 * Device facts.
 */
public final class NativeEventProviderHolder {
    private NativeEventProviderHolder() {
    }

    /** True on the SDK's emulators, told by their build fingerprint, model and product names. */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.PRODUCT.contains("sdk")
                || Build.MANUFACTURER.contains("Genymotion");
    }

    /** The overlay widget's text colour: the one of the theme chosen. */
    public static int resolveColor(Context context) {
        // The context is not used; the colour depends only on the light-theme setting.
        return Preferences.isLightTheme() ? Color.BLACK : Color.WHITE;
    }

    /** The overlay widget's text size, in sp: the one saved in the settings (DialogClickListener), else 12. */
    public static float resolveTextSize(Context context) {
        // The size is saved as text, so a saved value that is not a number makes parseFloat throw
        // NumberFormatException.
        return Float.parseFloat(Preferences.getString(context.getString(R.string.PREFSKEY_OVERLAY_WIDGET_FONT_SIZE), "12"));
    }

    public static Typeface resolveTypeface(Context context) {
        return Typeface.DEFAULT;
    }
}
