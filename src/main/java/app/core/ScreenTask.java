/*
 * Tells every registered screen listener of a screen change off the UI thread: kind 0 calls
 * onScreenOff and any other kind calls onScreenOn, each with the stored context.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;

import lib3c.service.screen.lib3c_screen_receiver;

/**
 * Tells the listeners of lib3c_screen_receiver, off the UI thread, that the screen went off (kind 0)
 * or on (kind 1).
 */
public final class ScreenTask extends BackgroundTask<Void> {
    public final Context context;
    public final int kind;

    public ScreenTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void doInBackground(Void... params) {
        // a copy, as a listener may remove itself while it is told
        ArrayList<ScreenStateListener> listeners = new ArrayList<>(lib3c_screen_receiver.listeners);
        // Listeners run one after another on this thread, so a slow one delays the rest, and an
        // exception from one ends the loop for those after it.
        for (ScreenStateListener listener : listeners) {
            if (kind == 0)
                listener.onScreenOff(context);
            else
                listener.onScreenOn(context);
        }
    }
}
