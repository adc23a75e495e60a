package app.core;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's view-model role.
public class StoredModel {
    /** Called when the model is dropped from its store. */
    public void clear() {
        onCleared();
    }

    protected void onCleared() {
    }
}
