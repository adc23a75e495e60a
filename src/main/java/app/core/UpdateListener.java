/*
 * Implementations receive a Context in which to do whatever must follow an update.
 */
package app.core;

import android.content.Context;

/**
 * The app's update hook (lib3c.ui.lib3c_updated), held by the Application
 * (at_application.updateListener) and called once the app has been replaced by a new version.
 */
public interface UpdateListener {
    void onUpdate(Context context);
}
