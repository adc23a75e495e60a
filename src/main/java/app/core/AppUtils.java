/*
 * Static helpers used across the app's tasks and services: an API-level check, a service start
 * that survives background-start limits, storage of governor settings as key=value lines in the
 * preferences, and the boot modes of the CPU settings read from their preferences.
 */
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
            // Below API 26 there is no foreground start to fall back on, so the refusal is only
            // logged.
            if (foreground && isApiAtLeast(26)) {
                // This retry is not inside the try, so any exception it throws reaches the caller.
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
                // Pairs with fewer than two entries are left out; entries after the second are
                // ignored.
                if (pair.length > 1) {
                    lines.append(pair[0]).append('=').append(pair[1]).append('\n');
                }
            }
            // For example, {"a","1"} and {"b","2"} give "a=1\nb=2\n". An empty list stores an
            // empty string, not null, which reads back as an empty list.
            value = lines.toString();
        }
        Preferences.putString("governor_" + governor, value);
    }

    /**
     * How the saved voltages are applied at boot: 0 not at all, 1 by the app once boot completed,
     * 2 by a boot script (init.d).
     */
    public static int getVoltageBootMode(Context context) {
        // A stored value that is not a number makes parseInt throw NumberFormatException.
        return Integer.parseInt(Preferences.getString(context.getString(ccc71.st.cpu.R.string.PREFSKEY_CPU_BOOT_VOLTAGE), "0"));
    }

    /** How the saved thermal levels are applied at boot, as {@link #getVoltageBootMode(Context)}. */
    public static int getThermalBootMode(Context context) {
        return Integer.parseInt(Preferences.getString(context.getString(ccc71.st.cpu.R.string.PREFSKEY_CPU_BOOT_THERMAL), "0"));
    }

    /** How the saved mp-decision config is applied at boot, as {@link #getVoltageBootMode(Context)}. */
    public static int getMultiCoreBootMode(Context context) {
        return Integer.parseInt(Preferences.getString(context.getString(ccc71.st.cpu.R.string.PREFSKEY_CPU_BOOT_MP), "0"));
    }

    /**
     * The voltage, thermal and mp-decision boot modes OR-ed together: 0 when none is applied at
     * boot, bit 1 when one is applied by the app, bit 2 when one is in the boot script.
     */
    public static int getCpuSettingsMode() {
        Context context = lib3c.lib3c_root.getContext();
        // For example, voltage 1, thermal 2 and mp 0 give 3. Only zero tells that nothing runs at
        // boot.
        return getVoltageBootMode(context) | getThermalBootMode(context) | getMultiCoreBootMode(context);
    }

    /**
     * The settings storeGovernorSettings saved for a governor, as {key, value} pairs in the order
     * saved; null when none are saved.
     */
    public static ArrayList getGovernorSettings(String governor) {
        String value = Preferences.getString("governor_" + governor, null);
        if (value == null) {
            return null;
        }
        ArrayList settings = new ArrayList();
        for (String line : ArrayUtils.split(value, '\n')) {
            int equals = line.indexOf('=');
            // Splitting at the first '=' lets a value contain '='. Lines without one, or starting
            // with one, are skipped.
            if (equals > 0) {
                settings.add(new String[]{line.substring(0, equals), line.substring(equals + 1)});
            }
        }
        return settings;
    }

    /** True when two rows of a voltage table ({frequency, voltage...}) hold the same values. */
    public static boolean sameVoltages(int[] first, int[] second) {
        // Compares length and every element in order; two null rows count as equal.
        return java.util.Arrays.equals(first, second);
    }
}
