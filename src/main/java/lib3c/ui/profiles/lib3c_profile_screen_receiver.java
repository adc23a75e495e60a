package lib3c.ui.profiles;

import android.content.Context;

import app.core.Defaults;
import app.core.ProfileEntry;
import app.core.SettingsStore;

import lib3c.services.permanent_receiver;
import lib3c.services.permanent_service;

/**
 * Keeps the screen service running only while the default profile has screen-off settings.
 */
public class lib3c_profile_screen_receiver extends permanent_receiver
{
	public static final int DEFAULT_ID = 0;
	
	@Override
    public Class<? extends permanent_service> getServiceClass() {
        return lib3c_profile_screen_service.class;
    }
	
	/**
	 * Check if the service this receiver is watching for is required.
	 *
	 * @param context instance of the caller
	 * 
	 * @return true if required, false if not (will stop service and turn off intent listener)
	 */
	@Override
	public boolean isRequired(Context context) {
		// The store is closed before returning. Returns true only if the default profile exists
		// and its screen-off settings are not empty.
		SettingsStore ps = new SettingsStore(context, 0);
        ProfileEntry profile = ps.getEntry(Defaults.getDefaultProfileId());
		ps.close();
		return (profile != null && !profile.screenOffSettings.isEmpty());
	}
}
