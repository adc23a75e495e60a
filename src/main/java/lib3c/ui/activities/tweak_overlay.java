/*
 * Flips a stored boolean for the overlay widget and then finishes at once. When the overlay is
 * being turned on from Android 6 without the draw-over-apps permission, it opens the system's
 * permission page for this package instead and leaves the preference unchanged. Otherwise it
 * stores the new value and calls lib3c_overlay_widget_receiver.updateState. finish() runs on both
 * paths.
 */
package lib3c.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import app.core.Preferences;

import ccc71.st.cpu.R;

import lib3c.overlay.widget.service.lib3c_overlay_widget_receiver;

/**
 * The overlay toggle shortcut (action lib3c.overlay.toggle): switches the overlay widget on or off,
 * and finishes with no window of its own.
 */
public class tweak_overlay extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String key = getString(R.string.PREFSKEY_OVERLAY_WIDGET_ENABLED);
        // The stored value is inverted; a missing preference counts as off, so the first use turns
        // the overlay on.
        boolean on = !Preferences.getSharedPreferences().getBoolean(key, false);
        // From Android 6 the overlay's window needs the user's leave to draw over other apps,
        // given on the system's page; the shortcut then switches it on.
        if (on && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            // The preference stays off on this path. Switching off never comes here, because on is
            // false then.
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        } else {
            // The new value is written before updateState is called.
            Preferences.putBoolean(key, on);
            new lib3c_overlay_widget_receiver().updateState(this);
        }
        finish();
    }
}
