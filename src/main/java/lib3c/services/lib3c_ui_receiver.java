/*
 * Broadcast receiver that looks up the intent's action in the static callbacks map and calls the
 * registered handler with true. For the recreate action it first uses reflection to clear
 * BillingManager's keyChecked field and call lib3c_activity_control.recreateAll, and then does the
 * same handler lookup.
 */
package lib3c.services;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.ActionHandler;
import app.core.BillingManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Set;

import lib3c.ui.activities.lib3c_activity_control;

/**
 * keep the logic of common events.
 */
public class lib3c_ui_receiver  extends BroadcastReceiver
{
    /**
     * Keyed by action string; an action with no entry does nothing beyond the recreate steps.
     */
    public static final HashMap<String,ActionHandler> callbacks = new HashMap<>();

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (intent == null)
            return;

        String action = intent.getAction();
        if ("recreate".equals(action)) {
            // Reset the last key check
            try {
                String[] keys = BillingManager.keys;
                @SuppressLint("DiscouragedPrivateApi")
                Field lastLicenseCheck = BillingManager.class.getDeclaredField("keyChecked");
                lastLicenseCheck.setAccessible(true);
                lastLicenseCheck.set(null, null);

                // Recreate all open activities
                Set activities = lib3c_activity_control.activeActivities;
                Method recreateAll = lib3c_activity_control.class.getDeclaredMethod("recreateAll");
                recreateAll.invoke(null);
            } catch (Exception ignored) {
            }
        }
        // launch handler if any
        ActionHandler handler = callbacks.get(action);
        // Runs for recreate as well, after the recreate steps.
        if (handler != null) {
            handler.handle(true);
        }
    }
}
