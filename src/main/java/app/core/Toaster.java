package app.core;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user, shown from the UI thread.
 */
public final class Toaster {
    private Toaster() {
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
