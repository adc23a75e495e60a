package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;

/**
 * Small helpers shared by the app's tasks and services.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** True when the device runs API level api or later. */
    public static boolean isApiAtLeast(int api) {
        return Build.VERSION.SDK_INT >= api;
    }

    /**
     * Starts the service, logging instead of throwing when the system refuses the start, as it does
     * from API 26 for apps in the background. With foreground set, a refused start is retried as a
     * foreground-service start.
     */
    public static void startServiceSafely(Context context, Intent intent, boolean foreground) {
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            if (foreground && isApiAtLeast(26)) {
                context.startForegroundService(intent);
            } else {
                Log.w("3c.app", "Cannot start service " + intent.getComponent(), e);
            }
        }
    }

    /**
     * Saves a governor's settings, {key, value} pairs, as "key=value" lines in the preferences key
     * "governor_" + governor; null removes them.
     */
    public static void storeGovernorSettings(String governor, ArrayList settings) {
        String value = null;
        if (settings != null) {
            StringBuilder lines = new StringBuilder();
            for (Object entry : settings) {
                String[] pair = (String[]) entry;
                if (pair.length > 1) {
                    lines.append(pair[0]).append('=').append(pair[1]).append('\n');
                }
            }
            value = lines.toString();
        }
        Preferences.putString("governor_" + governor, value);
    }

    /** True when two rows of a voltage table ({frequency, voltage...}) hold the same values. */
    public static boolean sameVoltages(int[] first, int[] second) {
        return java.util.Arrays.equals(first, second);
    }
}
