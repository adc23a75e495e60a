/*
 * create ignores its context and returns a new anonymous EventBackend on each call, which
 * overrides none of the interface's methods.
 */
package com.google.android.datatransport.cct;

import app.core.BackendContext;
import app.core.EventBackend;

// Minimal stand-in for a renamed library internal (the CCT telemetry backend factory) used only by app.core.BackendCache (StorageMounts's dispatcher role).
public class CctBackendFactory {
    /** A backend for the given context; it sends nothing. */
    public EventBackend create(BackendContext backendContext) {
        return new EventBackend() {
        };
    }
}
