/*
 * Holds three ValueProviders, fixed at construction, as first, second and third; it does no work
 * of its own.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's provider role.
public final class ProviderBundle {
    public final ValueProvider first;
    public final ValueProvider second;
    public final ValueProvider third;

    public ProviderBundle(ValueProvider first, ValueProvider second, ValueProvider third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
