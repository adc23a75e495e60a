/*
 * An LRU cache of typefaces by name; since each entry counts as one by default, it holds at most
 * maxSize entries.
 */
package app.core;

import android.graphics.Typeface;
import android.util.LruCache;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's styled
// attributes (fonts) role.
public final class MemoryCache extends LruCache<String, Typeface> {
    public MemoryCache(int maxSize) {
        super(maxSize);
    }
}
