/*
 * Builds one shared ContextHolder of string keys to numbers when the class loads and publishes it
 * as RULES; INSTANCE carries no state of its own. Which keys exist depends on the device's
 * SDK_INT, read once, so RULES does not change afterwards.
 */
package dramerex;

import android.os.Build;

import app.core.ContextHolder;

public final class ApiLevelDefaults {
    public static final ApiLevelDefaults INSTANCE;
    public static final ContextHolder RULES;

    static {
        // Entries are only filled in on API level 30 and above; some keys need newer levels
        INSTANCE = new ApiLevelDefaults();
        ContextHolder values = new ContextHolder();
        if (Build.VERSION.SDK_INT >= 30) {
            values.put("4", 1);
            values.put("5", 1);
            // The two 0.5F values are widened and stored as double, unlike the int values given
            // for every other key.
            values.put("6", (double)0.5F);
            values.put("9", (double)0.5F);
            values.put("0", 0);
            values.put("2", 0);
            values.put("3", 0);
            values.put("7", 0);
            values.put("12", -1);
            values.put("1", -1);
            if (Build.VERSION.SDK_INT >= 33) {
                values.put("14", -1);
            }

            values.put("13", -1);
            if (Build.VERSION.SDK_INT >= 35) {
                values.put("15", -1);
                values.put("16", -1);
            }

            values.put("8", -1);
            values.put("10", -1);
            values.put("11", -1);
        }

        RULES = values;
    }
}
