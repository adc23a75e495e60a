/*
 * Static holders only. The WeakHashMap lets cache entries go once their key is no longer strongly
 * referenced. WeakHashMap is not thread-safe, so every access must synchronize on lock.
 */
package app.core;

import android.util.TypedValue;

import java.util.WeakHashMap;

/**
 * The process-wide state of FileUtils.getColorStateList: the cache, a SparseArray of
 * ColorStateListEntry by resource id for each ColorStateListKey, the lock guarding it, and a
 * TypedValue per thread.
 */
public final class ColorStateListCache {
    public static final Object lock = new Object();
    public static final WeakHashMap cache = new WeakHashMap();
    public static final ThreadLocal<TypedValue> tlsValue = new ThreadLocal<>();

    private ColorStateListCache() {
    }
}
