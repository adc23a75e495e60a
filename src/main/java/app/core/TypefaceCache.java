/*
 * A static ThreadLocal slot holding one TypedValue per thread; get returns null until that thread
 * sets it.
 */
package app.core;

import android.util.TypedValue;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's styled
// attributes (fonts) role.
public final class TypefaceCache {
    public static final ThreadLocal<TypedValue> cache = new ThreadLocal<>();

    private TypefaceCache() {
    }
}
