package app.core;

import java.util.LinkedHashMap;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's view-model role.
public final class ModelStore {
    /** Models by key. */
    public final LinkedHashMap models = new LinkedHashMap();
}
