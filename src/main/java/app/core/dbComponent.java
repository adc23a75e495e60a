/*
 * Reference-counts loaders by class in one shared instance. acquire creates a loader on first use
 * and raises its count, release lowers the count and drops both map entries at zero, and load runs
 * every live loader. All three methods lock the instance, so acquire and release wait while load
 * runs the loaders.
 */
package app.core;

import android.content.Context;

import java.util.HashMap;

/**
 * The data loaders the widget items share: one loader per class, kept while an item holds it, and
 * loaded once per refresh for all the items that read it.
 */
public final class dbComponent {
    public static final dbComponent instance = new dbComponent();

    private final HashMap<Class, BackgroundLoader> loaders = new HashMap<>();
    private final HashMap<BackgroundLoader, Integer> users = new HashMap<>();

    /** The loader of class cls, made on first use; each acquire is matched by a release. */
    public synchronized BackgroundLoader acquire(Class cls) {
        BackgroundLoader loader = loaders.get(cls);
        if (loader == null) {
            try {
                // The class needs an accessible no-argument constructor; on failure nothing is
                // stored and the caller gets IllegalArgumentException.
                loader = (BackgroundLoader) cls.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create loader " + cls.getName(), e);
            }
            loaders.put(cls, loader);
            users.put(loader, 0);
        }
        // Example: two acquires of one class return the same loader with a count of 2. The first
        // release leaves 1, the second removes it, and the next acquire makes a fresh instance.
        users.put(loader, users.get(loader) + 1);
        return loader;
    }

    /** Drops the loader when its last user releases it. */
    public synchronized void release(BackgroundLoader loader) {
        // Each release must match an acquire; for a loader not held here, get returns null and
        // unboxing it throws.
        int count = users.get(loader) - 1;
        if (count == 0) {
            users.remove(loader);
            loaders.remove(loader.getClass());
        } else {
            users.put(loader, count);
        }
    }

    /** Reads the values of every loader in use. */
    public synchronized void load(Context context) {
        for (BackgroundLoader loader : loaders.values()) {
            loader.load(context);
        }
    }
}
