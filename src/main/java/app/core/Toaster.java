/*
 * Shows long toasts for a string resource, taken from a context, from a view's context, or from a
 * fragment's context while it still has one.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Short messages to the user, shown from the UI thread.
 */
public final class Toaster {
    private Toaster() {
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    /** A failure message about what view shows, e.g. a change the device refused. */
    public static void showError(View view, int resId) {
        show(view.getContext(), resId);
    }

    /** A failure message of a screen; none once the screen has left its activity. */
    public static void showErrorFor(Fragment fragment, int resId) {
        // getContext is null once the fragment is detached, and the message is then dropped.
        Context context = fragment.getContext();
        if (context != null)
            show(context, resId);
    }
}
