/*
 * Builds a new object from the delegate on each get(): kind 0 wraps an AdCallback in
 * AdCallbackWrapper, and every other kind builds a ConfigFlagHandler from ConfigFlags with 2.
 */
package dramerex;

import app.core.Provider3;

public final class ProviderSwitch2 implements Provider3 {
    public final int kind;
    public final LazyProviderDelegate delegate;

    public ProviderSwitch2(final LazyProviderDelegate handlerThread, final int kind) {
        this.kind = kind;
        this.delegate = handlerThread;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            default: {
                return new ConfigFlagHandler((ConfigFlags) this.delegate.get(), 2);
            }
            case 0: {
                return new AdCallbackWrapper((AdCallback) this.delegate.get());
            }
        }
    }
}
