/*
 * Holds a config, two providers, an InitConfigHolder and a lazily built cache whose initializer
 * receives this holder.
 */
package dramerex;

import app.core.LazyInitializer;
import app.core.Provider2;
import app.core.SafeLazy;

public final class ApiClientHolder {
    public final CsrbConfig config;
    public final Provider2 primaryProvider;
    public final Provider2 secondaryProvider;
    public final InitConfigHolder executor;
    public final SafeLazy cache;

    public ApiClientHolder(CsrbConfig csrbConfig, Provider2 primaryProvider, Provider2 secondaryProvider, InitConfigHolder initConfigHolder) {
        // Only the secondary provider is left unchecked, so it alone may be null.
        csrbConfig.getClass();
        primaryProvider.getClass();
        initConfigHolder.getClass();
        this.config = csrbConfig;
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
        this.executor = initConfigHolder;
        // Built after every field is assigned, because the initializer is given this holder and
        // may read those fields when the cache is first used.
        LazyInitializer initializer = new LazyInitializer(8, this);
        this.cache = new SafeLazy(initializer);
    }
}
