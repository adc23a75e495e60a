/*
 * Applies stored CPU profiles through a ProfileHandler that onCreate obtains by reflection, with
 * DefaultProfileHandler as the fallback. onStartCommand takes a short wake lock, refreshes the
 * profile screen receiver and hands the intent to a ProfileTask. The static runProfile reads
 * profiles from a SettingsStore, merges them with the base entry when asked, records the profile
 * id and serialized config in Preferences, and applies the result through applyLiveProfile.
 * applyLiveProfile is synchronized and is the one path to the handler's applyProfile. runProfile
 * takes one of two branches depending on its boolean screen argument.
 */
package lib3c.profiles;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import app.core.CpuState;
import app.core.DefaultProfileHandler;
import app.core.Defaults;
import app.core.Preferences;
import app.core.PreferencesEditor;
import app.core.ProfileHandler;
import app.core.ProfileTask;
import app.core.ProfileEntry;
import app.core.SettingsStore;
import app.core.StoreOptions;
import app.core.UiHelper;

import lib3c.lib3c_root;
import lib3c.ui.lib3c_app_profiles;
import lib3c.ui.profiles.lib3c_profile_screen_receiver;

public class lib3c_profile_service extends Service {
    /**
     * Calls are serialized on the service instance. With screenPresets 0 the call is dropped when
     * screenState differs from the real screen state: for example (cfg, 0, false) while the screen
     * is on returns without applying. Any nonzero screenPresets skips this check and is passed on
     * to the handler.
     */
    public final synchronized void applyLiveProfile(CpuState settings, long screenPresets, boolean screenState) {
    	if (screenPresets == 0L) {
	        boolean currentScreenState = UiHelper.isScreenOn(this);
	        if (screenState != currentScreenState) {
	        	return;
	        }
    	}
        this.profileApplier.applyProfile(this, settings, screenPresets, screenState);
    }
    
