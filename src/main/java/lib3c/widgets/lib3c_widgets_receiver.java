package lib3c.widgets;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import app.core.AppUtils;

import lib3c.lib3c_core;

// Starts the widgets service on boot and after a package update
public class lib3c_widgets_receiver extends BroadcastReceiver
{
    public lib3c_widgets_receiver() {
    }

    /**
     * Disabling the manifest component stops boot and package-replaced broadcasts from reaching
     * this receiver. DONT_KILL_APP leaves the running process alone.
     */
    public void disableService(Context context) {
        // Disable broadcast receiver
        ComponentName receiver = new ComponentName(context, lib3c_widgets_receiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    public void enableService(Context context) {
        // Enable broadcast receiver
        ComponentName receiver = new ComponentName(context, lib3c_widgets_receiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        // Make sure library is initialized
        lib3c_core.initialize(context);
        
        // Get action
        String action = null;
        // A null intent leaves action null, so nothing below matches and the call only logs.
        if (intent != null)
            action = intent.getAction();
        
        // We received an intent
        Log.d("3c.widgets", getClass().getSimpleName() + " - received action " + action);
        
        // Events on which we autostart
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            // Boot and reinstall both stop the widgets service, so these two actions restart it.
            AppUtils.startServiceSafely(context, new Intent(context, lib3c_widgets_service.class), false);
        }
    }

    /**
     * Call after widgets were added or removed: while the app has widgets the widgets service runs
     * and this receiver restarts it after boot; without widgets both are off.
     */
    public void updateState(Context context) {
        Intent intent = new Intent(context, lib3c_widgets_service.class);
        if (!lib3c_widget_base.widgetIds.isEmpty()) {
            AppUtils.startServiceSafely(context, intent, false);
            enableService(context);
        } else {
            context.stopService(intent);
            disableService(context);
        }
    }
}
