/*
 * Tracks screen on/off through one dynamically registered receiver tied to a static listener list.
 * The first addListener registers it on the application context and seeds screenOn, and removing
 * the last listener unregisters it. onReceive updates screenOn and starts a ScreenTask with 0 for
 * off and 1 for on. The shown onReceive never reads the listener list.
 */
package lib3c.service.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import app.core.ScreenStateListener;
import app.core.ScreenTask;
import app.core.UiHelper;

import java.util.ArrayList;

public class lib3c_screen_receiver extends BroadcastReceiver {
	/**
	 * Current listeners of screen state (for optimizing for zero listener)
	 **/
	public static final ArrayList<ScreenStateListener> listeners = new ArrayList<>();
	public static boolean screenOn = true;
	/**
	 * Static reference to the receiver itself (to avoid registering multiples)
	 **/
	public static lib3c_screen_receiver instance = null;

	public static void addListener(Context context, ScreenStateListener listener) {
		// Duplicate listeners, compared with equals, are ignored.
		if (!listeners.contains(listener)) listeners.add(listener);
		
		if (instance == null) {
			IntentFilter screenIntentFilter
			= new IntentFilter("android.intent.action.SCREEN_ON");
			IntentFilter screenOffIntentFilter
			= new IntentFilter("android.intent.action.SCREEN_OFF");	
			Context appContext = context.getApplicationContext();
			instance = new lib3c_screen_receiver();

			// screenOn is read before registration, so it holds the state at that moment until the
			// first broadcast arrives.
			screenOn = UiHelper.isScreenOn(appContext);
			try {
				appContext.registerReceiver(instance, screenIntentFilter);
				appContext.registerReceiver(instance, screenOffIntentFilter);
			}
			catch (Exception e) {
				Log.e("3c.screen", "Failed to register lib3c_screen_receiver (screen " + screenOn + ")", e);
			}
			Log.w("3c.screen", "Registered lib3c_screen_receiver (screen " + screenOn + ")"); 
		}
	}
	
	public static void removeListener(Context context, ScreenStateListener listener) {
		listeners.remove(listener);
		if (listeners.size() == 0 && instance != null) {
			try {
				Context appContext = context.getApplicationContext();
				// A single unregister call removes the receiver for both filters it was registered
				// with.
				appContext.unregisterReceiver(instance);
				// instance is cleared only after a successful unregister, so the next addListener
				// registers a fresh receiver.
				instance = null;
				Log.w("3c.screen", "UNregistered lib3c_screen_receiver");
			}
			catch (Throwable e) {
				Log.e("3c.screen", "Could not unregister lib3c_screen_receiver");
			}
		}
	}
	
    @Override
    public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			screenOn = false;
			new ScreenTask(context, 0).execute();
		}
		else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			screenOn = true;
			new ScreenTask(context, 1).execute();
		}
    }
}
