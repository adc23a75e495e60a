/*
 * Shows a string resource as a toast in the given context, with the short duration rather than
 * Toaster's long one.
 */
package app.core;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public final class Toasts {
    private Toasts() {
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
