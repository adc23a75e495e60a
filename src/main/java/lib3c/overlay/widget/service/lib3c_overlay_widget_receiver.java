package lib3c.overlay.widget.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.Preferences;

import ccc71.st.cpu.R;

// Minimal stand-in for the overlay widget receiver of the lib3c library, used only by CpuTask's
// widget role (its default kind), which asks it to start or stop the overlay.
public class lib3c_overlay_widget_receiver extends BroadcastReceiver {
    public static final int[] SLOT_KEYS = {
            R.string.PREFSKEY_OVERLAY_WIDGET_TOP_LEFT, R.string.PREFSKEY_OVERLAY_WIDGET_TOP_CENTER, R.string.PREFSKEY_OVERLAY_WIDGET_TOP_RIGHT,
            R.string.PREFSKEY_OVERLAY_WIDGET_BOTTOM_LEFT, R.string.PREFSKEY_OVERLAY_WIDGET_BOTTOM_CENTER, R.string.PREFSKEY_OVERLAY_WIDGET_BOTTOM_RIGHT,
            R.string.PREFSKEY_OVERLAY_WIDGET_LINE2_LEFT, R.string.PREFSKEY_OVERLAY_WIDGET_LINE2_CENTER, R.string.PREFSKEY_OVERLAY_WIDGET_LINE2_RIGHT,
            R.string.PREFSKEY_OVERLAY_WIDGET_LINE3_LEFT, R.string.PREFSKEY_OVERLAY_WIDGET_LINE3_CENTER, R.string.PREFSKEY_OVERLAY_WIDGET_LINE3_RIGHT,
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        updateState(context);
    }

    /** Runs the overlay service while any slot of the overlay shows an item ("-1" is none). */
    public void updateState(Context context) {
        boolean used = false;
        for (int key : SLOT_KEYS) {
            if (!"-1".equals(Preferences.getString(context.getString(key), "-1")))
                used = true;
        }
        Intent service = new Intent(context, lib3c_overlay_widget_service.class);
        if (used)
            context.startService(service);
        else
            context.stopService(service);
    }
}
