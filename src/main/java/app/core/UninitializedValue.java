/*
 * The private constructor leaves key as the only instance, so it can serve as an identity key.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's view-model role:
// the extras key under which a model's own key is passed to its factory.
public final class UninitializedValue {
    public static final UninitializedValue key = new UninitializedValue();

    private UninitializedValue() {
    }
}