	/**
	 * Returns the profile name when a profile was found. Otherwise it returns null (a saved
	 * default left in place, a replayed default, or an unknown id in the second branch) or "" (an
	 * unknown id in the first branch).
	 */
	public static String runProfile(lib3c_profile_service service, long profileId, boolean currentScreenState, boolean force) {
		if (currentScreenState) {
	        boolean applyDefault = (profileId == Defaults.getDefaultProfileId());
			String response = Preferences.getString("prefskey.profile.config", null);
			// A default profile that already has a saved config is left alone unless force is set.
			if (response != null && applyDefault && !force) {
				return null;
			}

	        SettingsStore settings = new SettingsStore(service, new StoreOptions(7));
	        
	        ProfileEntry profile = settings.getEntry(profileId);
	        
	        // The store is closed on every path, and an empty string tells callers the id was not
	        // found.
	        if (profile == null) {
	        	settings.close();
	        	return "";
	    	}
	        
	        String refButton = profile.name;
	        settings.close();
	        
	        // When bit value 4 is set in profile.flags, the battery query is skipped and the value
	        // stays true.
	        boolean currentPowerState = ((profile.flags & 4L) != 0);
	        if (!currentPowerState) {
				// Registering a null receiver for the sticky battery broadcast returns the last
				// battery intent without registering anything. The value becomes true when its
				// "plugged" extra is 0 or absent.
				Intent batteryStatus = service.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
				// Are we connected to AC or not ?
				if (batteryStatus != null)
					currentPowerState = batteryStatus.getIntExtra("plugged", 0) == 0;
				else {
					// With no sticky intent, the value defaults to true so the profile is still
					// processed.
					currentPowerState = true;
					Log.w("3c.lib", "No initial plug state intent");
				}
	        }
	        
    		// In the false case, a call without force only reports the name and applies nothing.
    		if (!currentPowerState && !force) {
    			return refButton;
    		}
	        
        	// A forced call in the false case applies the profile's screen-on settings with
        	// screenState false and the full flags, so the screen check is bypassed and no config
        	// is saved.
        	if (!currentPowerState) {
        		service.applyLiveProfile(profile.screenOnSettings, profile.flags, false);
				return refButton;
        	}
        	
        	// saveConfig is true for any profile other than the default and for forced calls.
        	// Forced calls also pass profile.flags as presets, which skips the screen-state check
        	// in applyLiveProfile.
        	boolean saveConfig = !applyDefault || force;
        	long presets = force ? profile.flags : 0L;
        	
    		ProfileEntry defaultProfile;
        	// Bit value 2 makes the profile layer on top of the base entry returned by the
        	// no-argument getEntry.
        	if ((profile.flags & 2L) != 0) {
            	SettingsStore baseSystem = new SettingsStore(service, new StoreOptions(7));
                ProfileEntry baseSystemProfile = baseSystem.getEntry();
                baseSystem.close();
        		defaultProfile = baseSystemProfile;
        	}
        	else {
        		defaultProfile = null;
        	}
        	
    		CpuState profileConfig;
        	// With saveConfig set, the profile's on and off settings are merged over the base's on
        	// and off settings, or over nothing when there is no base. Without saveConfig, only
        	// off settings are used: the base's combined with the profile's, or else the profile's
        	// own object.
        	if (saveConfig) {
        		if (defaultProfile != null) {
        			profileConfig = new CpuState(defaultProfile.screenOnSettings, defaultProfile.screenOffSettings);
        			profileConfig.mergeFrom(profile.screenOnSettings);
        			profileConfig.mergeFrom(profile.screenOffSettings);
        		}
        		else {
        			profileConfig = new CpuState(profile.screenOnSettings, profile.screenOffSettings);
        		}
        	}
        	else if (defaultProfile != null) {
        		profileConfig = new CpuState(defaultProfile.screenOffSettings, profile.screenOffSettings);
        	}
        	else {
        		profileConfig = profile.screenOffSettings;
        	}
        	
			// The handler's saved state is then extended with screen-on settings, the base's first
			// and the profile's second, so the stored string also covers them when saveConfig is
			// set.
			CpuState savedConfig = service.profileApplier.saveLiveProfile(service, profileConfig);
			
			if (saveConfig) {
    			if (defaultProfile != null) {
    				savedConfig.mergeFrom(defaultProfile.screenOnSettings);
					savedConfig.mergeFrom(profile.screenOnSettings);
    			}
    			else {
					savedConfig.mergeFrom(profile.screenOnSettings);
    			}
			}
    		
        	String currentConfig = Preferences.getString("prefskey.profile.config", null);
    		// An existing config is kept only when saveConfig is false.
    		if (currentConfig == null || saveConfig) {
    			// The id and config, or null, are written in a single commit.
    			long defaultId = profileId;
    			PreferencesEditor editor = Preferences.getEditor();
    			editor.putLong("prefskey.profile.id", defaultId);
            	if (savedConfig != null) {
                	editor.putString("prefskey.profile.config", savedConfig.toString());
                }
                else {
                	editor.putString("prefskey.profile.config", null);
                }
        		Preferences.commit(editor);
    		}
    		
    		// The config is applied right away only while the screen is off; with the screen on,
    		// nothing is applied on this path.
    		if (!UiHelper.isScreenOn(service)) {
        		service.applyLiveProfile(profileConfig, presets, false);
        	}
        	return refButton;
        }
        else {
        	// cancel any pending profile alarm
        	AlarmManager am = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        	// To cancel, the PendingIntent must match the scheduled one by component, action and
        	// request code 1. Extras do not count in that match, and FLAG_CANCEL_CURRENT also
        	// cancels any existing match.
        	Intent alarmIntent = new Intent(service.getApplicationContext(), lib3c_profile_service.class);
        	alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	alarmIntent.setAction("lib3c_profile_service");
        	alarmIntent.putExtra("ccc71.at.net.snapshot", "");
        	alarmIntent.putExtra("ccc71.at.net.delay", 0);
        	am.cancel(PendingIntent.getService(
        			service.getApplicationContext(),
        			1,
        			alarmIntent,
        			PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
        	));

        	String refButton;
        	// An unforced default profile replays the saved config string with presets 0, so it
        	// only takes effect if the screen is actually on. This returns null.
        	if (!force && profileId == Defaults.getDefaultProfileId()) {
        		String response = Preferences.getString("prefskey.profile.config", null);
				CpuState profileConfig = (response == null ? null : new CpuState(response));
        		if (profileConfig != null) {
        			service.applyLiveProfile(profileConfig, 0L, true);
        		}
        		refButton = null;
        	}
        	else {
	        	SettingsStore settings = new SettingsStore(service, new StoreOptions(7));
	            
	            ProfileEntry profile = settings.getEntry(profileId);
	            if (profile != null) {
	            	refButton = profile.name;
	            	
	            	// The screen-on settings are combined with the base entry's screen-on settings
	            	// when bit value 2 is set and a base entry exists. The store is closed before
	            	// anything is applied.
	            	CpuState profileConfig = profile.screenOnSettings;
	            	if ((profile.flags & 2L) != 0) {
	                	ProfileEntry baseSystemProfile = settings.getEntry();
	                	if (baseSystemProfile != null) {
	                		profileConfig = new CpuState(baseSystemProfile.screenOnSettings, profile.screenOnSettings);
	                	}
	            	}
	        		settings.close();
	        		
	        		/**
	        		 * apply this profile
	        		 */
	        		service.applyLiveProfile(profileConfig, force ? profile.flags : 0L, true);
	        		// postApplyProfile runs after the live apply and receives the profile's
	        		// screen-off settings.
	        		service.profileApplier.postApplyProfile(service, profile.screenOffSettings);
	            }
	            else {
	            	settings.close();
	            	refButton = null;
	            }
        	}

        	/** 
        	 * save profile id
        	 */
    		Defaults.setCurrentProfile(profileId);

            // The id is recorded and the saved config is cleared only while the screen is on.
            if (UiHelper.isScreenOn(service)) {
            	PreferencesEditor editor = Preferences.getEditor();
            	editor.putLong("prefskey.profile.id", profileId);
            	editor.putString("prefskey.profile.config", null);
        		Preferences.commit(editor);
            }

	        return refButton;
        }
	}

