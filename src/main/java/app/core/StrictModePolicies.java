/*
 * Calls permitUnsafeIntentLaunch on a StrictMode VmPolicy builder and returns the result for
 * chaining.
 */
package app.core;

import android.os.StrictMode;

public abstract class StrictModePolicies {
    public static StrictMode.VmPolicy.Builder allowUnsafeIntentLaunch(StrictMode.VmPolicy.Builder builder) {
        return builder.permitUnsafeIntentLaunch();
    }
}
