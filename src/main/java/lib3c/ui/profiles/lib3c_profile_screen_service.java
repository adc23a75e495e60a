/*
 * Applies the default profile's screen-off settings while the screen is off and reapplies the
 * profile when the screen comes on or is unlocked. It gets screen events only while registered,
 * and lib3c_profile_screen_receiver judges the service required only when that profile has
 * screen-off settings.
 */
package lib3c.ui.profiles;

import android.content.Context;

import app.core.Preferences;
import app.core.ScreenStateListener;

import lib3c.service.screen.lib3c_screen_receiver;
import lib3c.services.permanent_service;

public class lib3c_profile_screen_service extends permanent_service  implements ScreenStateListener {
	@Override
	public final void onScreenOn(Context context) {
		// Screen-on and unlock make the same call with the screen-off flag false, the other half
		// of the call in onScreenOff.
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		Preferences.applyProfile(context, -2L, false, false);
	}

	@Override
	public final void onScreenOff(Context context) {
		// The screen-off half of the same profile call: runProfile keeps the live values and puts
		// the default profile's screen-off settings in force.
		Preferences.applyProfile(context, -2L, true, false);
	}

	@Override
	public final void onUserPresent(Context context) {
	}

	@Override
	public final void onScreenUnlocked(Context context) {
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		Preferences.applyProfile(context, -2L, false, false);
	}

	@Override
	public final Class getReceiverClass() {
		return lib3c_profile_screen_receiver.class;
	}

	@Override
	public final void onServiceRequired() {
		// Registration here and removal in onServiceNotRequired use the same pair of arguments, so
		// the two calls must stay matched.
		lib3c_screen_receiver.addListener(this, this);
	}

	@Override
	public final void onServiceNotRequired() {
		lib3c_screen_receiver.removeListener(this, this);
	}

}
