/*
 * Four screen-event callbacks, each given a Context; implementations must not assume they run on
 * the UI thread.
 */
package app.core;

import android.content.Context;

/**
 * Told of the screen's state by lib3c_screen_receiver, to which it is added with addListener. The
 * calls come on a background thread (ScreenTask).
 */
public interface ScreenStateListener {
    void onScreenOn(Context context);

    void onScreenOff(Context context);

    void onUserPresent(Context context);

    void onScreenUnlocked(Context context);
}
