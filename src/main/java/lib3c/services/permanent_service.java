package lib3c.services;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import app.core.AppUtils;
import app.core.FileUtils;
import app.core.Preferences;

import lib3c.lib3c_root;

public abstract class  permanent_service extends Service {

    @Override
    public IBinder onBind(Intent arg0) {
        // We don't provide binding, so return null
        return null;
    }

    /**
     * Asks the receiver class whether the service is still required.
     */
    public final boolean isRequired2() {
        try {
            // Here getReceiverClass must name a permanent_receiver subclass with a no-argument
            // constructor; on any failure this logs and reports not required.
            return ((permanent_receiver) getReceiverClass().newInstance()).isRequired(this);
        } catch (Exception e) {
            Log.e("3c.services", "Failed to check service required state", e);
            FileUtils.logDebug("Failed to check service required state");
            FileUtils.logCrash(e, true);
            return false;
        }
    }

    public abstract Class getReceiverClass();
    public abstract void onServiceRequired();
    public abstract void onServiceNotRequired();

    @Override
    public final void onDestroy() {
        // Preferences are refreshed first so the required check in scheduleRestart sees current
        // settings.
        Preferences.init(this);

        scheduleRestart();

        super.onDestroy();
    }

    @SuppressLint("ApplySharedPref")
    @Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
        lib3c_root.init(this);

        Preferences.init(this);

        // Sticky when required so the system recreates the service after killing it; otherwise it
        // stops itself and updates the receiver so boot no longer starts it.
        if (isRequired2()) {
            onServiceRequired();

            // We want this service to continue running until it is explicitly
            // stopped, so return sticky.
            return START_STICKY;
        } else {
            onServiceNotRequired();

            // Make sure service is stopped
            stopSelf();
            // Make sure service is disabled
            try {
                ((permanent_receiver)getReceiverClass().newInstance()).updateState(this);
            } catch (Exception e) {
                Log.e("3c.services", "Failed to update service required state", e);
                FileUtils.logDebug("Failed to update service required state");
                FileUtils.logCrash(e, true);
            }

            return START_NOT_STICKY;
        }
	}

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        scheduleRestart();
    }

    /**
     * Sets an alarm to re-schedule the service.
     */
    public final void scheduleRestart() {
        if (isRequired2()) {
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent restartIntent = new Intent(this, getClass());
            // Request code 1 with an equal intent yields the same PendingIntent, so a repeated
            // call replaces the pending alarm instead of adding one.
            @SuppressLint("UnspecifiedImmutableFlag")
            PendingIntent pi = PendingIntent.getService(this, 1, restartIntent, PendingIntent.FLAG_IMMUTABLE);
            // Make restart happen in 1s
            long delta = 1 * 1000; // in ms
            // Elapsed realtime ignores wall-clock changes; the alarm fires 1000 ms after now.
            long when = SystemClock.elapsedRealtime() + delta;
            try {
                // From API 31, exact alarms need user permission
                if (AppUtils.isApiAtLeast(31)) {
                    // Without exact-alarm permission on API 31+, an inexact alarm is used and may
                    // fire later than 1 s.
                    if (am.canScheduleExactAlarms()) {
                        am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, when, pi);
                    } else {
                        am.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, when, pi);
                    }
                } else {
                    am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, when, pi);
                }
            } catch (Exception e) {
                // Failure is only logged; the service then gets no restart alarm.
                FileUtils.logDebug("Cannot reschedule needed service restart");
                FileUtils.logCrash(e, true);
                Log.w("3c.services", "Cannot reschedule needed service restart.", e);
            }
        } else {
            // Not required: the hook runs and no alarm is set.
            onServiceNotRequired();
        }
    }
}
