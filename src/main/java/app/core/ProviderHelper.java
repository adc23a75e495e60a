/*
 * Caches the first answer of one wrapped ValueProvider and returns it on every later call.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's provider role:
// wrap gives a provider that asks the wrapped one once and then keeps its value.
public final class ProviderHelper implements ValueProvider {
    private ValueProvider provider;
    private Object value;

    private ProviderHelper(ValueProvider provider) {
        this.provider = provider;
    }

    public static ValueProvider wrap(ValueProvider provider) {
        return new ProviderHelper(provider);
    }

    @Override
    public synchronized Object get() {
        // provider doubles as the not-yet-asked flag. Nulling it after the call releases it and
        // skips it from then on, even when the value was null. If the call throws, provider stays
        // set and the next get tries again. synchronized means concurrent first calls ask it once.
        if (provider != null) {
            value = provider.get();
            provider = null;
        }
        return value;
    }
}
