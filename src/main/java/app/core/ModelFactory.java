/*
 * Creates stored models. An implementation overrides either method, since the extras form forwards
 * to the plain one, which throws by default.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's view-model role.
public interface ModelFactory {
    default StoredModel create(Class modelClass) {
        throw new UnsupportedOperationException("This factory needs the creation extras");
    }

    default StoredModel create(Class modelClass, ModelExtras extras) {
        return create(modelClass);
    }
}
