/*
 * Reacts to two broadcasts after attaching lib3c_root to the context: boot completion starts an
 * ActionTask2 and shutdown constructs a ShutdownHandler. Other actions are ignored.
 */
package lib3c.service.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.core.ActionTask2;
import app.core.ShutdownHandler;

import lib3c.lib3c_root;

public class lib3c_boot_receiver extends BroadcastReceiver {
	public static final int defaultFlags = 0;
    @Override
    public final void onReceive(Context context, Intent intent) {
		lib3c_root.attach(context);
		String action = intent.getAction();
		// Exceptions are logged together with the action so they do not propagate out of
		// onReceive.
		try {
			if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
				new ActionTask2(this, context, intent).execute();
			}
			else if (Intent.ACTION_SHUTDOWN.equals(action)) {
				new ShutdownHandler(context);
			}
		}
		catch (Exception e) {
			Log.e("3c.boot", getClass().getSimpleName() + " - failed to handle action " + action, e);
		}
    }
}
