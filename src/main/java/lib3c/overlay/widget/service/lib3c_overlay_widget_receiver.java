/*
 * Ties the overlay service to the overlay's enabled setting: permanent_receiver takes the service
 * to run from getServiceClass and whether it should run from isRequired.
 */
package lib3c.overlay.widget.service;

import android.content.Context;

import app.core.Preferences;

import ccc71.st.cpu.R;

import lib3c.services.permanent_receiver;

/**
 * Keeps the overlay widget's service running while the overlay is switched on (tweak_overlay, the
 * overlay toggle shortcut), and starts it again after boot and app updates.
 */
public class lib3c_overlay_widget_receiver extends permanent_receiver {
    @Override
    public Class getServiceClass() {
        return lib3c_overlay_widget_service.class;
    }

    @Override
    public boolean isRequired(Context context) {
        // The setting is read from the app's shared preferences and is false when never set, so a
        // new install starts without the overlay.
        return Preferences.getSharedPreferences().getBoolean(context.getString(R.string.PREFSKEY_OVERLAY_WIDGET_ENABLED), false);
    }
}
