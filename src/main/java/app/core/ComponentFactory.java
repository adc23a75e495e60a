/*
 * Holds an Application, a Scope, an AppState and a boolean flag as public final fields set once by
 * the constructor; it has no behaviour of its own.
 */
package app.core;

import android.app.Application;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's provider role.
public final class ComponentFactory {
    public final Application application;
    public final Scope scope;
    public final AppState state;
    public final boolean flag;

    public ComponentFactory(Application application, Scope scope, AppState state, boolean flag) {
        this.application = application;
        this.scope = scope;
        this.state = state;
        this.flag = flag;
    }
}
