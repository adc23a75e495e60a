/*
 * initialize must run before code reads featuresEnabled: it stores the context in lib3c_root,
 * checks root once per process and copies the result.
 */
package lib3c;

import android.content.Context;

/**
 * The library's start-up, run by receivers and services before their first call into the app's
 * code: the root shell is set up with the application context.
 */
public final class lib3c_core {
    /** True once initialize found root: the controls that change the device are enabled. */
    public static boolean featuresEnabled = false;

    private lib3c_core() {
    }

    public static void initialize(Context context) {
        lib3c_root.init(context);
        // This is a copy: a later lib3c_root.refresh does not change featuresEnabled until
        // initialize runs again.
        featuresEnabled = lib3c_root.rootAvailable;
    }
}
