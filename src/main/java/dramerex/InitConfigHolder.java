/*
 * Shares one initialization config between threads. Because config is volatile, a write on one
 * thread is seen by later reads on others.
 */
package dramerex;

import core.InitializationConfig;

public final class InitConfigHolder {
    public volatile InitializationConfig config;

    public final InitializationConfig getConfig() {
        InitializationConfig initializationConfig = this.config;
        // A null config is logged, printed as a stack trace and passed to any delegate logger. No
        // exception is thrown and null is still returned, so callers must check the result.
        if (initializationConfig == null) {
            Logger3.error("InitializationConfig is requested but null. MobileAds.initialize() must be called first.", null);
            Throwable th = new IllegalStateException("InitializationConfig is requested but null. MobileAds.initialize() must be called first.");
            th.printStackTrace();
            Logger2 logger2 = Logger3.delegate;
            if (logger2 != null) {
                logger2.log("InitializationConfig is requested but null. MobileAds.initialize() must be called first.", th);
            }
        }
        return initializationConfig;
    }
}
