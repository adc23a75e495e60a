/*
 * Mutable holder of app-wide state: only application is fixed at construction, while client,
 * config, listener and token start null.
 */
package app.core;

import android.app.Application;

public final class AppState {
    public final Application application;
    public AppClient client = null;
    public AppConfig config = null;
    public AppListener listener = null;
    public String token = null;

    public AppState(Application application) {
        this.application = application;
    }
}
