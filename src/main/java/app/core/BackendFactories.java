/*
 * Resolves backend names to factories; only "cct" is recognised.
 */
package app.core;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

// Minimal stand-in for a renamed library internal (the telemetry backend lookup) used only by BackendCache (StorageMounts's dispatcher role).
public final class BackendFactories {
    public final int kind;
    public final Context context;

    public BackendFactories(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    /** The factory of the named backend; "cct" is the only one known. */
    public CctBackendFactory getFactory(String name) {
        // A new factory on every call. Any other name, including null, gives null; kind and
        // context play no part here.
        return "cct".equals(name) ? new CctBackendFactory() : null;
    }
}
