/*
 * Runs boot-time work and keeps the boot receiver's enabled state in step with a BootHandler's
 * isRequired answer. getBootChecker supplies that handler for both paths: lib3c_boot created by
 * reflection, or DefaultBootChecker on any failure. onStartCommand acts only on a BOOT_COMPLETED
 * intent. When boot handling is not required it disables the receiver and stops; otherwise it
 * starts a MultiTask.
 */
package lib3c.service.boot;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import app.core.BootHandler;
import app.core.DefaultBootChecker;
import app.core.MultiTask;

import lib3c.lib3c_root;
import lib3c.ui.lib3c_boot;

public class lib3c_boot_service extends Service {
	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		lib3c_root.attach(this);

		// A null intent or any other action stops the service without restart.
		if (intent == null || !"android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
        	stopForeground(true);
			stopSelf();
			return Service.START_NOT_STICKY;
		}

		Context context = getApplicationContext();

		BootHandler checker = getBootChecker();
		if (!checker.isRequired(context)) {
			// boot handling not required, disable the boot receiver
			new lib3c_boot_receiver();
			ComponentName component = new ComponentName(context, lib3c_boot_receiver.class);
			PackageManager packageManager = context.getPackageManager();
			// DONT_KILL_APP keeps the app process alive while the component state changes.
			packageManager.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

			stopSelf();
			return Service.START_STICKY;
		}

		new MultiTask(this, checker, context).execute();

		return Service.START_STICKY;
	}

	/**
	 * Callable from any context, this enables or disables the receiver from the same isRequired
	 * answer used at boot.
	 */
	public static void updateBootReceiver(Context context) {
		BootHandler checker = getBootChecker();
		boolean enable = checker.isRequired(context);

		// adjust permanent boot handler registration
		new lib3c_boot_receiver();
		ComponentName component = new ComponentName(context, lib3c_boot_receiver.class);
		PackageManager packageManager = context.getPackageManager();
		int newState = enable ?
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
		packageManager.setComponentEnabledSetting(component, newState, PackageManager.DONT_KILL_APP);
	}

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Any failure, including a class that is not a BootHandler, falls back to DefaultBootChecker.
	 */
	public static BootHandler getBootChecker() {
		try {
			return (BootHandler) lib3c_boot.class.newInstance();
		}
		catch (Exception e) {
			Log.e("3c.boot", "Failed to find boot class", e);
			return new DefaultBootChecker();
		}
	}
}
