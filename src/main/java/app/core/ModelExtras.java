/*
 * Base for extra model-creation data, kept in an insertion-ordered map.
 */
package app.core;

import java.util.LinkedHashMap;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's view-model role.
public abstract class ModelExtras {
    public final LinkedHashMap map = new LinkedHashMap();
}
