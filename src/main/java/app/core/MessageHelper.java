/*
 * Shows short toasts from string resources, taking the context either directly or from a view.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public final class MessageHelper {
    private MessageHelper() {
    }

    public static void showMessage(Context context, int textId) {
        Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
    }

    /** Shows the message over the screen that holds view. */
    public static void showMessageIn(View view, int textId) {
        // The view is used only to supply a context.
        showMessage(view.getContext(), textId);
    }
}
