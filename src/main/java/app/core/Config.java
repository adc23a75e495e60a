/*
 * Groups two Limiter instances, a Store, a Cache and an untyped listener into one immutable
 * holder. The constructor only assigns them and checks none of them, so any may be null.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's billing role.
public final class Config {
    public final Limiter firstLimiter;
    public final Limiter secondLimiter;
    public final Store store;
    public final Cache cache;
    public final Object listener;

    public Config(Limiter firstLimiter, Limiter secondLimiter, Store store, Cache cache, Object listener) {
        this.firstLimiter = firstLimiter;
        this.secondLimiter = secondLimiter;
        this.store = store;
        this.cache = cache;
        this.listener = listener;
    }
}
