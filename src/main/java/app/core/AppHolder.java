/*
 * Keeps the Application it was built with.
 */
package app.core;

import android.app.Application;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's provider role.
public final class AppHolder {
    public final Application application;

    public AppHolder(Application application) {
        this.application = application;
    }
}