	@Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

	/**
	 * This field is set in onCreate, and runProfile and applyLiveProfile dereference it, so both
	 * need a created service.
	 */
	public ProfileHandler profileApplier;

    @Override
	public final void onCreate() {
        super.onCreate();

		// get in-apps if available
		try {
			// A failed cast or instantiation lands in the catch, so the field is never left null.
			this.profileApplier = (ProfileHandler) lib3c_app_profiles.class.newInstance();
		}
		catch (Exception e) {
			Log.e("3c.profiles", "Failed to get in-apps class", e);
			this.profileApplier = new DefaultProfileHandler();
		}
	}

	@Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        lib3c_root.init(this);

		// A sticky restart delivers a null intent; in that case nothing is applied and the service
		// stops.
		if (intent == null) {
        	stopSelf();
        	return START_NOT_STICKY;
        }

        // keep the CPU awake while the profile is applied
        PowerManager.WakeLock wl = null;
		// The wake lock is taken only when the permission is held, so wl may be null when it
		// reaches ProfileTask. The 5000 ms timeout releases it automatically.
		if (checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == PackageManager.PERMISSION_GRANTED) {
	      	PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "3c:profile");
	        wl.acquire(5000L);
		}
        
        intent.getIntExtra("ccc71.at.net.delay", -1);

        Preferences.init(this);

		try {
			// The screen receiver is refreshed by reflection, and a failure is only logged so that
			// the profile is still applied.
			lib3c_profile_screen_receiver.class.getMethod("updateState", Context.class)
					.invoke(lib3c_profile_screen_receiver.class.newInstance(), getApplicationContext());
		}
		catch (Exception e) {
			Log.e("3c.profiles", "Failed to update profile screen receiver", e);
		}

        // apply the profile
		new ProfileTask(this, wl).execute(intent);
		
        return START_STICKY;
	}
}
