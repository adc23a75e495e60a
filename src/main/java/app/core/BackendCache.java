/*
 * Creates event backends lazily and keeps one per name. getBackend first checks the cache; on a
 * miss it asks the factory lookup for that name and builds a BackendContext from the stored
 * options' context, both clocks and the name. The new backend is then cached. The method is
 * synchronized, so concurrent callers for one name share a single instance.
 */
package app.core;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

public final class BackendCache {
    public final BackendFactories factories;
    public final BackendOptions options;
    public final HashMap cache;

    public BackendCache(Context context, BackendOptions options) {
        BackendFactories lookup = new BackendFactories(21, context);
        this.cache = new HashMap<>();
        this.factories = lookup;
        this.options = options;
    }

    public final synchronized EventBackend getBackend(String name) {
        if (this.cache.containsKey(name)) {
            return (EventBackend) this.cache.get(name);
        }
        CctBackendFactory factory = this.factories.getFactory(name);
        // Unknown names return null without caching, so each later call repeats the factory
        // lookup.
        if (factory == null) {
            return null;
        }
        BackendOptions settings = this.options;
        Context context = (Context) settings.context;
        ClockSource uptimeClock = (ClockSource) settings.uptimeClock;
        ClockSource eventClock = (ClockSource) settings.eventClock;
        EventBackend backend = factory.create(new BackendContext(context, uptimeClock, eventClock, name));
        this.cache.put(name, backend);
        return backend;
    }
}
