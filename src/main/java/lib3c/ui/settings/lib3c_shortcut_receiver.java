/*
 * Reacts to the boot-completed and own-package-replaced broadcasts. When AppPaths.findShortcutId
 * reports an id other than -1, it starts lib3c_shortcut_service; otherwise it disables this
 * receiver through the package manager, so later broadcasts no longer reach it until something
 * enables it again.
 */
package lib3c.ui.settings;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.core.AppPaths;
import app.core.AppUtils;

import lib3c.lib3c_root;

/**
 * Starts the shortcut service after boot or after an app update.
 */
public class lib3c_shortcut_receiver extends BroadcastReceiver {

    public lib3c_shortcut_receiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Attached before anything else so the calls below run with the root helper bound to this
        // context.
        lib3c_root.attach(context);
        
        // take action
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            if (AppPaths.findShortcutId(context) != -1) {
                // start the shortcut service
                Intent intent2 = new Intent(context, lib3c_shortcut_service.class);
                AppUtils.startServiceSafely(context, intent2, false);
            } else {
                ComponentName receiver = new ComponentName(context, lib3c_shortcut_receiver.class);
                PackageManager lPackageManager = context.getPackageManager();
                // DONT_KILL_APP changes the component state without stopping the running process.
                lPackageManager.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        }
    }
}
