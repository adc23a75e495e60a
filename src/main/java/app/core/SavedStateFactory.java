/*
 * Creates models through reflection for the view-model code, keeping the registry and lifecycle it
 * was given for saved state.
 */
package app.core;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's view-model role.
public class SavedStateFactory implements ModelFactory {
    public StateRegistry registry;
    public StateLifecycle lifecycle;

    public SavedStateFactory(StateRegistry registry, StateLifecycle lifecycle) {
        this.registry = registry;
        this.lifecycle = lifecycle;
    }

    /** Models are built through their no-argument constructor. */
    @Override
    public StoredModel create(Class modelClass) {
        try {
            // The model class needs an accessible no-argument constructor; any reflective failure,
            // such as a missing one, is rethrown unchecked with the class named.
            return (StoredModel) modelClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
