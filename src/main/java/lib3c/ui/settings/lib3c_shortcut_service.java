package lib3c.ui.settings;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import app.core.AppPaths;
import app.core.AppUtils;
import app.core.Preferences;
import app.core.ServiceAction;

import lib3c.lib3c_root;

/**
 * Started-only service. It reloads the settings and runs the shortcut action whenever it is
 * started.
 */
public class lib3c_shortcut_service extends Service {
    /**
     * Enables or disables the boot receiver and starts the shortcut service
     * @param ctx Context to use to start the service
     */
    public static void updateShortcutState(Context ctx) {
        // The boot receiver's enabled state follows the saved state. It is enabled unless the
        // state is -1. The service is started in both branches.
        int state = AppPaths.findShortcutId(ctx);
        if (state != -1) {
            new lib3c_shortcut_receiver();
            ComponentName receiver = new ComponentName(ctx, lib3c_shortcut_receiver.class);
            PackageManager lPackageManager = ctx.getPackageManager();
            lPackageManager.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            // start the shortcut service
            Intent intent2 = new Intent(ctx, lib3c_shortcut_service.class);
            AppUtils.startServiceSafely(ctx, intent2, true);
        } else {
            new lib3c_shortcut_receiver();
            ComponentName receiver = new ComponentName(ctx, lib3c_shortcut_receiver.class);
            PackageManager lPackageManager = ctx.getPackageManager();
            lPackageManager.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            // start the shortcut service
            Intent intent2 = new Intent(ctx, lib3c_shortcut_service.class);
            AppUtils.startServiceSafely(ctx, intent2, true);
        }
    }

    public static int lastState = -1;
    
    @Override
    public final IBinder onBind(Intent arg0) {
        // Binding is not supported. The service is only used through startService.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        lib3c_root.attach(this);
        
        Preferences.init(this);
        
        new ServiceAction(11, this);
        
        // START_STICKY lets the system restart the service after killing it. The restart arrives
        // with a null intent, which this method never reads.
        return START_STICKY;
    }
}
