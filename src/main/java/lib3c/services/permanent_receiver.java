/*
 * Base for a boot-time receiver that keeps a service, named by the subclass, running only while
 * isRequired says so. onReceive reacts only to boot-completed and package-replaced broadcasts: it
 * starts the service when required and otherwise disables this receiver component. updateState
 * makes both sides match the required state, starting or stopping the service and enabling or
 * disabling the component. enable and disable switch this receiver's own component through
 * PackageManager without killing the app.
 */
package lib3c.services;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.core.AppUtils;

import lib3c.lib3c_root;

public abstract class  permanent_receiver extends BroadcastReceiver {
    
    public abstract boolean isRequired(Context context);
    public abstract Class getServiceClass();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Root helpers are initialised before the action check, so even broadcasts that are then
        // ignored trigger it.
        lib3c_root.init(context);
        
        String action = (intent == null) ? null : intent.getAction();

        // A null intent gives a null action and returns here.
        if (!Intent.ACTION_BOOT_COMPLETED.equals(action) && !Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            return;
        }

        if (isRequired(context)) {
            Intent startIntent = new Intent(context, getServiceClass());
            AppUtils.startServiceSafely(context, startIntent, false);
        } else {
            // A disabled receiver gets no further broadcasts until enable or updateState turns it
            // back on.
            disable(context);
        }
    }

    public void enable(Context context) {
        PackageManager pm = context.getPackageManager();
        ComponentName thisComponentName = new ComponentName(context, getClass());
        pm.setComponentEnabledSetting(thisComponentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public void disable(Context context) {
        PackageManager pm = context.getPackageManager();
        ComponentName thisComponentName = new ComponentName(context, getClass());
        pm.setComponentEnabledSetting(thisComponentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Unlike onReceive, this also stops the service when it is not required, and it re-enables the
     * receiver when it is.
     */
    public void updateState(Context context) {
        if (isRequired(context)) {
            Intent startIntent = new Intent(context, getServiceClass());
            AppUtils.startServiceSafely(context, startIntent, false);
            enable(context);
        } else {
            Intent startIntent = new Intent(context, getServiceClass());
            context.stopService(startIntent);
            disable(context);
        }
    }

}
